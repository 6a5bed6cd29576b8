/*
 * Static helpers with no state beyond three constants and a fixed extension table. Names, paths
 * and URLs get their MIME type by cutting off query and fragment, taking the last extension, and
 * asking the platform table before KNOWN_MIME_TYPES. Picked and captured images go to
 * cache/images, shared through the same FileProvider authority that the download snackbar uses to
 * open a finished file. Offline punches are one JSON file in the files directory that each save
 * overwrites whole. Download addresses start from brateTraRequest or trusteRequest, which add
 * identity from GlobalData; withQuery then appends the document's keys and builds the Uri.
 */
package com.bratetra.ess.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;

import com.bratetra.ess.R;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.inOutReportModels.InOutReportRequestModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.AttachmentModels.AttachmentModel;
import com.bratetra.ess.models.selraTorModels.SelraTorDataModel;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;

/**
 * Files of the app: the download folder and the download addresses of each document type, MIME
 * types and names of picked files, images, the download-finished snackbar, and the offline punch
 * store.
 */
public class FileUtility {

    private static final String TAG = "FileUtility";

    /**
     * Authority of the app's FileProvider.
     */
    private static final String PROVIDER_AUTHORITY = "com.bratetra.ess.provider";

    /**
     * Punches saved while offline, in the app's files directory.
     */
    private static final String SELRATOR_FILE_NAME = "SelraTorData.json";

    /**
     * Request code of the storage permission request; the screens handle its result.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 200;

    /**
     * Types of the documents the server sends and the user attaches, used where the platform
     * table does not know the extension.
     */
    private static final HashMap<String, String> KNOWN_MIME_TYPES = new HashMap<>();

    static {
        // Keys are lower case with no dot, matching how getMimeTypeFromUrl drops the dot and
        // lowercases the extension before looking it up.
        KNOWN_MIME_TYPES.put("pdf", "application/pdf");
        KNOWN_MIME_TYPES.put("jpg", "image/jpeg");
        KNOWN_MIME_TYPES.put("jpeg", "image/jpeg");
        KNOWN_MIME_TYPES.put("png", "image/png");
        KNOWN_MIME_TYPES.put("gif", "image/gif");
        KNOWN_MIME_TYPES.put("bmp", "image/bmp");
        KNOWN_MIME_TYPES.put("txt", "text/plain");
        KNOWN_MIME_TYPES.put("csv", "text/csv");
        KNOWN_MIME_TYPES.put("doc", "application/msword");
        KNOWN_MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        KNOWN_MIME_TYPES.put("xls", "application/vnd.ms-excel");
        KNOWN_MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        KNOWN_MIME_TYPES.put("zip", "application/zip");
    }

    // region folders and files

    /**
     * The app's download folder, relative to the files directory and ending with a separator;
     * callers append the sub-folder of the document type, e.g. "Payslip".
     */
    public static String getAppFolderPath(Context context) {
        // Only a path string is made here; no folder is created. The result is the app name plus a
        // separator, so appending "Payslip" gives the name, a separator, then Payslip.
        return context.getString(R.string.app_name) + File.separator;
    }

    /**
     * Replaces the file's content with the text.
     */
    public static void writeTextFile(String filePath, String text) throws Exception {
        // false opens the file in overwrite mode, so any old content is truncated. A null text
        // leaves an empty file. The writer is closed even when writing throws, and the exception
        // passes to the caller.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(filePath, false), StandardCharsets.UTF_8)) {
            writer.write(text == null ? "" : text);
            writer.flush();
        }
    }

    public static void deleteFile(String filePath) {
        // A null path is ignored and a missing file is not an error. A failed delete is only
        // logged, so callers are never told.
        if (filePath == null)
            return;
        File file = new File(filePath);
        if (file.exists() && !file.delete())
            Log.e(TAG, "deleteFile: could not delete " + filePath);
    }

    /**
     * A new, empty image file in the cache for the camera to write to, shared through the
     * FileProvider.
     */
    public static Uri createImageCaptureUri(Context context) {
        File imageFile = createImageFile(context);
        // getUriForFile throws IllegalArgumentException when cache/images is not a root that the
        // provider with this authority exposes.
        return FileProvider.getUriForFile(context, PROVIDER_AUTHORITY, imageFile);
    }

    /**
     * A new file name under cache/images; the file itself is written by whoever gets it.
     */
    public static File createImageFile(Context context) {
        File directory = new File(context.getCacheDir(), "images");
        // Only the directory is created; the image file is left for the camera or caller to write.
        // Its name comes from Utility.generateImageFileName with the prefix IMG.
        if (!directory.exists())
            directory.mkdirs();
        return new File(directory, Utility.generateImageFileName("IMG"));
    }

    /**
     * On Android 10 and later downloads go to the app's own storage and need no permission. Below
     * that, the storage permission is requested when missing (result code 200) and false returned.
     */
    public static boolean checkStoragePermission(CoordinatorLayout coordinatorLayout, AppCompatActivity activity) {
        // Q is API 29, and this check runs first, so no permission request is ever made from
        // Android 10 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return true;
        return PermissionUtils.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                STORAGE_PERMISSION_REQUEST_CODE);
    }

    // endregion

    // region names and types

    /**
     * The extension of a file name with its dot (".pdf"), or "" when it has none.
     */
    public static String getExtension(String fileName) {
        if (fileName == null)
            return "";
        // Both the last dot and the last slash are needed. "a/b.pdf" gives ".pdf", while in
        // "dir.v2/file" the dot at 3 lies before the slash at 6, so it gives "". "file." gives "."
        // and "notes.tar.gz" gives ".gz". Only '/' counts as a separator.
        int dot = fileName.lastIndexOf('.');
        int separator = fileName.lastIndexOf('/');
        if (dot < 0 || dot < separator)
            return "";
        return fileName.substring(dot);
    }

    /**
     * MIME type for the extension at the end of a URL or path (query and fragment ignored), or
     * null when it is not known.
     */
    public static String getMimeTypeFromUrl(String url) {
        if (url == null)
            return null;
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0)
            path = path.substring(0, cut);
        cut = path.indexOf('#');
        if (cut >= 0)
            path = path.substring(0, cut);
        String extension = getExtension(path);
        if (extension.isEmpty())
            return null;
        // The dot is dropped, and Locale.US lowercases the same way on every device, so ".PDF"
        // becomes "pdf".
        extension = extension.substring(1).toLowerCase(Locale.US);
        // The platform table is asked first and KNOWN_MIME_TYPES is only the fallback; an
        // extension known to neither gives null.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null)
            mimeType = KNOWN_MIME_TYPES.get(extension);
        return mimeType;
    }

    /**
     * Same as getMimeTypeFromUrl.
     */
    public static String getMimeTypeFromPath(String path) {
        return getMimeTypeFromUrl(path);
    }

    /**
     * MIME type of a content or file Uri: what its provider reports, else the one of its name.
     */
    public static String getMimeType(ContentResolver contentResolver, Uri uri) {
        String mimeType = null;
        // Only content Uris ask the resolver. File and other schemes, or a provider that reports
        // nothing, fall back to the extension in the Uri text. uri must not be null, since
        // getScheme is called on it.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
            mimeType = contentResolver.getType(uri);
        if (mimeType == null)
            mimeType = getMimeTypeFromUrl(uri.toString());
        return mimeType;
    }

    /**
     * The name a content Uri is shown under, or the last segment of its path.
     */
    public static String getDisplayName(Context context, Uri uri) {
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Only the DISPLAY_NAME column is asked for. A null cursor, an empty result or a
            // missing column all leave name null.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                    null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0)
                        name = cursor.getString(index);
                }
            } catch (Exception e) {
                // Any exception from the provider is logged and treated like no name, so the last
                // path segment is used instead.
                Log.e(TAG, "getDisplayName: " + e.getMessage());
            }
        }
        if (name == null)
            name = uri.getLastPathSegment();
        return name;
    }

    /**
     * Same as getDisplayName.
     */
    public static String getFileName(Context context, Uri uri) {
        return getDisplayName(context, uri);
    }

    // endregion

    // region images

    /**
     * Scales the bitmap so its longer side is maxSize, keeping its proportions.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize, boolean filter) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The smaller of the two ratios keeps both sides within maxSize. 4000x3000 with maxSize
        // 1000 gives ratios 0.25 and 0.333, so 0.25 is used and the result is 1000x750. A smaller
        // image is enlarged: 500x250 gives ratio 2 and 1000x500.
        float ratio = Math.min((float) maxSize / width, (float) maxSize / height);
        // Math.max keeps a very thin side from rounding to 0, which createScaledBitmap rejects.
        int newWidth = Math.max(1, Math.round(width * ratio));
        int newHeight = Math.max(1, Math.round(height * ratio));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, filter);
    }

    /**
     * Writes the bitmap as a JPEG into the cache under the given name (a generated one when it is
     * empty). Null when it cannot be written.
     */
    public static File saveBitmapToCache(Context context, Bitmap bitmap, String fileName) {
        // A null bitmap returns before anything is made on disk.
        if (bitmap == null)
            return null;
        // A given name is used as is, so no ".jpg" is added to it.
        String name = Utility.isNullOrEmpty(fileName) ? Utility.generateImageFileName("IMG") : fileName;
        return saveBitmap(new File(context.getCacheDir(), "images"), bitmap, name);
    }

    /** Copies what the content address holds into the file. */
    public static void copyUri(Context context, Uri uri, File file) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // The output file is already opened before this check, so a null stream still leaves
            // an empty file behind when FileNotFoundException reaches the caller.
            if (in == null)
                throw new FileNotFoundException(String.valueOf(uri));
            // Bytes are copied in 8192-byte chunks until read returns -1. The try closes both
            // streams, the output first.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
        }
    }

    /**
     * Writes the bitmap as a JPEG named fileName into directory, which is made when missing. Null
     * when it cannot be written.
     */
    public static File saveBitmap(File directory, Bitmap bitmap, String fileName) {
        if (!directory.exists())
            directory.mkdirs();
        // A file of the same name is overwritten.
        File file = new File(directory, fileName);
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // The image is written at JPEG quality 90. An exception while opening or writing is
            // logged, and null is returned instead of the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            return file;
        } catch (Exception e) {
            Log.e(TAG, "saveBitmap: " + e.getMessage());
            return null;
        }
    }

    // endregion

    // region download finished

    /**
     * Tells that a download is finished and offers to open the file.
     */
    public static void showDownloadSnackbar(CoordinatorLayout coordinatorLayout, AppCompatActivity activity, String filePath) {
        // With no view or no activity, nothing is shown.
        if (coordinatorLayout == null || activity == null)
            return;
        Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.file_downloaded, Snackbar.LENGTH_LONG);
        // Without a path, the snackbar only says the download finished and offers no Open action.
        if (!Utility.isNullOrEmpty(filePath)) {
            snackbar.setAction(R.string.label_open, v -> openFile(activity, filePath));
        }
        snackbar.show();
    }

    /**
     * Same as showDownloadSnackbar.
     */
    public static void notifyDownloadComplete(CoordinatorLayout coordinatorLayout, AppCompatActivity activity, String filePath) {
        showDownloadSnackbar(coordinatorLayout, activity, filePath);
    }

    /**
     * Same as showDownloadSnackbar.
     */
    public static void showDownloadCompleteSnackBar(CoordinatorLayout coordinatorLayout, AppCompatActivity activity, String filePath) {
        showDownloadSnackbar(coordinatorLayout, activity, filePath);
    }

    private static void openFile(Activity activity, String filePath) {
        try {
            // getUriForFile throws IllegalArgumentException for a path outside the provider's
            // roots, and startActivity throws ActivityNotFoundException when no app views the
            // type. Both are logged, and the tap does nothing.
            Uri uri = FileProvider.getUriForFile(activity, PROVIDER_AUTHORITY, new File(filePath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, getMimeTypeFromUrl(filePath));
            // The read grant lets the viewing app open the content Uri, which it could not reach
            // otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            Log.e(TAG, "openFile: " + e.getMessage());
        }
    }

    // endregion

    // region offline punches

    /**
     * The punches saved while offline, or null when there are none or the file cannot be read.
     */
    public static SelraTorDataModel readSelraTorData(Context context) {
        File file = new File(context.getFilesDir(), SELRATOR_FILE_NAME);
        // A missing file means no punches are saved; it gives null without logging.
        if (!file.exists())
            return null;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, SelraTorDataModel.class);
        } catch (Exception e) {
            // Unreadable or malformed JSON is logged and also gives null, so callers cannot tell
            // it from a missing file.
            Log.e(TAG, "readSelraTorData: " + e.getMessage());
            return null;
        }
    }

    /**
     * Replaces the saved offline punches; false when the file cannot be written.
     */
    public static boolean saveSelraTorData(SelraTorDataModel data, Context context) {
        File file = new File(context.getFilesDir(), SELRATOR_FILE_NAME);
        // The whole model is written each time and false truncates the old file. Adding a punch
        // therefore means reading, changing and saving the whole model.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8)) {
            writer.write(new Gson().toJson(data));
            writer.flush();
            return true;
        } catch (Exception e) {
            // A failed write is logged and reported as false.
            Log.e(TAG, "saveSelraTorData: " + e.getMessage());
            return false;
        }
    }

    // endregion

    // region download addresses
    // Each address is the endpoint, relative to the API base URL, with the caller's identity and
    // the document's keys as query parameters. DownloadService fetches it from the base URL.

    private static Uri.Builder brateTraRequest(String endPoint) {
        // Company details are read from GlobalData on every call, so each address uses the current
        // company.
        CompanyDetailsModel companyDetails = GlobalData.getInstance().getCompanyDetails();
        // The three identity parameters are always present and come first. A missing value, or
        // missing company details, sends an empty value.
        return Uri.parse(endPoint).buildUpon()
                .appendQueryParameter("BrateTraToken", Utility.trimOrEmpty(GlobalData.currentCompanyCode))
                .appendQueryParameter("BrateTraCode", companyDetails != null ? Utility.trimOrEmpty(companyDetails.getBRATETRACompCode()) : "")
                .appendQueryParameter("CompanyCode", companyDetails != null ? Utility.trimOrEmpty(companyDetails.getCompanyCode()) : "");
    }

    private static Uri.Builder trusteRequest(String endPoint) {
        // Same shape as brateTraRequest, but with the Truste parameter names and values.
        CompanyDetailsModel companyDetails = GlobalData.getInstance().getCompanyDetails();
        return Uri.parse(endPoint).buildUpon()
                .appendQueryParameter("TrusteToken", Utility.trimOrEmpty(GlobalData.currentCompanyName))
                .appendQueryParameter("TrusteCode", companyDetails != null ? Utility.trimOrEmpty(companyDetails.getTrusteCompCode()) : "")
                .appendQueryParameter("CompanyCode", companyDetails != null ? Utility.trimOrEmpty(companyDetails.getCompanyCode()) : "");
    }

    /**
     * Adds the query parameters, given as name, value, name, value, ...; a null value is sent empty.
     */
    private static Uri withQuery(Uri.Builder request, Object... namesAndValues) {
        // Names sit at even indexes and values at odd ones, so the array must have even length. An
        // odd count reads past its end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object value = namesAndValues[i + 1];
            // String.valueOf turns values into text, so Integer 42 gives "42" and true gives
            // "true"; appendQueryParameter encodes them.
            request.appendQueryParameter((String) namesAndValues[i], value == null ? "" : String.valueOf(value));
        }
        // Each call gets a fresh builder from its caller, so building here never touches another
        // address.
        return request.build();
    }

    /**
     * Payslip or IT statement of a salary period.
     */
    public static Uri buildPeriodUri(String endPoint, String periodId, String periodName) {
        // PeriodId "12" and PeriodName "April" give the endpoint, then the three identity
        // parameters, then PeriodId=12&PeriodName=April.
        return withQuery(brateTraRequest(endPoint), "PeriodId", periodId, "PeriodName", periodName);
    }

    /**
     * Document attached to an approval workflow entry.
     */
    public static Uri buildWorkflowUri(String endPoint, Object entityId, Object workflowType) {
        // Object arguments let callers pass numbers or text; a null one is sent as an empty value.
        return withQuery(brateTraRequest(endPoint), "EntityId", entityId, "WorkflowType", workflowType);
    }

    /**
     * Report of a monthly expense claim.
     */
    public static Uri buildClaimUri(String endPoint, Object claimId, Object claimTypeId) {
        return withQuery(brateTraRequest(endPoint), "Id", claimId, "ClaimTypeId", claimTypeId);
    }

    /**
     * Attachment of a monthly expense entry: its bill, or its DA bill when isDA is set.
     */
    public static Uri buildDaAttachmentUri(String endPoint, String id, boolean isDA) {
        // isDA is sent as "true" or "false".
        return withQuery(brateTraRequest(endPoint), "Id", id, "IsDA", isDA);
    }

    /**
     * Attachment saved with the new expense claim.
     */
    public static Uri buildAttachmentDownloadUri(String endPoint, AttachmentModel attachment) {
        // attachment must not be null; only the id from its save-attachment response is sent.
        return withQuery(brateTraRequest(endPoint), "AttachmentId", attachment.getAttachmentIdFromSaveAttachmentResponse());
    }

    /**
     * Proofs attached to a tax declaration sub-type of a fiscal period.
     */
    public static Uri buildFiscalDeclarationUri(String endPoint, Object fiscalPeriodId, Object declarationSubTypeId) {
        // Both keys are always sent, empty when null.
        return withQuery(brateTraRequest(endPoint), "FiscalPeriodId", fiscalPeriodId, "DeclarationSubTypeId", declarationSubTypeId);
    }

    /**
     * Report of a fiscal period. The caller sends the token and company code as headers.
     */
    public static Uri buildFiscalPeriodUri(String endPoint, Object fiscalPeriodId) {
        // Starts from a plain builder instead of brateTraRequest, so FiscalPeriodId is the only
        // query parameter.
        return withQuery(Uri.parse(endPoint).buildUpon(), "FiscalPeriodId", fiscalPeriodId);
    }

    /**
     * In/out activity report for the filter of the request.
     */
    public static Uri buildInOutReportUri(String endPoint, InOutReportRequestModel request) {
        // All eleven filter keys follow the identity parameters in this order, every time; a null
        // getter gives an empty value.
        return withQuery(brateTraRequest(endPoint),
                "Terminal", request.getTerminal(),
                "DataInputAs", request.getDataInputAs(),
                "IsDateWise", request.getDateWise(),
                "DateFrom", request.getDateFrom(),
                "DateTill", request.getDateTill(),
                "FromTime", request.getFromTime(),
                "TillTime", request.getTillTime(),
                "Month", request.getMonth(),
                "Year", request.getYear(),
                "EmployeeId", request.getEmployeeId(),
                "EmployeeCode", request.getEmployeeCode());
    }

    /**
     * Same as buildInOutReportUri.
     */
    public static Uri buildInOutReportFilteredUri(String endPoint, InOutReportRequestModel request) {
        return buildInOutReportUri(endPoint, request);
    }

    /**
     * Attachment of a help desk ticket reply.
     */
    public static Uri buildTicketDetailUri(String endPoint, Object ticketDetailId) {
        // Only TicketDetailId follows the identity parameters.
        return withQuery(brateTraRequest(endPoint), "TicketDetailId", ticketDetailId);
    }

    /**
     * KYC document.
     */
    public static Uri buildDocumentUri(String endPoint, String documentId) {
        // Uses the Truste identity instead of the BrateTra one, with the document's id under
        // DocId.
        return withQuery(trusteRequest(endPoint), "DocId", documentId);
    }

    /**
     * Document attached to a loan application.
     */
    public static Uri buildTrusteeDocumentUri(String endPoint, String documentId) {
        // Same identity as buildDocumentUri, but the id goes under Id.
        return withQuery(trusteRequest(endPoint), "Id", documentId);
    }

    /**
     * Report of a loan application.
     */
    public static Uri buildApplicationUri(String endPoint, String applicationId) {
        // The Truste identity is followed by ApplicationId alone.
        return withQuery(trusteRequest(endPoint), "ApplicationId", applicationId);
    }

    /**
     * Annual slip of a trust for a year.
     */
    public static Uri buildTrusteePeriodUri(String endPoint, String year, String fileName, String trustId) {
        // Year, FileName and TrustId follow the Truste identity in that order. None is checked for
        // null or empty before sending.
        return withQuery(trusteRequest(endPoint),
                "Year", year,
                "FileName", fileName,
                "TrustId", trustId);
    }

    // endregion
}

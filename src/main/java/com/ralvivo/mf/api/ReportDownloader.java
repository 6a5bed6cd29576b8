/*
 * Downloads a statement through the shared client and writes the body into the app's external
 * Downloads directory, with toasts for the start, success and failure. The file name is taken from
 * the Content-Disposition header, with Statement.pdf as the fallback. The whole write runs inside
 * Retrofit's callback.
 */
package com.ralvivo.mf.api;

import android.app.Activity;
import android.os.Environment;
import android.widget.Toast;

import com.bratetra.ess.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads a statement of the MF profile (DownloadStatement: type "Transaction", category "" for
 * all schemes or "ELSS") into the app's Downloads folder under the name the server gives it.
 */
public class ReportDownloader {

    public static void download(final Activity activity, String statementType, String category, String mfProfileId) {
        Toast.makeText(activity, R.string.mf_statement_downloading, Toast.LENGTH_SHORT).show();
        ApiClient.get().downloadStatement(mfProfileId, statementType, category).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only status 200 with a body counts as success; any other code, including other
                // 2xx codes, shows the failure toast.
                if (response.code() != 200 || response.body() == null) {
                    Toast.makeText(activity, R.string.mf_statement_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                String disposition = response.headers().get("Content-Disposition");
                // Takes everything after the first filename=, removes the quotes and trims. For
                // example, attachment; filename="Stmt.pdf" gives Stmt.pdf.
                String fileName = disposition != null && disposition.contains("filename=")
                        ? disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim()
                        : "Statement.pdf";
                // An existing file with the same name is overwritten, because FileOutputStream
                // truncates it.
                File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
                // try-with-resources closes both streams whether the copy finishes or throws.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read reports the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    Toast.makeText(activity, activity.getString(R.string.mf_statement_saved, file.getName()), Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    Toast.makeText(activity, R.string.mf_statement_failed, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(activity, R.string.mf_statement_failed, Toast.LENGTH_LONG).show();
            }
        });
    }
}

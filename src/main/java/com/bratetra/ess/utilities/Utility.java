/*
 * Static helpers shared across the app's screens and services: snackbar and dialog builders, a
 * wrapper around one private shared-preferences file, date, number and amount formatting, camera
 * preview-size selection, device and location checks, analytics logging, and launchers that fill a
 * MethodChannelReqModel from GlobalData and hand it to FlutterModuleLauncher. Most methods stand
 * alone. The rating flow chains showRatingDialog into showRateAppDialog or showFeedbackDialog,
 * which builds its form with createRemarksDialog and records the outcome under the isRated
 * preference. Session and company state live both in that preferences file and in GlobalData, so
 * the clear methods reset both. Many helpers catch exceptions and return an empty string, zero,
 * false or null instead.
 */
package com.bratetra.ess.utilities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import flutter.module.bridge.core.FlutterModuleLauncher;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.controller.api.CompanyController;
import com.bratetra.ess.models.companyDetailsModels.CompanyDetailsModel;
import com.bratetra.ess.models.methodChannelReqModel.MethodChannelReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.AttachmentModels.AttachmentModel;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.receivers.ConnectivityReceiver;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.services.LocationTrackingService;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Every member is static and the class keeps no fields; the state it reads or writes lives in the
 * preferences file, GlobalData, AppController and the platform services reached through a Context.
 */
public class Utility {

    /*
        Builds a numbered address text from the first two address lines
     */
    public static String formatAddresses(List<Address> addresses) {
        String street = addresses.get(0).getAddressLine(0);

        String address = "";

        String address1 = "";
        String address2 = "";
        // With two entries the result depends on which lines are blank. Both blank gives an empty
        // string. Only the second blank gives "1. street". Only the first blank gives "1. "
        // followed by the second line. Both filled gives "1. street", a newline, then "2. second".
        // Blankness is judged after trimming, but the untrimmed text is what gets appended.
        if (addresses.size() > 1) {
            address2 = addresses.get(1).getAddressLine(0);
            if (trimOrEmpty(address2).equals("") && trimOrEmpty(street).equals(""))
                address2 = "";
            else if (trimOrEmpty(address2).equals("")) {
                address1 = "1. " + street;
                address2 = "";
            } else if (trimOrEmpty(street).equals("")) {
                address1 = "1. ";
            } else {
                address1 = "1. " + street;
                address1 = address1 + "\n" + "2. ";
            }
            address = address1 + address2;
        } else {
            // A single entry yields "1. street", or an empty string when its line is null or
            // blank.
            if (!trimOrEmpty(street).equals(""))
                address1 = "1. " + street;
            address = address1;
        }
        return address;
    }

    /**
     * Shows a message from a string resource with yellow text and a red OK action. The action
     * listener is empty because a Snackbar dismisses itself when its action is tapped, so OK only
     * closes it.
     */
    public static void showErrorSnackBar(CoordinatorLayout coordLayout, int resId, int duration) {
        try {
            Snackbar infoSnackBar = Snackbar.make(coordLayout, resId, duration);

            infoSnackBar.setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            infoSnackBar.setActionTextColor(Color.RED);

            // Getting the snackbar view
            final View snackBarView = infoSnackBar.getView();
            // Changing message text color of snackbar

            TextView tv = snackBarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);

            // Up to 15 lines are shown. The scrolling movement method lets the text view scroll
            // when the message is longer than that.
            tv.setMaxLines(15);

            tv.setMovementMethod(new ScrollingMovementMethod());

            infoSnackBar.show();

            // The swipe behaviour is swapped only after the first layout pass, once the view is
            // attached and its layout params are CoordinatorLayout params. The listener then
            // removes itself so the swap happens once. Combined with DisableSwipeBehavior, the
            // user cannot swipe this snackbar away.
            snackBarView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            ViewGroup.LayoutParams params = snackBarView.getLayoutParams();
                            if (params instanceof CoordinatorLayout.LayoutParams) {
                                ((CoordinatorLayout.LayoutParams) params).setBehavior(new DisableSwipeBehavior());
                                snackBarView.setLayoutParams(params);
                            }
                            snackBarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });


        } catch (Throwable e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("Utility showErrorSnackBar 1: " + e.getMessage());
        }
    }

    /**
     * Same yellow-text, red-OK, swipe-disabled snackbar as showErrorSnackBar, but it takes the
     * message as text rather than a resource id.
     */
    public static void showErrorSnackBarMessage(CoordinatorLayout coordLayout, String errorMessage, int duration, final int maxLines) {
        try {
            Snackbar infoSnackBar = Snackbar.make(coordLayout, errorMessage, duration);

            infoSnackBar.setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            infoSnackBar.setActionTextColor(Color.RED);

            // Getting the snackbar view
            final View snackBarView = infoSnackBar.getView();
            // Changing message text color of snackbar

            TextView tv = snackBarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.YELLOW);

            tv.setMaxLines(15);

            tv.setMovementMethod(new ScrollingMovementMethod());

            infoSnackBar.show();

            snackBarView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            ViewGroup.LayoutParams params = snackBarView.getLayoutParams();
                            if (params instanceof CoordinatorLayout.LayoutParams) {
                                ((CoordinatorLayout.LayoutParams) params).setBehavior(new DisableSwipeBehavior());
                                snackBarView.setLayoutParams(params);
                            }
                            // removeOnGlobalLayoutListener exists from API 16; older releases only
                            // have the deprecated removeGlobalOnLayoutListener, so the branch
                            // picks whichever the running platform offers.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                snackBarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            else
                                snackBarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });


        } catch (Throwable e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("Utility showErrorSnackBar 2: " + e.getMessage());
        }
    }

    /**
     * Shows an informational snackbar whose message is parsed as HTML, so markup such as bold text
     * or line breaks is rendered. It has white text and a green OK that just dismisses it. Unlike
     * the error variants, swiping is not disabled here.
     */
    public static void showInfoSnackBarHtml(CoordinatorLayout coordLayout, String infoMessage, int duration) {
        try {
            Snackbar infoSnackBar = Snackbar.make(coordLayout, Html.fromHtml(infoMessage), duration);
            infoSnackBar.setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            infoSnackBar.setActionTextColor(Color.GREEN);

            // Getting the snackbar view
            View snackBarView = infoSnackBar.getView();

            // Changing message text color of snackbar
            TextView tv = snackBarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);

            infoSnackBar.show();

        } catch (Throwable e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("Utility showInfoSnackBar 1: " + e.getMessage());
        }
    }


    /**
     * Same as showInfoSnackBarHtml but limits the message to maxLines lines. No scrolling movement
     * method is set, so text beyond that limit is not shown.
     */
    public static void showInfoSnackBarLines(CoordinatorLayout coordLayout, String infoMessage, int duration, final int maxLines) {
        try {
            Snackbar infoSnackBar = Snackbar.make(coordLayout, Html.fromHtml(infoMessage), duration);
            infoSnackBar.setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            infoSnackBar.setActionTextColor(Color.GREEN);

            // Getting the snackbar view
            View snackBarView = infoSnackBar.getView();

            // Changing message text color of snackbar
            TextView tv = snackBarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);
            tv.setMaxLines(maxLines);
            infoSnackBar.show();

        } catch (Throwable e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("Utility showInfoSnackBar 2: " + e.getMessage());
        }
    }

    /*
        Checks if a text box is empty
     */
    public static boolean isEmpty(TextInputEditText editText) {
        // Whitespace-only input counts as empty because the text is trimmed before its length is
        // checked.
        return editText.getText().toString().trim().length() == 0;
    }

    public static boolean isNullOrEmpty(String data) {
        // Null, empty and whitespace-only strings all return true; for example "  " trims to
        // length 0.
        if ((data == null) || data.trim().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * All preference helpers here open the same private preferences file, so keys written by one
     * are visible to the others. A missing key yields an empty string rather than null.
     */
    @Nullable
    public static String getStringPreference(Context context, @Nullable String key) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);

        return sharedPreferences.getString(key, "");
    }

    public static void putStringPreference(Context context, @Nullable String key, String value) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getStringPreference already sees the new value.
        editor.putString(key, value).apply();
    }

    /** The geofence switches the tracking service and the geofence receiver read. */
    public static void putGeofencePunchFlags(SharedPreferences.Editor editor, EmployeeDetailsModel employee) {
        // Only stages the five flags on the caller's editor; nothing is saved until the caller
        // calls apply or commit on that editor.
        editor.putBoolean("AllowPunchOnlyWithinGeofence", employee.isAllowPunchOnlyWithinGeofence());
        editor.putBoolean("AllowGeoFenceAutoPunch", employee.isGeoFenceAutoPunch());
        editor.putBoolean("ISAUTO_PUNCHIN", employee.isAutoPunchIn());
        editor.putBoolean("ISAUTO_PUNCHOUT", employee.isAutoPunchOut());
        editor.putBoolean("ISAUTO_PUNCHBOTH", employee.isAutoPunchBoth());
    }

    public static void setBooleanPreference(Context context, @Nullable String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, @Nullable String key) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);
        // A missing key reads as false.
        return sharedPreferences.getBoolean(key, false);
    }

    public static boolean isNetworkConnected() {
        return ConnectivityReceiver.isConnected();
    }

    /**
     * Returns true at once when connected. Otherwise it shows the no-connection error snackbar on
     * the given layout and returns false, so callers can guard a network call with a single if.
     */
    public static boolean checkInternetConnection(CoordinatorLayout coord) {
        if (ConnectivityReceiver.isConnected()) return true;
        try {
            Utility.showErrorSnackBar(coord, R.string.check_internet_connection, Snackbar.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void showInputError(TextInputLayout txtIL, String msg) {
        // Error display is enabled on the layout before setError. clearInputError reverses both
        // steps, disabling it and removing the message so the reserved error space goes away.
        txtIL.setErrorEnabled(true);
        txtIL.setError(msg);
    }

    public static void clearInputError(TextInputLayout txtIL) {
        txtIL.setErrorEnabled(false);
        txtIL.setError(null);
    }

    public static void hideKeyboard(Context context, View view) {
        // A null view is ignored. The window token of any view in the window is enough to hide the
        // keyboard, and HIDE_NOT_ALWAYS leaves it open only if it was shown with SHOW_FORCED.
        if (view != null) {
            android.view.inputmethod.InputMethodManager imm
                    = (android.view.inputmethod.InputMethodManager) context
                    .getSystemService(android.app.Activity.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static String getCurrencySymbol2() {
        // Falls back to the rupee sign whenever GlobalData has no currency details.
        if (GlobalData.getInstance() != null && GlobalData.getInstance().getCurrencyDetails() != null) {
            return GlobalData.getInstance().getCurrencyDetails().getCurrencySymbol();
        } else {
            return "₹";
        }
    }

    /**
     * Counts whole days between two timestamps in the dd-MMM-yyyy HH:mm form, rounding any partial
     * day up. The result is never below 1, because a zero or negative span, or text that fails to
     * parse, leaves the initial value of 1.
     */
    public static double getDaysBetween(String from, String to) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
        double days = 1;

        try {
            Date from_date = format.parse(from);
            Date to_date = format.parse(to);

            long duration = to_date.getTime() - from_date.getTime();

            if (duration > 0) {
                // Dividing by 1000.0 keeps the division in floating point so Math.ceil sees the
                // fraction. For example, 25 hours is 90,000,000 ms, which gives about 1.04 and
                // rounds up to 2, while exactly 24 hours gives 1.
                days = Math.ceil(duration / (1000.0 * 60 * 60 * 24));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return days;
    }

    public static int getFrontCameraId() {
        // Returns the index of the first front-facing camera, or -1 when the device reports none.
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /*
        Returns a square preview size if supported; otherwise picks the size with the
        largest height/width ratio (widest on ties) and applies it to the parameters
     */
    public static Camera.Size getSquarePreviewSize(Camera.Parameters parameters) {
        // Assumes the camera reports at least one supported preview size, since the fallback
        // branch reads index 0 directly.
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size selectedSize = null;
        boolean foundSquare = false;
        for (int i = 0; i < sizes.size(); i++) {
            // The first exact square wins, and in that case the parameters are returned untouched;
            // only the fallback path calls setPreviewSize.
            if (sizes.get(i).width == sizes.get(i).height) {
                selectedSize = sizes.get(i);
                foundSquare = true;
                break;
            }
        }
        if (!foundSquare) {
            double bestRatio = (double) sizes.get(0).height / sizes.get(0).width;
            selectedSize = sizes.get(0);
            for (int i = 0; i < sizes.size(); i++) {
                double ratio = (double) sizes.get(i).height / sizes.get(i).width;
                Log.e("ratio is ", "   " + ratio + "size is " + sizes.get(i).width + "    " + sizes.get(i).height);
                Log.e("comapre ratio", String.valueOf(Double.compare(ratio, bestRatio)));
                // && binds tighter than ||, so a size replaces the current pick when its
                // height/width ratio is strictly larger, or when the ratio is equal and it is
                // wider. For example, with 640x480 (0.75) picked, 1280x960 (also 0.75) replaces
                // it, while 1920x1080 (0.5625) does not.
                if (Double.compare(ratio, bestRatio) == 1 || Double.compare(ratio, bestRatio) == 0
                        && selectedSize.width < sizes.get(i).width) {
                    selectedSize = sizes.get(i);
                    bestRatio = ratio;
                }
            }
            Log.e("finded size", selectedSize.width + " , " + selectedSize.height);
            parameters.setPreviewSize(selectedSize.width, selectedSize.height);
        }
        return selectedSize;
    }

    /*
        Picks the preview size whose height is closest to the requested one, preferring
        sizes within 0.1 of the target aspect ratio
     */
    public static Camera.Size getOptimalPreviewSize(Camera.Parameters parameters, int width, int height) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // The target is height/width while each candidate is measured as width/height. A portrait
        // request of width 1080 and height 1920 therefore gives 1.78 and matches landscape sizes
        // such as 1920x1080.
        double targetRatio = (double) height / width;
        Camera.Size optimalSize = null;
        if (sizes == null) {
            return null;
        }
        double minHeightDiff = Double.MAX_VALUE;
        double minRatioMatchDiff = Double.MAX_VALUE;
        // First pass: only sizes within 0.1 of the target ratio qualify, and among them the one
        // whose height is closest to the requested height is kept. The strict less-than keeps the
        // earlier size on a tie.
        for (Camera.Size size : sizes) {
            if (Math.abs((double) size.width / size.height - targetRatio) > 0.1
                    || !(Math.abs(size.height - height) < minRatioMatchDiff)) {
                continue;
            }
            minRatioMatchDiff = Math.abs(size.height - height);
            optimalSize = size;
        }
        // The second pass runs only when no size matched the ratio and ignores ratio entirely,
        // again choosing the closest height. The result is null only when the size list is null or
        // empty.
        if (optimalSize == null) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - height) < minHeightDiff) {
                    minHeightDiff = Math.abs(size.height - height);
                    optimalSize = size;
                }
            }
        }
        return optimalSize;
    }

    /**
     * Any failure, including null or non-numeric text or a value beyond long range, is logged and
     * turns into 0, so a genuine "0" and bad input look the same to the caller.
     */
    public static long parseLongOrZero(String time) {
        long longTime = 0;
        try {
            longTime = Long.parseLong(time);
        } catch (Exception ex) {
            Log.e("Exception: ", ex.getMessage());
        }
        return longTime;
    }

    /**
     * Scans the services the ActivityManager reports and matches them by fully qualified class
     * name. From Android 8 on, getRunningServices reports only the caller's own services, which
     * still covers checks on this app's services.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Logs an event whose single bundle parameter is keyed by the event name itself and carries
     * the company code and employee code separated by two spaces. If the company or employee
     * details are missing, the error is caught and only logged, and no event is sent.
     */
    public static void logAnalyticsEventWithUser(String eventName) {
        try {
            FirebaseAnalytics firebaseAnalytics = AppController.getInstance().getFirebaseAnalytics();
            if (firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString(eventName, GlobalData.getInstance().getCompanyDetails().getCompanyCode() + "  " + GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                firebaseAnalytics.logEvent(eventName, bundle);
            }
        } catch (Throwable tw) {
            Log.e("FirebaseAnalyticscreen", tw.getMessage() + " ");
        }
    }

    /**
     * Same as logAnalyticsEventWithUser, but the parameter holds only the company code. This one
     * catches Exception rather than Throwable, so errors are not caught here.
     */
    public static void logAnalyticsEventWithCompany(String eventName) {
        try {
            FirebaseAnalytics firebaseAnalytics = AppController.getInstance().getFirebaseAnalytics();
            if (firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString(eventName, GlobalData.getInstance().getCompanyDetails().getCompanyCode());
                firebaseAnalytics.logEvent(eventName, bundle);
            }
        } catch (Exception ex) {
            Log.e("FirebaseAnalyticscreen", ex.getMessage() + " ");
        }
    }

    /**
     * Sets a tracker field named by the company code to the employee code before sending the
     * screen view. Fields set on a Tracker apply to its later hits as well.
     */
    public static void trackScreenView(String clasName) {
        try {
            Tracker t = AppController.getInstance().getTracker();
            if (t != null) {
                t.set(GlobalData.getInstance().getCompanyDetails().getCompanyCode(), GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                t.setScreenName(clasName);
                t.send(new HitBuilders.ScreenViewBuilder().build());
            }
        } catch (Throwable te) {
            Log.e("GAScreenTracker", te.getMessage() + " ");
        }
    }


    /**
     * Blanks the stored CompanyDetailsModel entry rather than removing it, so a later
     * getStringPreference for that key returns an empty string. The in-memory step clears
     * GlobalData's employee details.
     */
    public static void clearCompanyDetails(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("CompanyDetailsModel", "");

        editor.apply();

        GlobalData.getInstance().clearEmployeeDetails();
    }


    /**
     * Same pattern for the stored default currency: the key is blanked, then GlobalData's currency
     * details are cleared.
     */
    public static void clearDefaultCurrency(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("DefaultCurrencyModel", "");

        editor.apply();

        GlobalData.getInstance().clearCurrencyDetails();
    }

    /**
     * Logout reset. Preference entries are blanked or set to false or 0 in a single apply. Then
     * the in-memory state in GlobalData, AppController and MemoryStore is cleared, the last punch
     * markers are reset, geofences are removed, the notifications file is deleted and the location
     * update alarm is cancelled.
     */
    public static void clearUserSession(Context context) {
        SharedPreferences sharedPreferences
                = context.getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("isRememberMe", false);
        editor.putString("emp_userName", "");
        editor.putString("emp_pwd", "");
        editor.putBoolean("isInGeofence", false);
        editor.putString("currentGeofenceName", "");
        editor.putString("EmployeeDetailsModel", "");
        editor.putInt("approvalNotificationCount", 0);
        editor.putBoolean("isAppUpdateRejected", false);
        editor.putBoolean("isFactohrUsesBgLocationShownBefore", false);

        editor.apply();

        GlobalData.getInstance().clearEmployeeDetails();
        GlobalData.getInstance().clearArSettings();
        AppController.getInstance().clearMutualFundSession();

        MemoryStore.clear();

        putStringPreference(context, "last_punch_fence_id", "");
        setBooleanPreference(context, "last_punch_type", false);
        // The static service instance may be null; in that case there is no service to remove
        // geofences from and the step is skipped.
        LocationTrackingService locationTrackingService = LocationTrackingService.instance;
        if (locationTrackingService != null) {
            locationTrackingService.removeGeofences();
        }

        deleteNotificationsFile(context);

        LocationPermissionUtils.cancelLocationUpdateAlarm(context);
    }

    /**
     * Clears AppController's intro preferences first, then deletes Notifications.txt from the
     * app's private files directory. File.delete simply returns false when the file does not
     * exist, so calling this twice is harmless.
     */
    public static void deleteNotificationsFile(Context context) {
        AppController.getInstance().clearIntroPreferences();
        File deleteFile = null;
        try {
            String filePath = context.getFilesDir() + "/" + "Notifications.txt";
            deleteFile = new File(filePath);
            deleteFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the start moment equals or follows the end moment, both given as
     * dd-MM-yyyy H:mm and parsed in the same default zone. Identical strings return true because
     * compareTo yields 0, and unparseable input yields false.
     */
    public static boolean isDateTimeOnOrAfter(String startDate, String endDate) {

        boolean isAfter = false;

        try {
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("dd-MM-yyyy H:mm", Locale.getDefault());
            Date date1 = simpleDateFormat.parse(startDate);
            Date date2 = simpleDateFormat.parse(endDate);

            isAfter = date1.compareTo(date2) >= 0;
        } catch (ParseException e) {
        }

        return isAfter;
    }

    /**
     * Uses Locale.US so month and day names stay in English whatever the device language. A bad
     * pattern or a null date is caught and logged, and an empty string is returned.
     */
    public static String formatDate(String format, Date dateToFormat) {
        String formattedDateString = "";
        SimpleDateFormat simpleDateFormat;

        try {
            simpleDateFormat = new SimpleDateFormat(format, Locale.US);

            formattedDateString = simpleDateFormat.format(dateToFormat);

        } catch (Exception e) {
            Log.e("Utility", e.getMessage() + "");
        }
        return formattedDateString;
    }

    /**
     * Formats an epoch-millisecond value in the device's default time zone with US locale names.
     * Unlike formatDate, an invalid pattern throws to the caller.
     */
    public static String formatMillis(long timeInMillis, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Parses a timestamp with fractional seconds and a zone offset, then reformats it to
     * yyyy-MM-dd'T'HH:mm:ss in the device's default zone, dropping the fraction and the offset.
     * Anything that fails to parse returns an empty string.
     */
    public static String formatIsoDateTime(String date) {
        String outputFormatString = "";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSSZZZZZ", Locale.getDefault());
            Date parsedDate = inputFormat.parse(date);
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            outputFormat.setTimeZone(TimeZone.getDefault());
            outputFormatString = outputFormat.format(parsedDate);

        } catch (Exception e) {
        }
        return outputFormatString;
    }

    /**
     * Date-only comparison in dd-MM-yyyy: returns true when the start day is the same as or before
     * the end day, and false on a parse failure.
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isDateOnOrBefore(String startDate, String endDate) {

        boolean isOnOrBefore = false;

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date date1 = simpleDateFormat.parse(startDate);
            Date date2 = simpleDateFormat.parse(endDate);
            isOnOrBefore = date1.compareTo(date2) <= 0;
        } catch (ParseException e) {
            Log.d("hhhh", "compareTwoDates: " + e.getMessage());
        }

        return isOnOrBefore;
    }

    /**
     * Trims before parsing so surrounding spaces do not break the pattern. Returns null when
     * parsing fails; a null date throws from trim before parsing starts.
     */
    public static Date parseDate(String format, String date) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);

        Date parsed = null;
        try {
            parsed = simpleDateFormat.parse(date.trim());
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("Utility", e.getMessage() + "");
        }

        return parsed;
    }

    /**
     * The cast truncates toward zero: 3.9 gives "3", -3.9 gives "-3", and NaN gives "0".
     */
    public static String toIntString(double doubleValue) {
        String intString = "";

        try {
            intString = String.valueOf((int) doubleValue);
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return intString;
    }

    /**
     * Math.round rounds halves toward positive infinity: 2.5 gives "3" and -2.5 gives "-2".
     */
    public static String roundToString(double doubleValue) {
        String intString = "";

        try {
            double valueToRound = doubleValue;
            long a = Math.round(valueToRound);
            intString = String.valueOf(a);
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return intString;
    }

    /**
     * Always shows two decimals, with commas every three digits and the default locale's symbols,
     * so "1234567.5" becomes "1,234,567.50". Null or non-numeric text throws, since parseDouble is
     * not guarded.
     */
    public static String formatAmount(String amount) {
        DecimalFormat formatter = new DecimalFormat("###,###,##0.00");
        return formatter.format(Double.parseDouble(amount));
    }

    /**
     * When a pattern has several grouping separators, DecimalFormat uses only the interval after
     * the last one, so this groups in threes: 1234567.891 gives "1,234,567.89". US symbols keep
     * the comma and dot whatever the device locale. Up to two decimals are shown with trailing
     * zeros dropped, so 1200.5 gives "1,200.5".
     */
    public static String formatIndianNumber(double amount) {
        DecimalFormat formatter = new DecimalFormat("#,##,###.##", DecimalFormatSymbols.getInstance(Locale.US));
        return formatter.format(amount);
    }

    /**
     * Skips null or already hidden dialogs and catches anything dismiss throws, so any callback
     * can call it without its own checks.
     */
    public static void dismissDialogSafely(ProgressDialog pd) {
        try {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Two fixed decimals with comma grouping in the default locale: 1234.5 gives "1,234.50".
     */
    public static String formatAmountTwoDecimals(double amount) {
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        return formatter.format(amount);
    }


    /**
     * Rounds to a whole number before formatting, so the decimals are always zero: 1234.56 gives
     * "1,235.00".
     */
    public static String formatRoundedAmount(double amount) {
        int a = (int) Math.round(amount);
        DecimalFormat formatter = new DecimalFormat("#,##0.00");
        return formatter.format(a);
    }

    /**
     * Tries the store app's market: link for this package first. If no activity can handle it, it
     * falls back to a web link opened in a browser.
     */
    public static void openPlayStore(AppCompatActivity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + activity.getPackageName())));
        } catch (android.content.ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://goo.gl/52EBRw")));
        }
    }

    /**
     * Entry to the rating flow, shown only while isRated is false. An average rating leads to the
     * feedback form, while good and excellent both lead to the store prompt. isRated becomes true
     * only when the user taps rate now or the feedback is saved, so dismissing any dialog lets
     * this prompt appear again on a later call.
     */
    public static void showRatingDialog(final AppCompatActivity activity,
                                        final CoordinatorLayout layout) {

        SharedPreferences sharedPreferences = activity.getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean isRated = sharedPreferences.getBoolean("isRated", false);

        if (!isRated) {

            final LayoutInflater inflater = activity.getLayoutInflater();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

            alertDialogBuilder.setTitle(R.string.your_experience);

            // Inflating with a null parent is usual for dialog content, because the AlertDialog
            // provides the parent when it is shown.
            View dialogView = inflater.inflate(R.layout.rating_dialog, null);

            alertDialogBuilder.setView(dialogView);

            final AlertDialog alertDialog = alertDialogBuilder.create();

            LinearLayout llRatingAvg = dialogView.findViewById(R.id.llRatingAvg);
            LinearLayout llRatingGood = dialogView.findViewById(R.id.llRatingGood);
            LinearLayout llRatingExcellent = dialogView.findViewById(R.id.llRatingExcellent);

            llRatingAvg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each choice closes the rating dialog before opening the next one, so only
                    // one dialog is on screen at a time.
                    alertDialog.dismiss();
                    showFeedbackDialog(activity, layout, inflater);
                }
            });

            llRatingGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    showRateAppDialog(activity);
                }
            });

            llRatingExcellent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    showRateAppDialog(activity);
                }
            });

            alertDialog.show();
        }
    }

    /**
     * Has only a positive button, so closing the dialog any other way leaves isRated false.
     * isRated is stored before the store opens, so the prompt is not repeated even if the store
     * cannot be launched.
     */
    private static void showRateAppDialog(final AppCompatActivity activity) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        alertDialogBuilder.setTitle(R.string.rate_our_app);
        alertDialogBuilder.setMessage(R.string.rate_app_msg);

        alertDialogBuilder.setPositiveButton(R.string.rate_now,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences sharedPreferences = activity.getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("isRated", true);
                        editor.apply();
                        Utility.openPlayStore(activity);
                    }
                });

        alertDialogBuilder.show();
    }

    /**
     * Collects free-text feedback and sends it through CompanyController with a RequestHandler.
     * The single-argument onSuccessResponse and both failure callbacks close the progress dialog.
     * Only that onSuccessResponse marks isRated true and, when the response is a string, shows it
     * as an HTML snackbar. After a failure the user may be asked again later.
     */
    private static void showFeedbackDialog(final AppCompatActivity activity,
                                           final CoordinatorLayout layout,
                                           LayoutInflater inflater) {

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.wait_for_a_while);
        progressDialog.setMessage(activity.getString(R.string.saving_your_feedback));

        RequestHandler requestHandler = RequestHandler.create();
        requestHandler.setCallback(new ResponseCallback() {
            @Override
            public <T> void onSuccessResponse(String apiTag, T response, String cookie, Response apiResponse) {

            }

            @Override
            public void onSuccessResponse(Object response) {
                Utility.dismissDialogSafely(progressDialog);
                SharedPreferences sharedPreferences = activity.getSharedPreferences("FactoHRSharedPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isRated", true);
                editor.apply();
                if (response instanceof String)
                    Utility.showInfoSnackBarHtml(layout, response.toString(), Snackbar.LENGTH_LONG);
            }

            @Override
            public void onFailureResponse(String messageToShow, Throwable throwable) {
                Utility.dismissDialogSafely(progressDialog);
            }

            @Override
            public void onFailureFromAPI(String error, Response apiResponse) {
                Utility.dismissDialogSafely(progressDialog);
            }
        });

        final AlertDialog remarksDialogPopUp = Utility.createRemarksDialog(inflater,
                activity, R.string.feedback, R.string.your_feedback);
        // The positive button's listener is replaced after show, because a button listener given
        // to the builder always dismisses the dialog. This listener keeps the dialog open and
        // shows an error when the text is empty.
        remarksDialogPopUp.setOnShowListener(dialog -> {
            Button b = remarksDialogPopUp.getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(view -> {
                Dialog _dialog = (Dialog) dialog;

                TextInputEditText etRemarksDialog = _dialog.findViewById(R.id.etRemarksDialog);

                TextInputLayout txtILRemarksDialog = (TextInputLayout) _dialog
                        .findViewById(R.id.txtILRemarksDialog);

                if (!Utility.isEmpty(etRemarksDialog)) {

                    Utility.clearInputError(txtILRemarksDialog);

                    // The form closes before the connectivity check; with no connection only the
                    // error snackbar is shown and nothing is sent.
                    dialog.dismiss();

                    if (Utility.checkInternetConnection(layout)) {

                        // The clicked button's view supplies the window token used to hide the
                        // keyboard.
                        Utility.hideKeyboard(activity, view);

                        progressDialog.show();
                        CompanyController
                                .getInstance()
                                .sendFeedback(requestHandler,
                                        layout, etRemarksDialog.getText().toString().trim());
                    }
                } else {

                    Utility.showInputError(txtILRemarksDialog, activity
                            .getString(R.string.please_enter_your_feedback));
                }
            });
        });
        remarksDialogPopUp.show();
    }


    /**
     * Builds, without showing, a dialog with one remarks field whose hint comes from hintId. Both
     * buttons get null listeners, so callers attach the positive button's handler after the dialog
     * is shown, as showFeedbackDialog does. Callers find the field again through the view ids
     * etRemarksDialog and txtILRemarksDialog.
     */
    public static AlertDialog createRemarksDialog(final LayoutInflater inflater,
                                                  Context context,
                                                  int titleId, int hintId) {

        final View dialogView = inflater.inflate(R.layout.remarks_dialog, null);

        final TextInputEditText etRemarks = dialogView.findViewById(R.id.etRemarksDialog);
        final TextInputLayout txtILRemarks = dialogView.findViewById(R.id.txtILRemarksDialog);

        txtILRemarks.setHint(context.getString(hintId));

        etRemarks.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // count is the number of characters just inserted, so typing or pasting clears a
                // shown error while deletions leave it in place.
                if (count > 0) {
                    clearInputError(txtILRemarks);
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        builder.setTitle(titleId);

        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(android.R.string.no, null);

        return builder.create();
    }

    /**
     * Reads the content-disposition header, which OkHttp looks up without regard to case. For each
     * ';'-separated part containing filename, it takes the text after the first '=' and removes
     * the quotes, so attachment; filename="report.pdf" gives report.pdf. A later matching part
     * overwrites an earlier one, no match gives an empty string, and a missing header throws.
     */
    public static String getFileNameFromResponse(Response<ResponseBody> response) {
        String fileName = "";

        List<String> items = Arrays.asList(response.headers().get("content-disposition").split(";"));
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).contains("filename")) {
                String fileNameFullTxt = items.get(i);
                int position = fileNameFullTxt.indexOf("=") + 1;
                fileName = items.get(i).substring(position).replaceAll("\"", "");
            }
        }
        return fileName;
    }

    /**
     * Copies element by element into a new array of the same length; an empty list gives an empty
     * array.
     */
    public static String[] toStringArray(ArrayList<String> list) {

        String[] array = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }

        return array;
    }

    /**
     * Puts the separator only between elements: [a, b, c] with ", " gives "a, b, c", and an empty
     * list gives an empty string.
     */
    public static String joinStrings(ArrayList<String> data, String separator) {
        if (data.isEmpty()) return "";
        StringBuilder result = new StringBuilder(data.get(0));
        for (int i = 1; i < data.size(); i++) {
            result.append(separator).append(data.get(i));
        }
        return result.toString();
    }

    /**
     * Returns the device name, Android release and signal strength, each pair separated by a comma
     * and a newline.
     */
    public static String getDeviceInfo(Context context) {
        String signalStrength = DeviceInfo.getSignalStrength(context);
        String deviceName = DeviceInfo.getDeviceName();
        String androidVersion = Build.VERSION.RELEASE;

        return deviceName + "," + "\n" + androidVersion + "," + "\n" + signalStrength;
    }

    /**
     * From Lollipop on, looks for a process with foreground importance whose package list includes
     * this app. Older releases rely on AppController's own foreground flag.
     */
    public static boolean isAppInForeground(Context context) {

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : appProcess.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } else {
            return AppController.getInstance().isInForeground();
        }
    }

    /**
     * Sends a local broadcast with the action UpdateNotificationCount. Only receivers registered
     * through LocalBroadcastManager for that action get it, not system-wide receivers.
     */
    public static void sendUpdateNotificationBroadcast(Context context) {
        Intent i = new Intent("UpdateNotificationCount");
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);

    }

    /**
     * Same contract as parseLongOrZero for int: null, non-numeric or out-of-range text gives 0.
     */
    public static int parseIntOrZero(String time) {
        int timeInt = 0;
        try {
            timeInt = Integer.parseInt(time);
        } catch (Exception ex) {
            Log.e("Exception: ", ex.getMessage());
        }
        return timeInt;
    }

    /**
     * parseDouble throws NullPointerException for null and NumberFormatException for bad text.
     * Catching Exception covers both, so the result is 0 either way.
     */
    public static double parseDoubleOrZero(String value) {
        double doubleValue = 0;
        try {
            doubleValue = Double.parseDouble(value);
        } catch (Exception ex) {
            Log.e("Exception: ", ex.getMessage());
        }
        return doubleValue;
    }

    /**
     * Compares a dotted version string with the version hard-coded below, segment by segment as
     * integers, after padding the shorter list with zeros. For example, "23.6" becomes 23.6.0 and
     * is newer, because 23 ties and 6 > 5. The hard-coded value itself and "23.5" (padded to
     * 23.5.0) both return false. The first lower segment returns false immediately.
     */
    public static boolean isVersionNewer(String version) {
        if (Utility.isNullOrEmpty(version)) return false;
        List<String> installedVersions = new LinkedList<>(Arrays.asList("23.5.11".split("\\.")));
        List<String> receivedApiVersions = new LinkedList<>(Arrays.asList(version.split("\\.")));
        if (installedVersions.size() > 0 && receivedApiVersions.size() > 0) {
            if (installedVersions.size() > receivedApiVersions.size()) {
                for (int i = receivedApiVersions.size(); i < installedVersions.size(); i++) {
                    receivedApiVersions.add("0");
                }
            } else if (installedVersions.size() < receivedApiVersions.size()) {
                for (int i = installedVersions.size(); i < receivedApiVersions.size(); i++) {
                    installedVersions.add("0");
                }
            }


            for (int i = 0; i < receivedApiVersions.size(); i++) {
                // A non-numeric segment such as "23.5.beta" makes parseInt throw
                // NumberFormatException to the caller.
                if (Integer.parseInt(receivedApiVersions.get(i)) >= Integer.parseInt(installedVersions.get(i))) {
                    if (Integer.parseInt(receivedApiVersions.get(i)) > Integer.parseInt(installedVersions.get(i)))
                        return true;
                } else return false;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * The listener runs only for the Yes button; No just closes the dialog.
     */
    public static void showConfirmDialog(Context context, int titleId, String message,
                                         DialogInterface.OnClickListener listener) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(titleId);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(android.R.string.yes, listener);
        alertDialogBuilder.setNegativeButton(android.R.string.no, null);

        alertDialogBuilder.show();
    }

    /**
     * Reads the global automatic date-and-time setting; a missing value defaults to 0 and counts
     * as off.
     */
    public static boolean isAutoTimeEnabled(Context context) {
        boolean autoTimeEnabled;

        autoTimeEnabled = Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AUTO_TIME, 0) == 1;

        return autoTimeEnabled;
    }

    /**
     * Returns the battery charge percentage from BATTERY_PROPERTY_CAPACITY, or -1 when the battery
     * service is unavailable.
     */
    public static int getBatteryLevel(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (bm != null) {
            return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        return -1;
    }

    /**
     * From Android 12 (S), the given location itself is checked, and from Android 6 (M) its
     * mock-provider flag is read. Below that, the device-wide
     * allow-mock-locations setting is read, so the answer does not depend on the location passed
     * in, and any value other than "0" counts as mock. If the setting is missing, the null value
     * throws and the catch falls back to isFromMockProvider.
     */
    public static boolean isMockLocation(Location location, Context context) {
        boolean isMock = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                isMock = location.isMock();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isMock = location.isFromMockProvider();
            } else {
                //noinspection deprecation
                String mockLocation = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
                isMock = !mockLocation.equals("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
            isMock = location.isFromMockProvider();
        }
        return isMock;
    }

    public static void openLeaveApplicationModule(Context context) {

        // Opens only when the leaveapp module is visible for the company; otherwise it returns
        // without doing anything. The request carries the employee code, employee name and target
        // page.
        if (!GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("leaveapp")) return;
        MethodChannelReqModel methodChannelReqModel = new MethodChannelReqModel();
        methodChannelReqModel.setEmployeeCode(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
        methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
        methodChannelReqModel.setPageName("leaveApplicationMainPage");
        FlutterModuleLauncher.launch(context, GlobalData.currentCompanyCode, true, "flutterModuleParam", methodChannelReqModel);
    }

    public static void openUserProfileModule(Context context) {
        String brateTraToken = "";
        if (isNullOrEmpty(GlobalData.currentCompanyCode)) {
            brateTraToken = AppController.getInstance().getIntroString("brateTraToken");
        } else {
            brateTraToken = GlobalData.currentCompanyCode;
        }
        // isOnlyTrustee is true only when the company's installed value equals TRUSTE exactly.
        boolean isOnlyTrustee = GlobalData.getInstance().getCompanyDetails().getInstalled().equals("TRUSTE");
        MethodChannelReqModel methodChannelReqModel = new MethodChannelReqModel();
        methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
        methodChannelReqModel.setPageName("userProfilePage");
        methodChannelReqModel.setEmployeeCode(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
        // The full employee details object is serialized to JSON with Gson, so every field is
        // passed along, not just the code and name.
        methodChannelReqModel.setUserProfile(new Gson().toJson(GlobalData.getInstance().getEmployeeDetails()));
        methodChannelReqModel.setOnlyTrustee(isOnlyTrustee);
        boolean isResignationAvailable = GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("resignation");
        methodChannelReqModel.setResignationAvailable(isResignationAvailable);
        FlutterModuleLauncher.launch(context, GlobalData.currentCompanyCode, true, "flutterModuleParam", methodChannelReqModel);
    }

    /**
     * Returns unless the leaveapproval module is visible. The approval page then receives one
     * availability flag per module type, and expense counts as available when any of its three
     * module variants is visible.
     */
    public static void openApprovalModule(Context context) {
        if (!GlobalData.getInstance().getCompanyDetails().
                getModuleVisibilityByName("leaveapproval"))
            return;
        CompanyDetailsModel companyDetailsModel = GlobalData.getInstance().getCompanyDetails();
        boolean isShiftModuleAvailable =
                companyDetailsModel.getModuleVisibilityByName("changeshift");
        boolean isPmsModuleAvailable =
                companyDetailsModel.getModuleVisibilityByName("goalmaster");
        boolean isAttendaanceModuleAvailable =
                companyDetailsModel.getModuleVisibilityByName("attendanceapp");
        boolean isLeaveModuleAvailable =
                companyDetailsModel.getModuleVisibilityByName("leaveapp");
        boolean isTravelModuleAvailable =
                companyDetailsModel.getModuleVisibilityByName("travelapp");
        boolean isExpenseModuleAvailable = companyDetailsModel.getModuleVisibilityByName("expenseclaimapp") ||
                companyDetailsModel.getModuleVisibilityByName("monthlyexpense") ||
                companyDetailsModel.getModuleVisibilityByName("newmonthlyexpense");

        boolean isNomineeSettingsAvailable = companyDetailsModel.getModuleVisibilityByName("nominee");
        // Both AR settings flags stay false when GlobalData holds no AR settings.
        boolean arSettingExemption = false;
        boolean arSettingManualPunch = false;
        if (GlobalData.getInstance() != null &&
                GlobalData.getInstance().getArSettings() != null) {
            arSettingExemption = GlobalData.getInstance().getArSettings().isShowExemptionOptionsESS();
        }
        if (GlobalData.getInstance() != null &&
                GlobalData.getInstance().getArSettings() != null) {
            arSettingManualPunch = GlobalData.getInstance().getArSettings().isShowAttendanceApplicationRawInOutESS();
        }
        MethodChannelReqModel methodChannelReqModel = new MethodChannelReqModel();
        methodChannelReqModel.setPageName("approvalPage");

        methodChannelReqModel.setAttendaanceModuleAvailable(isAttendaanceModuleAvailable);
        methodChannelReqModel.setLeaveModuleAvailable(isLeaveModuleAvailable);
        methodChannelReqModel.setTravelModuleAvailable(isTravelModuleAvailable);
        methodChannelReqModel.setExpenseModuleAvailable(isExpenseModuleAvailable);
        methodChannelReqModel.setChangeShiftModuleAvailable(isShiftModuleAvailable);
        methodChannelReqModel.setPmsModuleAvailable(isPmsModuleAvailable);
        methodChannelReqModel.setArSettingExemption(arSettingExemption);
        methodChannelReqModel.setArSettingManualPunch(arSettingManualPunch);
        FlutterModuleLauncher.launch(context, GlobalData.currentCompanyCode, true, "flutterModuleParam", methodChannelReqModel);
    }

    /**
     * Opens when either reimbursement or advance reimbursement is visible, and passes each of the
     * two flags separately.
     */
    public static void openReimbursementModule(Context context) {
        if (!GlobalData.getInstance()
                .getCompanyDetails()
                .getModuleVisibilityByName("reimbursementapp") &&
                !GlobalData.getInstance()
                        .getCompanyDetails()
                        .getModuleVisibilityByName("reimbursementadvance"))
            return;
        CompanyDetailsModel companyDetailsModel = GlobalData.getInstance().getCompanyDetails();
        boolean isReimbursementAvailable = companyDetailsModel.getModuleVisibilityByName("reimbursementapp");
        boolean isAdvanceReimbursementAvailable = companyDetailsModel.getModuleVisibilityByName("reimbursementadvance");
        MethodChannelReqModel methodChannelReqModel = new MethodChannelReqModel();
        methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
        methodChannelReqModel.setPageName("reimbursementMainPage");
        methodChannelReqModel.setReimbursementModuleAvailable(isReimbursementAvailable);
        methodChannelReqModel.setAdvanceReimbursementModuleAvailable(isAdvanceReimbursementAvailable);
        methodChannelReqModel.setEmployeeCode(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
        FlutterModuleLauncher.launch(context, GlobalData.currentCompanyCode, true, "flutterModuleParam", methodChannelReqModel);
    }

    /**
     * Tags later crash reports with the company and employee codes. If the company details are
     * missing, no key is set; if only the employee details are missing, just the company key is
     * set. The exception is printed in both cases.
     */
    public static void setCrashlyticsKeys() {
        try {
            FirebaseCrashlytics.getInstance().setCustomKey("comp_code",
                    GlobalData.getInstance().getCompanyDetails().getCompanyCode());
            FirebaseCrashlytics.getInstance().setCustomKey("emp_code",
                    GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Scales the source to fill the target width, keeps its aspect ratio and centres it vertically
     * on a transparent ARGB_8888 bitmap. preScale puts the scale before the translation, so the
     * offset is in target pixels: a 100x50 source into 200x200 scales by 2 to 200x100 and is
     * shifted down by (200 - 100) / 2 = 50. A source taller than the target after scaling gets a
     * negative offset and is cropped at top and bottom.
     */
    public static Bitmap letterboxBitmap(Bitmap srcBitmap, int dstWidth, int dstHeight) {
        Bitmap dstBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        float srcWidth = srcBitmap.getWidth();
        float srcHeight = srcBitmap.getHeight();
        Canvas canvas = new Canvas(dstBitmap);
        float scale = (float) dstWidth / srcWidth;
        Matrix transformation = new Matrix();
        transformation.postTranslate(0, (dstHeight - scale * srcHeight) / 2);
        transformation.preScale(scale, scale);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(srcBitmap, transformation, paint);
        return dstBitmap;
    }

    /**
     * Reaches PopupMenu's private mPopup helper through reflection and calls its
     * setForceShowIcon(true) so item icons are drawn. If the field or method is absent or
     * inaccessible, the exception is printed and the menu shows without forced icons.
     */
    public static void forceShowMenuIcons(PopupMenu menu) {

        try {
            for (Field field : menu.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(menu);
                    Class<?> cls = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = cls.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * FLAG_UPDATE_CURRENT, so a PendingIntent asked for again carries the new extras; on Android 12
     * and above with FLAG_IMMUTABLE as well.
     */
    public static int getPendingIntentFlags() {
        int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return pendingIntentFlags;
    }

    /**
     * Multiplies by the display density, so 16 dp at density 2.0 is 32 px. The result is not
     * rounded.
     */
    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void openUrl(Context context, String url) {
        // Nothing checks that an app can handle the URL; when none can, startActivity throws
        // ActivityNotFoundException to the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Counts down from startYear: a start of 10 with itemCount 3 gives [10, 9, 8], and a zero or
     * negative count gives an empty list.
     */
    public static ArrayList<Integer> getYearList(int startYear, int itemCount) {
        ArrayList<Integer> years = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            years.add(startYear - i);
        }
        return years;
    }

    /**
     * Null becomes an empty string and anything else is trimmed; formatAddresses relies on this to
     * treat null address lines as blank.
     */
    public static String trimOrEmpty(String data) {
        if (data == null) {
            return "";
        } else {
            return data.trim();
        }
    }

    /**
     * Null or zero-length text shows as "-", and other text is returned trimmed.
     */
    public static String trimOrDash(String data) {
        if (data == null || data.length() == 0) {
            return "-";
        } else {
            return data.trim();
        }
    }

    /**
     * Drops everything up to the first comma, which strips a data URI prefix such as
     * data:image/png;base64, while text without a comma is decoded whole because indexOf returns
     * -1. Returns null when the bytes are not a decodable image. Base64.decode throws
     * IllegalArgumentException on invalid base64.
     */
    public static Bitmap decodeBase64Image(String base64) {
        Bitmap bitmap = null;
        base64 = base64.substring(base64.indexOf(",") + 1);
        byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
        bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return bitmap;
    }

    /**
     * Reparses a date string with inputPattern and reformats it with outputPattern and US month
     * names. When parsing fails, parseDateWithZone returns null, formatDate's format call on null
     * throws inside formatDate's own try, and the result is an empty string.
     */
    @SuppressLint("SimpleDateFormat")
    public static String convertDateFormat(String originalStartDate, String inputPattern, String outputPattern, String timeZone) {
        String datePatternOutput = "";
        try {
            Date outputDate = parseDateWithZone(originalStartDate, inputPattern, timeZone, Locale.US);
            datePatternOutput = formatDate(outputPattern, outputDate);
        } catch (Exception ex) {
        }
        return datePatternOutput;
    }


    /**
     * Parses with the given pattern and locale and returns null on a parse failure instead of
     * throwing.
     */
    private static Date parseDateWithZone(String date, String format, String timeZone, Locale locale) {

        DateFormat simpleDateFormat = new SimpleDateFormat(format, locale);

        Date parsed = null;
        try {
            parsed = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));

        return parsed;
    }

    /**
     * Returns false for every view passed to canSwipeDismissView.
     */
    public static class DisableSwipeBehavior extends SwipeDismissBehavior<Snackbar.SnackbarLayout> {
        /**
         * The error snackbars' layout listeners install this as the view's CoordinatorLayout
         * behavior, so those snackbars ignore swipe gestures.
         */
        @Override
        public boolean canSwipeDismissView(View child) {
            return false;
        }
    }

    /**
     * Wraps the bitmap so it draws clipped to a circle; setCircular sets the corner radius to half
     * of the bitmap's smaller side.
     */
    public static Drawable createRoundedDrawable(Context context, Bitmap bitmap) {
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        roundedBitmapDrawable.setCircular(true);
        return roundedBitmapDrawable;
    }

    /**
     * Reads the picker's current selection and formats it as dd-MMM-yyyy with US month names. The
     * calendar keeps the current time of day, which this format drops.
     */
    public static String getDateFromPicker(DatePickerDialog picker) {
        Calendar calendar = Calendar.getInstance();
        DatePicker datePicker = picker.getDatePicker();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return formatDate("dd-MMM-yyyy", calendar.getTime());
    }

    /**
     * Enabled buttons get the color_03855A color multiplied into their background, and disabled
     * ones are painted over with the accent color via SRC_OVER. A button without a background
     * throws NullPointerException, which is caught and printed.
     */
    public static void tintButton(Context context, AppCompatButton button, boolean enable) {
        try {
            if (enable) {
                button.getBackground().setColorFilter(new PorterDuffColorFilter(
                        ContextCompat.getColor(context, R.color.color_03855A),
                        PorterDuff.Mode.MULTIPLY));
            } else {
                button.getBackground().setColorFilter(new PorterDuffColorFilter(
                        ContextCompat.getColor(context, R.color.colorAccent),
                        PorterDuff.Mode.SRC_OVER));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }


    /**
     * Yields 2 * range strings counting down from centerValue + range to centerValue - range + 1:
     * centerValue 10 with range 2 gives 12, 11, 10, 9. A zero or negative range gives an empty
     * list.
     */
    public static ArrayList<String> buildSymmetricNumberList(int centerValue, int range) {
        ArrayList<String> result = new ArrayList<>();

        for (int num = -range; num < range; num++) {
            String element = String.valueOf(centerValue - num);
            result.add(element);

        }

        return result;
    }

    /**
     * Counts down itemCount values from startValue: 5 with 3 gives "5", "4", "3".
     */
    public static ArrayList<String> buildDescendingNumberList(int startValue, int itemCount) {
        ArrayList<String> result = new ArrayList<>();
        for (int num = 0; num < itemCount; num++) {
            String element = String.valueOf(startValue - num);
            result.add(element);
        }

        return result;
    }

    /**
     * Only forward slashes are replaced, since they would split the name into directories: a/b.pdf
     * becomes a_b.pdf. Null gives an empty string.
     */
    public static String toSafeFileName(@Nullable String fileName) {
        if(fileName != null) {
            return fileName.replace("/","_");
        }else return "";
    }

    /**
     * Keeps only the ASCII letters and digits of the prefix, then appends an underscore, a
     * yyyyMMdd_HHmmss timestamp in the device's zone and .jpg; "Bill #1" gives Bill1_, then the
     * timestamp and .jpg. A null prefix throws inside the try, and the plain name file, without
     * extension, is returned. Names made within the same second with the same prefix are
     * identical.
     */
    public static String generateImageFileName(String prefix) {
        String imageFileName = "file";
        // Create an image file name
        try {
            String timeStmp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.ENGLISH).format(new Date());
            imageFileName = prefix.replace(" ", "").replaceAll("[^a-zA-Z0-9]", "").concat("_")
                    .concat(timeStmp).concat(".jpg");
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return imageFileName;
    }

    /**
     * Stores the file name and the id through the model's setters; all other fields keep the
     * model's defaults.
     */
    public static AttachmentModel createAttachmentModel(String fileName, String fileId) {
        AttachmentModel attachmentModel = new AttachmentModel();
        attachmentModel.setAttachmentName(fileName);
        attachmentModel.setAttachmentIdFromSaveAttachmentResponse(fileId);
        return attachmentModel;
    }
}

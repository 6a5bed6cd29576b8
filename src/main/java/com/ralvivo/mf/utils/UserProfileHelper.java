package com.ralvivo.mf.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bratetra.ess.R;
import com.bratetra.ess.utilities.Utility;
import com.ralvivo.mf.api.ProfileApi;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.models.UserProfileModel;
import com.ralvivo.mf.session.AppSession;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The mutual-fund module's user helpers: loads the signed-in user's profile and portfolio, and
 * formats amounts, units, dates and the profile fields the server sends encoded.
 */
public class UserProfileHelper {

    public interface ProfileCallback {
        /** The loaded profile, or null when it could not be loaded. */
        void onProfileLoaded(UserProfileModel profile);
    }

    public interface PortfolioCallback {
        /** The server's response, or null when the call failed. */
        void onResult(Response<MailbackPortfolioResponseModel> response);
    }

    /**
     * Loads the user's profile (Prefs_profileId) and keeps the broker of the current MF profile
     * (Prefs_mfProfileId) as the partner whose contact the screens offer.
     */
    public static void fetchUserProfile(final Activity activity, final ProfileCallback callback) {
        final SharedPreferences prefs = activity.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE);
        ProfileApi.getUserProfile(activity, prefs.getString("Prefs_profileId", ""), new Callback<UserProfileModel>() {
            @Override
            public void onResponse(Call<UserProfileModel> call, Response<UserProfileModel> response) {
                // A non-200 code is treated like a failed call, so the callback gets null in both
                // cases.
                UserProfileModel profile = response.code() == 200 ? response.body() : null;
                if (profile != null && profile.getMFProfileList() != null) {
                    String mfProfileId = prefs.getString("Prefs_mfProfileId", "");
                    // Every entry with a matching Id is applied in turn, so among duplicates the
                    // last broker wins, and no match leaves partnerDetails as it was.
                    for (UserProfileModel.MFProfileList item : profile.getMFProfileList()) {
                        if (mfProfileId.equals(item.getId())) {
                            AppSession.partnerDetails = item.getBrokerDetail();
                        }
                    }
                }
                // Called after partnerDetails is set, so the callback can read it.
                callback.onProfileLoaded(profile);
            }

            @Override
            public void onFailure(Call<UserProfileModel> call, Throwable t) {
                callback.onProfileLoaded(null);
            }
        });
    }

    /** Loads the portfolio of the current MF profile (Prefs_mfProfileId). */
    public static void fetchPortfolio(Activity activity, final PortfolioCallback callback) {
        String mfProfileId = activity.getSharedPreferences("Prefs_MutualFund", Context.MODE_PRIVATE).getString("Prefs_mfProfileId", "");
        ProfileApi.getMailbackPortfolio(activity, mfProfileId, new Callback<MailbackPortfolioResponseModel>() {
            @Override
            public void onResponse(Call<MailbackPortfolioResponseModel> call, Response<MailbackPortfolioResponseModel> response) {
                // Unlike fetchUserProfile, the raw response is passed on, so the caller checks the
                // code and body itself.
                callback.onResult(response);
            }

            @Override
            public void onFailure(Call<MailbackPortfolioResponseModel> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    /** Indian digit grouping with two decimals: 1234567.5 gives 12,34,567.50. */
    public static String formatAmount(double amount) {
        // The sign is split off so that grouping works on the digits only: -1234.5 gives
        // -1,234.50.
        String sign = amount < 0 ? "-" : "";
        // US symbols force a dot as the decimal mark whatever the device locale, which the
        // indexOf('.') calls below need, and rounding to two places is DecimalFormat's default
        // half-even.
        String fixed = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Math.abs(amount));
        String whole = fixed.substring(0, fixed.indexOf('.'));
        // The last three digits form the first group, and numbers of three digits or fewer need no
        // commas.
        String grouped = whole.length() <= 3 ? whole : whole.substring(whole.length() - 3);
        // Walks left in steps of two: for 1234567 the whole part has length 7, so end goes 4 and
        // then 2, prefixing "34" and then "12" to give 12,34,567.
        for (int end = whole.length() - 3; end > 0; end -= 2) {
            grouped = whole.substring(Math.max(0, end - 2), end) + "," + grouped;
        }
        return sign + grouped + fixed.substring(fixed.indexOf('.'));
    }

    public static String formatAmount(String amount) {
        return formatAmount(toDouble(amount));
    }

    /** Units with up to three decimals. */
    public static String formatUnits(double units) {
        // Trailing zeros are dropped: 12.5 gives 12.5 and 12.34567 gives 12.346.
        return new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US)).format(units);
    }

    /** The number in the text (grouping commas allowed), or 0 when there is none. */
    public static double toDouble(String value) {
        try {
            // Commas are removed wherever they are, so "1,23,456.75" and "123,456.75" both give
            // 123456.75, and a null value also lands in the catch and gives 0.
            return Double.parseDouble(value.replace(",", "").trim());
        } catch (Exception ex) {
            return 0;
        }
    }

    public static double parseAmount(String amount) {
        return toDouble(amount);
    }

    public static String formatDate(String pattern, Date date) {
        // Uses the device's default time zone, since none is set on this formatter.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Reads the date in inputPattern and time zone timeZone, writes it in outputPattern; "" when it can't be read. */
    public static String formatDate(String date, String inputPattern, String outputPattern, String timeZone) {
        try {
            SimpleDateFormat input = new SimpleDateFormat(inputPattern, Locale.US);
            // An unknown zone id falls back to GMT, as TimeZone.getTimeZone does, and the output
            // is then written in the device's default zone.
            input.setTimeZone(TimeZone.getTimeZone(timeZone));
            return formatDate(outputPattern, input.parse(date));
        } catch (Exception ex) {
            return "";
        }
    }

    /** Shows a return in percent, green when positive and red when negative; "-" when unknown. */
    public static void setReturnValue(Context context, TextView view, Double value) {
        if (value == null) {
            view.setText("-");
            return;
        }
        // Unlike formatAmount this uses the device locale, so the decimal mark may be a comma, and
        // 7.5 shows as 7.50%.
        view.setText(new DecimalFormat("0.00").format(value) + "%");
        // Zero counts as positive, and the "-" case above leaves the colour as it was.
        view.setTextColor(context.getResources().getColor(value < 0 ? R.color.mf_negative : R.color.mf_positive));
    }

    /** The same for a return the server sends as text (the scheme detail's FundReturn*). */
    public static void setReturnValue(Context context, TextView view, String value) {
        setReturnValue(context, view, value == null || value.trim().isEmpty() ? null : toDouble(value));
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (view != null) {
            // Hides the soft keyboard tied to that view's window, and a null view does nothing.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openUrl(Context context, String url) {
        Utility.openUrl(context, url);
    }

    /** A profile value as shown and sent: "" for a missing one, trimmed otherwise. */
    public static String formatValue(String value) {
        return Utility.trimOrEmpty(value);
    }

    public static String safeString(String value) {
        return value == null ? "" : value;
    }

    /** The server sends the token and the user's id, name, e-mail and mobile Base64-encoded (UTF-8). */
    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // DEFAULT accepts padded standard Base64, including line breaks.
            return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ex) {
            // Text that is not valid Base64 is returned unchanged, so an already plain value
            // passes through.
            return value;
        }
    }
}

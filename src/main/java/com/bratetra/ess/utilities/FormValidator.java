/*
 * Static helpers for the expense forms: amount text is reduced to its number, a claim model is
 * turned into JSON with Gson, a GSTIN field is checked against a 15-character pattern with its
 * error shown or cleared on the layout, and entered dd-MM-yyyy dates are checked against a period
 * whose bounds may arrive in any of four formats. Nothing is kept between calls, and each date
 * check parses its bounds anew, so callers can pass the raw strings they received.
 */
package com.bratetra.ess.utilities;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bratetra.ess.R;
import com.bratetra.ess.models.monthlyExpModels.MonClaimMainModel;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks and conversions shared by the monthly expense forms (lodging, travel, other expenses).
 */
public class FormValidator {

    /**
     * GSTIN layout: state code, PAN, entity number, "Z", check character.
     */
    private static final Pattern GSTIN_PATTERN =
            Pattern.compile("^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9A-Z]Z[0-9A-Z]$");

    /**
     * Formats the period and request dates arrive in, tried in this order.
     */
    private static final String[] BOUND_DATE_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy", "dd-MMM-yyyy", "dd/MM/yyyy"};

    /**
     * The number in a shown amount, ignoring grouping commas and any currency sign; 0 when there
     * is none.
     */
    public static double parseNumber(String text) {
        if (text == null)
            return 0;
        // Everything but digits, the dot and the minus sign is dropped, so "₹1,234.50" becomes
        // "1234.50" and yields 1234.5.
        String number = text.replaceAll("[^0-9.\\-]", "");
        return Utility.parseDoubleOrZero(number);
    }

    /**
     * The whole claim model as one JSON string, built with a new Gson per call and Gson's default
     * field naming.
     */
    public static String serializeClaim(MonClaimMainModel claimModel) {
        return new Gson().toJson(claimModel);
    }

    /**
     * An empty GSTIN passes; otherwise it must have the GSTIN layout. A wrong one is marked on the
     * field.
     */
    public static boolean validateGstin(Activity activity, TextInputLayout gstinLayout, TextInputEditText gstinInput) {
        // Trimmed and upper-cased under Locale.US before matching, so lower-case or padded input
        // passes when its characters fit; the field's own text is left as typed.
        String gstin = gstinInput.getText() == null ? "" : gstinInput.getText().toString().trim().toUpperCase(Locale.US);
        if (gstin.isEmpty()) {
            Utility.clearInputError(gstinLayout);
            return true;
        }
        // The pattern must match the whole string of exactly 15 characters, so any extra or
        // missing character fails.
        if (!GSTIN_PATTERN.matcher(gstin).matches()) {
            Utility.showInputError(gstinLayout, activity.getString(R.string.please_enter_valid_gstin));
            return false;
        }
        Utility.clearInputError(gstinLayout);
        return true;
    }

    /**
     * Explains what the GSTIN field expects.
     */
    public static void showGstinInfoDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.gstin_info)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * True when the entered from and to dates (dd-MM-yyyy; an empty to date is not checked) lie
     * within the range from rangeStart to rangeEnd. A range that is not given does not limit
     * anything. Otherwise the message is shown and false returned.
     */
    public static boolean validateDateRange(String rangeStart, String rangeEnd, CoordinatorLayout coordinatorLayout,
                                            String fromDate, String toDate, int messageId) {
        Date start = parseBound(rangeStart);
        Date end = parseBound(rangeEnd);
        // With no usable bound there is nothing to check, and the entered dates are not even
        // parsed.
        if (start == null && end == null)
            return true;

        Date from = Utility.isNullOrEmpty(fromDate) ? null : Utility.parseDate("dd-MM-yyyy", fromDate);
        Date to = Utility.isNullOrEmpty(toDate) ? null : Utility.parseDate("dd-MM-yyyy", toDate);

        // Bounds are inclusive, because only a day strictly before the start or strictly after the
        // end counts as outside.
        if (isOutside(from, start, end) || isOutside(to, start, end)) {
            Utility.showErrorSnackBar(coordinatorLayout, messageId, Snackbar.LENGTH_LONG);
            return false;
        }
        return true;
    }

    private static boolean isOutside(Date date, Date start, Date end) {
        // An empty entered date never counts as outside, so a form with only a from date is judged
        // on that date alone.
        if (date == null)
            return false;
        return (start != null && date.before(start)) || (end != null && date.after(end));
    }

    /**
     * The date part of a range bound, or null when it is empty or in none of the known formats.
     */
    private static Date parseBound(String value) {
        if (Utility.isNullOrEmpty(value))
            return null;
        for (String format : BOUND_DATE_FORMATS) {
            try {
                // A non-lenient parser rejects a day or month out of range instead of rolling it
                // into the next month. A new parser is made for each attempt, so no
                // SimpleDateFormat with its mutable state is shared.
                SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
                parser.setLenient(false);
                // Formatting to dd-MM-yyyy and parsing back drops the time of day, so a start
                // bound that carries a time still admits an entered date on its own day, which
                // parses at midnight.
                Date date = parser.parse(value.trim());
                // Only the day counts
                return Utility.parseDate("dd-MM-yyyy", Utility.formatDate("dd-MM-yyyy", date));
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        // Reached only when every format failed; the bound then limits nothing.
        return null;
    }
}

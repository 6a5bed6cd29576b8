/*
 * Reformats an amount field while the user types, grouping digits with commas and keeping at most
 * two decimals, then notifies a callback after each change. onTextChanged computes the formatted
 * text and writes it back into the field, and afterTextChanged passes the field to
 * AmountFormatCallback.
 */
package com.bratetra.ess.customClasses;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.bratetra.ess.utilities.Utility;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AmountTextWatcher implements TextWatcher {
    private AmountFormatCallback listener;
    private AppCompatEditText editText;
    private AppCompatActivity activity;

    public interface AmountFormatCallback{
        void afterFormat(AppCompatEditText editText);
    }

    public AmountTextWatcher(AppCompatEditText editText, AppCompatActivity activity, AmountFormatCallback listener){
        this.editText = editText;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * True when the text after the first dot is a number above zero: "12.05" gives true, while
     * "12.", "12.0" and "12" give false.
     */
    private boolean hasDecimals(String str){
        String[] split = str.split("\\.");
        if(split.length > 1 && new BigInteger(split[1]).signum() > 0)
            return true;
        return false;
    }

    private String formatAmount(double amt){
        // With several grouping separators DecimalFormat uses the last interval, so this groups by
        // three. With US separators, 1234567.891 formats as "1,234,567.89".
        DecimalFormat decimalFormat =new DecimalFormat("#,##,###.##", DecimalFormatSymbols.getInstance(Locale.US));
        return decimalFormat.format(amt);
    }

    private void formatText(AppCompatEditText editText, CharSequence s){
        // Format to Integer or Double
        double amount;
        String replaced = "";
        try {
            if (s.toString().length() > 0)
            {
                // Text with a dot and a zero or empty fraction is left as typed, so the user can
                // enter "12." or "12.0" before the next digit without the dot being stripped.
                if(s.toString().contains(".")) {
                    if(hasDecimals(s.toString())){
                        amount = Utility.parseDoubleOrZero(s.toString().replace(",", ""));
                        replaced = formatAmount(amount);
                    }
                    else
                    {
                        replaced = s.toString();
                    }
                }
                else{
                    // Commas are removed before parsing because the field holds text this watcher
                    // formatted earlier. For example, "1,234" plus a typed 5 gives "1,2345", which
                    // parses as 12345 and shows as "12,345".
                    amount = Utility.parseDoubleOrZero(s.toString().replace(",",""));
                    replaced = formatAmount(amount);
                }
                // setText fires this watcher again, and the second pass formats the text to the
                // same string, so the equality check ends the recursion. The cursor then moves to
                // the end.
                if(!editText.getText().toString().equals(replaced) && replaced.length() > 0) {
                    editText.setText(replaced);
                    editText.setSelection(editText.getText().length());
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        formatText(editText, s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for every change, including the nested one caused by setText, so the callback may
        // be called more than once per keystroke.
        listener.afterFormat(editText);
    }
}

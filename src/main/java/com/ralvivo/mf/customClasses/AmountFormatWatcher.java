/*
 * Trims surplus decimal digits from an amount input as the user types. Once the text fits, it
 * clears the input's error and passes the input to the listener. The number of allowed decimals is
 * counted once, from the pattern, in the constructor; the context argument is kept by no field.
 */
package com.ralvivo.mf.customClasses;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Watches an amount (or units) input: keeps at most as many decimals as its pattern has after the
 * point (an amount: two), clears the error shown on it and tells the listener.
 */
public class AmountFormatWatcher implements TextWatcher {

    public interface AmountFormatListener {
        void onTextChanged(AppCompatEditText view);
    }

    private final EditText input;
    private final AmountFormatListener listener;
    private final int decimals;

    public AmountFormatWatcher(EditText input, Context context, AmountFormatListener listener) {
        this(input, context, "#########.##", listener);
    }

    public AmountFormatWatcher(EditText input, Context context, String pattern, AmountFormatListener listener) {
        this.input = input;
        this.listener = listener;
        // Counts the pattern's characters after the point: "#########.##" gives 12 - 9 - 1 = 2,
        // and a pattern with no point gives 0.
        this.decimals = pattern.contains(".") ? pattern.length() - pattern.indexOf('.') - 1 : 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int point = s.toString().indexOf('.');
        if (point >= 0 && s.length() - point - 1 > decimals) {
            // Deleting the tail edits s, which runs afterTextChanged again on the trimmed text, so
            // the return keeps the listener from running twice. With two decimals, "12.345" loses
            // index 5 onward and becomes "12.34". With zero decimals the point goes too, so "12.5"
            // becomes "12", but a lone trailing "12." is kept because nothing follows the point.
            s.delete(point + decimals + (decimals == 0 ? 0 : 1), s.length());
            return;
        }
        input.setError(null);
        // The cast needs the watched input to be an AppCompatEditText, otherwise it throws
        // ClassCastException.
        listener.onTextChanged((AppCompatEditText) input);
    }
}

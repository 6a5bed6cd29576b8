/*
 * A TextWatcher that, after each edit, clears the watched input's error and passes the input to
 * the listener. The context argument is kept by no field.
 */
package com.ralvivo.mf.customClasses;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Watches an input: each change clears the error shown on it and tells the listener.
 */
public class InputTextWatcher implements TextWatcher {

    public interface TextListener {
        void onTextChanged(AppCompatEditText view);
    }

    private final EditText input;
    private final TextListener listener;

    public InputTextWatcher(EditText input, Context context, TextListener listener) {
        this.input = input;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing here removes a validation error as soon as the user starts correcting the
        // field.
        input.setError(null);
        // The cast needs the watched input to be an AppCompatEditText, otherwise the first edit
        // throws ClassCastException.
        listener.onTextChanged((AppCompatEditText) input);
    }
}

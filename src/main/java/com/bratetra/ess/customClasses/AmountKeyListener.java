/*
 * Limits what can be entered in amount fields to unsigned decimal numbers, and asks the keyboard
 * for a numeric decimal layout.
 */
package com.bratetra.ess.customClasses;

import android.text.InputType;
import android.text.method.DigitsKeyListener;

/**
 * Key listener of the amount fields: digits and a decimal point, no sign.
 */
public class AmountKeyListener extends DigitsKeyListener {

    private static final char[] ACCEPTED = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.'};

    public AmountKeyListener() {
        // No sign and decimal allowed, so the base filter drops a minus sign and any second
        // decimal point.
        super(false, true);
    }

    @Override
    protected char[] getAcceptedChars() {
        return ACCEPTED;
    }

    @Override
    public int getInputType() {
        // Numeric class with the decimal flag, which requests a number pad that has a decimal key.
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }
}

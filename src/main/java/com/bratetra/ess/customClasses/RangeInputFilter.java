package com.bratetra.ess.customClasses;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only if the result is a number within the two bounds, in either order, and is at
 * most 4 characters long.
 */
public class RangeInputFilter implements InputFilter
{
    private int minValue, maxValue;

    public RangeInputFilter(int min, int max)
    {
        minValue = min;
        maxValue = max;
    }

    /**
     * The bounds may be given in either order: isInRange(10, 1, 5) is true.
     */
    private boolean isInRange(int a, int b, int c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
    /**
     * callback function for filtering the entered text
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        try {
            // The candidate appends the new text to the existing text, so it only matches the real
            // result for input typed at the end.
            String prev =  dest.toString() + source.toString();
            int input = Integer.parseInt(dest.toString() + source.toString()); //create the resulting text
            if(isInRange(minValue,maxValue,input) && prev.length() <= 4) // if it matches limits, return null to accept it
                return null;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Returning "" drops the inserted text, which also happens for anything that does not
        // parse as an int.
        return ""; //return "" if entered data does not matches the limits
    }
}

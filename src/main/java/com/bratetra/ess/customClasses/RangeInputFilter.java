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
            // The candidate replaces the edited range of the existing text with the new text, so it
            // matches the real result wherever the edit happens.
            String prev =  dest.toString().substring(0, dstart) + source.subSequence(start, end) + dest.toString().substring(dend);
            int input = Integer.parseInt(prev); //create the resulting text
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

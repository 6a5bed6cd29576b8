/*
 * Sets up the two input fields of a bank form: the IFSC field takes a single line of text with
 * capitals switched on, and the branch-name field is disabled.
 */
package com.ralvivo.mf.utils;

import android.text.InputType;
import android.widget.EditText;

/**
 * Input helpers of the bank screens.
 */
public class Utilities {

    /**
     * The IFSC is typed on one line in capitals; the branch name is filled from the IFSC look-up,
     * so it is not typed until the look-up finds none.
     */
    public static void setupInputFields(EditText ifscInput, EditText branchNameInput) {
        ifscInput.setSingleLine(true);
        ifscInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        branchNameInput.setEnabled(false);
    }
}

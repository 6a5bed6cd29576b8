/*
 * Each request model is serialized by a fresh Gson with default settings, which leave out fields
 * whose value is null. The GSTIN methods only forward to FormValidator, so its result and its
 * dialog are what callers see.
 */
package com.bratetra.ess.utilities;

import android.app.Activity;

import com.bratetra.ess.models.newMonthlyExpenseModels.AttachmentModels.SaveAttachmentReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CheckTravelEligibilityReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEClaimMainReqModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

/**
 * JSON request bodies and GSTIN checks of the new expense stepper.
 */
public class ExpenseJsonUtils {

    public static String toJsonClaimMain(CreateMEClaimMainReqModel claimMain) {
        // The returned text is the request body, with the field names Gson takes from the model
        // class.
        return new Gson().toJson(claimMain);
    }

    public static String toJsonSaveAttachment(SaveAttachmentReqModel saveAttachment) {
        return new Gson().toJson(saveAttachment);
    }

    /**
     * Same default settings as the other two, so a null field is absent from the body rather than
     * sent as null.
     */
    public static String toJsonTravelEligibility(CheckTravelEligibilityReqModel travelEligibility) {
        return new Gson().toJson(travelEligibility);
    }

    /**
     * Same check as FormValidator.validateGstin.
     */
    public static boolean validateGstin(Activity activity, TextInputLayout gstinLayout, TextInputEditText gstinInput) {
        return FormValidator.validateGstin(activity, gstinLayout, gstinInput);
    }

    /**
     * Same dialog as FormValidator.showGstinInfoDialog.
     */
    public static void showGstinInfoDialog(Activity activity) {
        FormValidator.showGstinInfoDialog(activity);
    }
}

/*
 * Drives the amount step of a multi-step expense entry screen: the main claim amount, its tax as
 * one figure or as CGST, SGST or IGST parts, and a second allowance (DA for travelling, boarding
 * for lodging). On resume it posts the current detail with the other stored details to an
 * eligibility endpoint, whose reply fills the eligibility labels and reruns the totals. Focus
 * loss, the GST checkbox and the CGST/IGST radios each recompute derived fields. Saving clamps
 * amounts, copies them into the host activity's detailRequest, sends a validate-only create-claim
 * request, and on success merges the result into the shared ExpenseDataHolder list.
 */
package com.bratetra.ess.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bratetra.ess.R;
import com.bratetra.ess.activities.AddExpenseStepperActivity;
import com.bratetra.ess.controller.api.ExpenseApiController;
import com.bratetra.ess.models.newMonthlyExpenseModels.CheckTravelEligibilityReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEClaimMainReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEDetailReqModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.GSTSlabModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.GridTabRespModel;
import com.bratetra.ess.models.newMonthlyExpenseModels.TravelClaimTypeV2ResponseModel;
import com.bratetra.ess.retrofit.ResponseCallback;
import com.bratetra.ess.retrofit.RequestHandler;
import com.bratetra.ess.utilities.Utility;
import com.bratetra.ess.utilities.ExpenseDataHolder;
import com.bratetra.ess.utilities.ExpenseJsonUtils;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as its own click, GST checkbox, focus and network callback listener, so each handler
 * below switches on the view id or the response tag to tell its sources apart.
 */
public class FragmentClaimAmount extends Fragment implements View.OnClickListener, ResponseCallback,
        CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {
    /**
     * Set in onAttach by casting the host context, so the host must be an
     * AddExpenseStepperActivity; detailRequest, claimMainRequest, the editing flag and the pager
     * are all read and written through it, which makes the activity the owner of the detail being
     * built.
     */
    private AddExpenseStepperActivity parentActivity;

    /**
     * Invisible layer whose touch listener clears focus from the focused text field, which fires
     * onFocusChange with hasFocus false and so runs that field's recalculation when the user taps
     * elsewhere.
     */
    private FrameLayout touchInterceptorAFrame;
    private View view;
    private CoordinatorLayout clStepper;
    private AppCompatButton btnBack, btnSave, btnSaveAndAddNew;
    private TextInputLayout txtILActualAmt, txtILGstIn, txtILIgst, txtILDAWithBill, txtILDaWithoutBill,
            txtILActualAmtSecondAllowance, txtILSecondAllowanceTaxAmount;
    /**
     * Editable amounts; edtDaTotalAmt is disabled in deaultHideShowResetValues and only written by
     * code, and edTotalTaxAmount is overwritten with the component sum on each tax recalculation.
     */
    private TextInputEditText
            edtActualAmount,
            edtTaxAmount,
            edtCgst,
            edtSgst,
            edtIgst,
            edtGstIn,
            edtVendorName,
            edTotalTaxAmount,
            edtSecondAllowanceActualAmount,
            edtSecondAllowanceTaxAmount,
            edtDaWithBill,
            edtDaWithoutBill,
            edtDaTotalAmt,
            edtTotalBillAmount,
            edtBoardingTotal;
    /**
     * Labels rather than inputs, yet the eligibility, approved and deducted figures shown here are
     * parsed back as numbers by the calculations and by the save path, so their text is part of
     * the working state.
     */
    private AppCompatTextView tvltotaleligibamount,
            tvApprovedAmt,
            tvDeductedAmt,
            tvMainAllowanceTitle,
            tvSecondAllowanceTitle,
            tvSecondAllowanceTotalEligbiAmount,
            tvSecondAllowanceApprovedAmt,
            tvSecondAllowanceDeductedAmt,
            lblSecondAllowanceTotalEligibilityTitle,
            lblSecondAllowanceApprovedAmountTitle,
            lblSecondAllowanceDeductedAmountTitle,
            tvBeatType;

    private LinearLayout layoutSgstCgst,
            layoutGstDetails,
            layoutTaxAmount,
            layoutBeatType,
            layoutTotalEligibility,
            layoutApprovedAmt,
            layoutDeductedAmt,
            layoutDaTotal,
            layoutBoardingTotalAmout,
            layoutTotalBillAmount,
            layoutSecondAllowance,
            layoutSecondAllowanceApprovedAmt,
            layoutSecondAllowanceDeductedAmt,
            layoutSecondAllowanceTotalElig, layoutGSTSlab;
    private View viewHorLineMainAllowance;
    private TextInputLayout layoutTotalTaxAmount;
    private AppCompatSpinner spinnerGstSlab;
    private AppCompatCheckBox checkBoxGstApplicable;
    private AppCompatImageView imgGstInHelp;
    private RadioButton radioButtonCgst, radioButtonIgst;
    private RadioGroup radioGroupCgstIgst;
    /**
     * Tab key that selects the branch in every per-type switch; the values handled are
     * "TravellingExpense", "LodingExpense", "Enroute", "Conveyance", "Incidental" and
     * "OtherExpense", spelled exactly so. The switches match case-sensitively while the if-tests
     * use equalsIgnoreCase, and a value outside this set matches no switch case, so no eligibility
     * label or detail amount is set for it.
     */
    private String selectedExpenseType = "TravellingExpense";
    /**
     * Server message from the last successful create-claim reply, handed back to the caller as the
     * "successFromActivity" result extra.
     */
    private String strSucessValidationMsg = "";
    /**
     * Regenerated on every onResume; for a new detail it becomes the detail's id, and the
     * eligibility handler uses it to pick the current item out of the reply when no details are
     * stored yet.
     */
    private String curruntDetailUUID = "";
    /**
     * Set by the save buttons before the request goes out, so the asynchronous success handler
     * knows whether to prepare a new detail or finish the activity.
     */
    private boolean isSaveAndAddNewClicked;

    private RequestHandler retrofitGenericCallImplementor;
    /**
     * Kept only so onDestroy can cancel whichever requests are still in flight.
     */
    private Call callCreateExpenseClaim, callCheckTravelEligibility;
    /**
     * Starts as an empty model so the calculations can read the number of days and the excess
     * flags before the eligibility reply arrives without a null check; the reply replaces it.
     */
    private CreateMEDetailReqModel travelEligibilityResponseDetail = new CreateMEDetailReqModel();
    /**
     * Copied from the activity in onAttach; the view setup and lodging calculations dereference it
     * without a null check, so it must be set before
     * hideShowViewsBasedOnSelectedClaimTypeAndExpenseType runs.
     */
    private TravelClaimTypeV2ResponseModel selectedTravelClaimType;
    /**
     * Created on first use by showProgressDialog and then reused; every response and failure
     * callback dismisses it.
     */
    private ProgressDialog progressDialog;

    /**
     * Boarding deducted amount = boarding actual + boarding tax - boarding approved, for example
     * 1200 + 144 - 1000 gives "344.0". A blank or zero approved label means nothing has been
     * approved yet, and the label is set to "0" instead; if approved exceeds the sum the result is
     * negative, e.g. 500 + 0 - 800 gives "-300.0".
     */
    private void CalculateBoardingDeductedAmount() {
        if ((!Utility.isNullOrEmpty(tvSecondAllowanceApprovedAmt.getText().toString())) && Utility.parseDoubleOrZero(tvSecondAllowanceApprovedAmt.getText().toString()) != 0) {
            double deductedamt = Utility.parseDoubleOrZero(edtSecondAllowanceActualAmount.getText().toString())
                    + Utility.parseDoubleOrZero(edtSecondAllowanceTaxAmount.getText().toString())
                    - Utility.parseDoubleOrZero(tvSecondAllowanceApprovedAmt.getText().toString());
            tvSecondAllowanceDeductedAmt.setText(String.valueOf(deductedamt));
        } else {
            tvSecondAllowanceDeductedAmt.setText("0");
        }
    }

    /**
     * DA form of the same rule with no tax term: DA actual - DA approved, e.g. 700 - 600 gives
     * "100.0", or "0" while approved is blank or zero. It writes the same label as
     * CalculateBoardingDeductedAmount, so when both run the later call decides the shown value;
     * for travelling the hidden second tax field stays "0", so the two formulas give the same
     * number there.
     */
    private void CalculateDADeductedAmount() {
        if ((!Utility.isNullOrEmpty(tvSecondAllowanceApprovedAmt.getText().toString())) && Utility.parseDoubleOrZero(tvSecondAllowanceApprovedAmt.getText().toString()) != 0) {
            double deductedamt = Utility.parseDoubleOrZero(edtSecondAllowanceActualAmount.getText().toString())
                    - Utility.parseDoubleOrZero(tvSecondAllowanceApprovedAmt.getText().toString());
            tvSecondAllowanceDeductedAmt.setText(String.valueOf(deductedamt));
        } else {
            tvSecondAllowanceDeductedAmt.setText("0");
        }
    }

    /**
     * Main deducted amount = actual + tax - approved, where tax is the GST total if GST is in use
     * and the single tax field otherwise. Example: actual 1000, tax field 50, GSTIN blank, CGST 90
     * and SGST 90 with total 180 shown, approved 1000: GST counts as used, so 1000 + 180 - 1000
     * gives "180.0". A blank or zero approved label gives "0".
     */
    private void CalculateDeductedAmount() {
        if ((!Utility.isNullOrEmpty(tvApprovedAmt.getText().toString())) && Utility.parseDoubleOrZero(tvApprovedAmt.getText().toString()) != 0) {
            double actualamount = Utility.parseDoubleOrZero(edtActualAmount.getText().toString());
            double taxamount = Utility.parseDoubleOrZero(edtTaxAmount.getText().toString());
            double approvedamount = Utility.parseDoubleOrZero(tvApprovedAmt.getText().toString());
            double totaltxamount = Utility.parseDoubleOrZero(edTotalTaxAmount.getText().toString());

            String gstin = edtGstIn.getText().toString();
            double sgst = Utility.parseDoubleOrZero(Objects.requireNonNull(edtSgst.getText()).toString());
            double cgst = Utility.parseDoubleOrZero(Objects.requireNonNull(edtCgst.getText()).toString());
            double igst = Utility.parseDoubleOrZero(Objects.requireNonNull(edtIgst.getText()).toString());

            double deductedamount = 0.0;
            // GST counts as used when a GSTIN is typed or any component is non-zero; the bill
            // total and the save path make the same choice but test the components with > 0 rather
            // than != 0.
            if (!Utility.isNullOrEmpty(gstin) || cgst != 0 || sgst != 0 || igst != 0) {
                deductedamount = totaltxamount;
            } else {
                deductedamount = taxamount;
            }
            deductedamount = (actualamount + deductedamount) - approvedamount;
            tvDeductedAmt.setText(String.valueOf(deductedamount));
        } else {
            tvDeductedAmt.setText("0");
        }
    }

    /**
     * Total bill = main amount + tax, except for lodging whose claim type does not convert per-day
     * tariff to a total, where the main amount is a per-day tariff multiplied by the number of
     * days from the eligibility reply. Example: tariff 2000, 3 days, GST total 360 gives "6360.0".
     * Tax is chosen as in CalculateDeductedAmount, using the GST total when GST is in use.
     */
    private void CalculateTotalBillAmount() {
        String gstin = edtGstIn.getText().toString();
        double noOfDays = travelEligibilityResponseDetail.getNumberOfDays();
        double actualAmount = Utility.parseDoubleOrZero(edtActualAmount.getText().toString());
        double sgst = Utility.parseDoubleOrZero(Objects.requireNonNull(edtSgst.getText()).toString());
        double cgst = Utility.parseDoubleOrZero(Objects.requireNonNull(edtCgst.getText()).toString());
        double igst = Utility.parseDoubleOrZero(Objects.requireNonNull(edtIgst.getText()).toString());
        double txamount = Utility.parseDoubleOrZero(Objects.requireNonNull(edtTaxAmount.getText()).toString());
        double totaltxamount = Utility.parseDoubleOrZero(Objects.requireNonNull(edTotalTaxAmount.getText()).toString());
        double totalBillAmount = 0;
        if (!Utility.isNullOrEmpty(gstin) || sgst > 0 || cgst > 0 || igst > 0) {
            txamount = totaltxamount;
        }
        // Short-circuiting means the claim type is only read for lodging, so the other types do
        // not depend on it here.
        if (selectedExpenseType.equalsIgnoreCase("LodingExpense") && !selectedTravelClaimType.isConvertLodgingperdaytototal()) {
            // Zero, negative or NaN day counts fall back to 1, so before the eligibility reply (0
            // days) the bill equals one day's tariff plus tax, e.g. 2000 + 360 = 2360.
            noOfDays = !(noOfDays > 0) ? 1 : noOfDays;
            totalBillAmount = (actualAmount * noOfDays) + txamount;
        } else {
            totalBillAmount = actualAmount + txamount;
        }
        edtTotalBillAmount.setText(String.valueOf(totalBillAmount));
    }

    /**
     * Boarding total = boarding actual + boarding tax for lodging, e.g. 500 + 60 gives "560.0";
     * every other type writes "0", since the boarding section only appears for lodging.
     */
    private void CalculateTotalBoardingAmount() {
        double boardingactualAmount = Utility.parseDoubleOrZero(Objects.requireNonNull(edtSecondAllowanceActualAmount.getText()).toString());
        double boardingtxamount = Utility.parseDoubleOrZero(Objects.requireNonNull(edtSecondAllowanceTaxAmount.getText()).toString());
        double boardingtotal = 0;

        if (selectedExpenseType.equalsIgnoreCase("LodingExpense")) {
            boardingtotal = boardingactualAmount + boardingtxamount;
        } else {
            boardingtotal = 0;
        }
        edtBoardingTotal.setText(String.valueOf(boardingtotal));
    }

    /**
     * Sums DA with bill and without bill and shows it as the DA total while it stays within the DA
     * eligibility label. If the sum exceeds a positive eligibility, e.g. 300 + 250 = 550 against
     * 500, all three fields are reset to "0"; when eligibility is 0 or blank nothing is changed at
     * all.
     */
    private void CalculateTotalDA() {

        double totalEligibleAmount = Utility.parseDoubleOrZero(tvSecondAllowanceTotalEligbiAmount.getText().toString());
        double totalDAAmount = 0;

        totalDAAmount = (Utility.parseDoubleOrZero(edtDaWithBill.getText().toString())) + (Utility.parseDoubleOrZero(edtDaWithoutBill.getText().toString()));

        if (totalEligibleAmount > 0) {
            if (totalDAAmount > totalEligibleAmount) {
                edtDaWithBill.setText("0");
                edtDaWithoutBill.setText("0");
                edtDaTotalAmt.setText("0");
            } else {
                edtDaTotalAmt.setText(String.valueOf(totalDAAmount));
            }
        }
    }

    /**
     * Recomputes total tax as CGST + SGST + IGST and checks it against a cap: for lodging without
     * per-day-to-total conversion the cap is tariff times days, otherwise it is the main amount.
     * If any single component, the previously shown total, or the sum exceeds the cap, a snackbar
     * is shown and all components reset to "0". Example: non-lodging amount 1000 with CGST 600 and
     * SGST 600 gives 1200 > 1000, so everything is cleared and the total becomes "0.0"; lodging
     * tariff 1000 over 2 days with the same tax passes, since the cap is 2000.
     */
    private void CalculateTotalTaxAmount() {
        double actualAmount = Utility.parseDoubleOrZero(Objects.requireNonNull(edtActualAmount.getText()).toString());
        double sgst = Utility.parseDoubleOrZero(Objects.requireNonNull(edtSgst.getText()).toString());
        double cgst = Utility.parseDoubleOrZero(Objects.requireNonNull(edtCgst.getText()).toString());
        double igst = Utility.parseDoubleOrZero(Objects.requireNonNull(edtIgst.getText()).toString());
        double totaltxamount = Utility.parseDoubleOrZero(Objects.requireNonNull(edTotalTaxAmount.getText()).toString());
        double calculatedtxamount = sgst + cgst + igst;

        // With no positive main amount the cap check is skipped entirely, so any component values
        // are kept and summed.
        if (actualAmount > 0) {
            if (selectedExpenseType.equalsIgnoreCase("LodingExpense")) {
                if (!selectedTravelClaimType.isConvertLodgingperdaytototal()) {
                    // Number of days from the eligibility reply, raised to 1 when not positive,
                    // multiplied by the per-day tariff to form the cap.
                    double perdayamount = travelEligibilityResponseDetail.getNumberOfDays() > 0 ? travelEligibilityResponseDetail.getNumberOfDays() : 1;
                    double actualperday = perdayamount * Utility.parseDoubleOrZero(edtActualAmount.getText().toString());
                    if (cgst > actualperday || igst > actualperday || sgst > actualperday || totaltxamount > actualperday || (cgst + igst + sgst) > actualperday) {
                        Utility.showInfoSnackBarHtml(clStepper, getString(R.string.tax_amt_cannot_greater_than_actual_amt), Snackbar.LENGTH_LONG);
                        edtCgst.setText("0");
                        edtSgst.setText("0");
                        edtIgst.setText("0");
                        calculatedtxamount = 0.0;
                    }
                } else {
                    if (cgst > actualAmount || igst > actualAmount || sgst > actualAmount || totaltxamount > actualAmount || (cgst + igst + sgst) > actualAmount) {
                        Utility.showInfoSnackBarHtml(clStepper, getString(R.string.tax_amt_cannot_greater_than_actual_amt), Snackbar.LENGTH_LONG);
                        edtCgst.setText("0");
                        edtSgst.setText("0");
                        edtIgst.setText("0");
                        calculatedtxamount = 0.0;
                    }
                }
            } else {
                if (cgst > actualAmount || igst > actualAmount || sgst > actualAmount || totaltxamount > actualAmount || (cgst + igst + sgst) > actualAmount) {
                    Utility.showInfoSnackBarHtml(clStepper, getString(R.string.tax_amt_cannot_greater_than_actual_amt), Snackbar.LENGTH_LONG);
                    edtCgst.setText("0");
                    edtSgst.setText("0");
                    edtIgst.setText("0");
                    calculatedtxamount = 0.0;
                }
            }
        }
        // The total is always overwritten with the component sum, or 0 after a reset, so a figure
        // typed straight into the total field does not survive this call; the deducted amount and
        // bill total are then refreshed from the new value.
        edTotalTaxAmount.setText(String.valueOf(calculatedtxamount));
        CalculateDeductedAmount();
        CalculateTotalBillAmount();
    }

    /**
     * Gate for both save buttons. When the GST checkbox is ticked and any component is non-zero,
     * GSTIN and vendor name must both be filled and the GSTIN must pass
     * ExpenseJsonUtils.validateGstin; each failure shows a snackbar and returns false. Otherwise
     * it refreshes every derived field so that the save path reads current totals from the labels,
     * and returns true.
     */
    private boolean validateDetailData() {
        boolean isGstInApplicble = checkBoxGstApplicable.isChecked();
        double sgst = Utility.parseDoubleOrZero(Objects.requireNonNull(edtSgst.getText()).toString());
        double cgst = Utility.parseDoubleOrZero(Objects.requireNonNull(edtCgst.getText()).toString());
        double igst = Utility.parseDoubleOrZero(Objects.requireNonNull(edtIgst.getText()).toString());

        //Check Gst if checkbox checked
        if (isGstInApplicble && (sgst != 0 || igst != 0 || cgst != 0)) {
            if (Utility.isEmpty(edtGstIn) || Utility.isEmpty(edtVendorName)) {
                Utility.showErrorSnackBar(clStepper, R.string.please_enter_gstin_and_vendor_nm, Snackbar.LENGTH_LONG);
                return false;
            } else if (!Utility.isEmpty(edtGstIn)) {
                boolean isValid = ExpenseJsonUtils.validateGstin(parentActivity, txtILGstIn, edtGstIn);
                if (!isValid) {
                    Utility.showErrorSnackBar(clStepper, R.string.please_enter_valid_gstin, Snackbar.LENGTH_LONG);
                    return false;
                }
            }
        }
        // CalculateTotalTaxAmount also calls CalculateDeductedAmount and CalculateTotalBillAmount,
        // so those two end up computed from the final tax total even though they run earlier in
        // this sequence too.
        CalculateDeductedAmount();
        CalculateDADeductedAmount();
        CalculateBoardingDeductedAmount();
        calculateDaWithBillWithoutBillAmounts();
        CalculateTotalBoardingAmount();
        CalculateTotalTaxAmount();
        CalculateTotalBillAmount();
        return true;
    }

    /**
     * Copies the eligibility reply into the labels per expense type: travelling shows the fare
     * eligibility rate as main and per-day DA eligibility as second allowance, plus beat type;
     * lodging shows per-day DA eligibility as main and boarding eligibility as second; Enroute,
     * Conveyance, Incidental and OtherExpense show only expense eligibility. The tax recalculation
     * afterwards refreshes the deducted amount and bill total, which depend on the reply's number
     * of days.
     */
    private void processTravelEligibilityResponse() {
        switch (selectedExpenseType) {
            case "TravellingExpense": {
                tvltotaleligibamount.setText(String.valueOf(travelEligibilityResponseDetail.getTravelFareEligibilityRate()));
                tvSecondAllowanceTotalEligbiAmount.setText(String.valueOf(travelEligibilityResponseDetail.getPerDayDAEligibility()));
                tvBeatType.setText(Utility.trimOrEmpty(travelEligibilityResponseDetail.getBeatType()));
                break;
            }
            case "LodingExpense": {
                tvltotaleligibamount.setText(String.valueOf(travelEligibilityResponseDetail.getPerDayDAEligibility()));
                tvSecondAllowanceTotalEligbiAmount.setText(String.valueOf(travelEligibilityResponseDetail.getBoardingEligibility()));
                break;
            }
            case "Enroute":
            case "Conveyance":
            case "Incidental":
            case "OtherExpense":
                tvltotaleligibamount.setText(String.valueOf(travelEligibilityResponseDetail.getExpenseEligibility()));
                break;
        }
        CalculateTotalTaxAmount();
    }

    /**
     * Clamps typed amounts down to the shown eligibility unless the claim allows deviation or the
     * reply allows excess input. The main amount uses the general excess flag; the second
     * allowance is only clamped for travelling (DA flag) and lodging (boarding flag). Example:
     * eligibility 1500 and entered 1800 sets the field to "1500.0". Because the labels read 0
     * until the reply fills them, a positive entry made before then is clamped to "0.0" when
     * neither a flag nor deviation applies.
     */
    private void ResetUserInputAmountBasedOnEligibility() {
        boolean isAllowExcessInput = travelEligibilityResponseDetail.isAllowExcessInput();
        boolean isAllowExcessInputForDA = travelEligibilityResponseDetail.isAllowExcessInputForDA();
        boolean isAllowExcessInputForBoarding = travelEligibilityResponseDetail.getBoardingAllowExcessInput();

        //for main amount
        if (!Utility.isNullOrEmpty(Objects.requireNonNull(edtActualAmount.getText()).toString())) {
            // Blank or non-positive entries are left as they are; only amounts above zero are
            // compared with eligibility.
            double enteredAmt = Utility.parseDoubleOrZero(edtActualAmount.getText().toString());
            if (enteredAmt > 0) {
                double eligibilityAmt = Utility.parseDoubleOrZero(tvltotaleligibamount.getText().toString());

                if (!parentActivity.claimMainRequest.isAllowDeviation() && !isAllowExcessInput) {
                    if (enteredAmt > eligibilityAmt) {
                        edtActualAmount.setText(String.valueOf(eligibilityAmt));
                    }
                }
            }
        }

        //for Second allowance
        if (selectedExpenseType.equalsIgnoreCase("TravellingExpense")) {
            if (!Utility.isNullOrEmpty(Objects.requireNonNull(edtSecondAllowanceActualAmount.getText()).toString())) {
                double enteredDAAmt = Utility.parseDoubleOrZero(edtSecondAllowanceActualAmount.getText().toString());
                if (enteredDAAmt > 0) {
                    double enteredEligibleAmt = Utility.parseDoubleOrZero(tvSecondAllowanceTotalEligbiAmount.getText().toString());

                    if (!parentActivity.claimMainRequest.isAllowDeviation() && !isAllowExcessInputForDA) {
                        if (enteredDAAmt > enteredEligibleAmt) {
                            edtSecondAllowanceActualAmount.setText(String.valueOf(enteredEligibleAmt));
                        }
                    }
                }
            }
        } else if (selectedExpenseType.equalsIgnoreCase("LodingExpense")) {
            if (!Utility.isNullOrEmpty(Objects.requireNonNull(edtSecondAllowanceActualAmount.getText()).toString())) {
                double enteredBoardingAmt = Utility.parseDoubleOrZero(edtSecondAllowanceActualAmount.getText().toString());
                if (enteredBoardingAmt > 0) {
                    double enteredEligibleAmt = Utility.parseDoubleOrZero(tvSecondAllowanceTotalEligbiAmount.getText().toString());

                    if (!parentActivity.claimMainRequest.isAllowDeviation() && !isAllowExcessInputForBoarding) {
                        if (enteredBoardingAmt > enteredEligibleAmt) {
                            edtSecondAllowanceActualAmount.setText(String.valueOf(enteredEligibleAmt));
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves every on-screen figure into the activity's detailRequest just before the validate-only
     * request is built. Shared fields (GST parts, GSTIN, vendor, tax, slab, bill total, approved,
     * deducted) are written for every type; the per-type switch then fills the eligibility fields
     * and the final Amount, which includes tax for travelling, lodging, Enroute and OtherExpense
     * but not for Conveyance and Incidental.
     */
    private void passAllAmountInCurruntDetailOnSave() {
        double actualAmt = Utility.parseDoubleOrZero(edtActualAmount.getText().toString());
        double secondAllowanceActualAmt = Utility.parseDoubleOrZero(edtSecondAllowanceActualAmount.getText().toString());
        double secondAllowanceTxAmt = Utility.parseDoubleOrZero(edtSecondAllowanceTaxAmount.getText().toString());
        double boardingTotalAmt = Utility.parseDoubleOrZero(edtBoardingTotal.getText().toString());
        double billAmount = Utility.parseDoubleOrZero(edtTotalBillAmount.getText().toString());
        double sgst = Utility.parseDoubleOrZero(edtSgst.getText().toString());
        double cgst = Utility.parseDoubleOrZero(edtCgst.getText().toString());
        double igst = Utility.parseDoubleOrZero(edtIgst.getText().toString());
        String gst = edtGstIn.getText().toString();
        String vendorNm = edtVendorName.getText().toString();

        double totalTxAmt = Utility.parseDoubleOrZero(edTotalTaxAmount.getText().toString());
        double Tamount = Utility.parseDoubleOrZero(edtTaxAmount.getText().toString());

        // Tax sent with the detail is the GST total when GST is in use and the single tax field
        // otherwise, matching how the bill total was computed.
        if (!Utility.isNullOrEmpty(gst) || sgst > 0 || cgst > 0 || igst > 0) {
            Tamount = totalTxAmt;
        }


        String gstSlabId = null;
        // A selection whose string form is "Select" is the placeholder inserted by
        // fillRequiredDatas, so it leaves the slab id null, as does an empty spinner.
        if (spinnerGstSlab.getSelectedItem() != null && !spinnerGstSlab.getSelectedItem().toString().equals("Select")) {
            GSTSlabModel slabModel = (GSTSlabModel) spinnerGstSlab.getAdapter().getItem(spinnerGstSlab.getSelectedItemPosition());
            gstSlabId = slabModel.getId();
        }

        boolean isAllowExcessInputForDA = travelEligibilityResponseDetail.isAllowExcessInput();
        String gstStateCode = travelEligibilityResponseDetail.getGSTStateCode();

        // Written for every expense type from the reply, independent of the switch below.
        parentActivity.detailRequest.setPerDayDAEligibilityRate(travelEligibilityResponseDetail.getPerDayDAEligibilityRate());
        double approvedAmt = Utility.parseDoubleOrZero(tvApprovedAmt.getText().toString());
        double deductedAmt = Utility.parseDoubleOrZero(tvDeductedAmt.getText().toString());
        double totalElig = Utility.parseDoubleOrZero(tvltotaleligibamount.getText().toString());
        double SAtotalElig = Utility.parseDoubleOrZero(tvSecondAllowanceTotalEligbiAmount.getText().toString());
        double SAapprovedamt = Utility.parseDoubleOrZero(tvSecondAllowanceApprovedAmt.getText().toString());
        double SAdeductedamt = Utility.parseDoubleOrZero(tvSecondAllowanceDeductedAmt.getText().toString());

        parentActivity.detailRequest.setSGSTAmount(sgst);
        parentActivity.detailRequest.setCGSTAmount(cgst);
        parentActivity.detailRequest.setIGSTAmount(igst);
        parentActivity.detailRequest.setGSTNumber(gst);
        parentActivity.detailRequest.setVendorName(vendorNm);
        parentActivity.detailRequest.setTaxAmount(Tamount);
        parentActivity.detailRequest.setGSTSlabID(gstSlabId);
        parentActivity.detailRequest.setAllowExcessInput(isAllowExcessInputForDA);
        parentActivity.detailRequest.setGSTStateCode(gstStateCode);
        parentActivity.detailRequest.setTotalBillAmount(billAmount);
        parentActivity.detailRequest.setApprovedAmount(approvedAmt);
        parentActivity.detailRequest.setDeductedAmount(deductedAmt);
        double amount = 0.0;
        switch (selectedExpenseType) {
            case "TravellingExpense": {
                parentActivity.detailRequest.setTravelFareEligibility(totalElig);
                parentActivity.detailRequest.setPerDayDAEligibility(SAtotalElig);
                parentActivity.detailRequest.setDAApproved(SAapprovedamt);
                amount = 0.0;
                parentActivity.detailRequest.setDADeducted(SAdeductedamt);
                // DA is added to the amount only when the claim type shows DA details; in
                // with/without-bill mode the DA total field is used and the two parts are stored
                // too, otherwise the single second-allowance amount. Example: fare 1000, tax 0, DA
                // total 400 gives Amount 1400.
                if (selectedTravelClaimType != null && selectedTravelClaimType.isShowDADetails()) {
                    if (selectedTravelClaimType.isShowDAWithAndWithOutBillColumn()) {
                        amount = Utility.parseDoubleOrZero(edtDaTotalAmt.getText().toString());
                        parentActivity.detailRequest.setDAWithBill(Utility.parseDoubleOrZero(edtDaWithBill.getText().toString()));
                        parentActivity.detailRequest.setDAWOBill(Utility.parseDoubleOrZero(edtDaWithoutBill.getText().toString()));
                    } else {
                        amount = Utility.parseDoubleOrZero(edtSecondAllowanceActualAmount.getText().toString());
                    }
                    parentActivity.detailRequest.setDATotal(amount);
                }
                parentActivity.detailRequest.setGrossAmount(actualAmt);
                parentActivity.detailRequest.setFare(actualAmt);
                parentActivity.detailRequest.setAmount(actualAmt + Tamount + amount);
                parentActivity.detailRequest.setAllowExcessInputForDA(travelEligibilityResponseDetail.isAllowExcessInputForDA());
                parentActivity.detailRequest.setBeatType(travelEligibilityResponseDetail.getBeatType());
                break;
            }
            case "LodingExpense": {
                parentActivity.detailRequest.setPerDayDAEligibility(totalElig);
                parentActivity.detailRequest.setBoardingEligibility(SAtotalElig);
                parentActivity.detailRequest.setApprovedBoardingAmount(SAapprovedamt);
                parentActivity.detailRequest.setDeductedBoardingAmount(SAdeductedamt);
                parentActivity.detailRequest.setTariffAfterDiscount(actualAmt);
                parentActivity.detailRequest.setBoardingTotal(secondAllowanceActualAmt);
                parentActivity.detailRequest.setBoardingTaxAmount(secondAllowanceTxAmt);
                // Lodging amount is tariff times days (days at least 1) unless the claim type
                // converts per-day to total, in which case the tariff itself; a non-positive
                // tariff gives 0. Example: tariff 2000, 3 days, tax 360, boarding 500, boarding
                // tax 60 gives Amount 6000 + 360 + 500 + 60 = 6920.
                amount = actualAmt > 0 ? !selectedTravelClaimType.isConvertLodgingperdaytototal() ? (travelEligibilityResponseDetail.getNumberOfDays() > 0 ? travelEligibilityResponseDetail.getNumberOfDays() : 1) * actualAmt : actualAmt : 0;
                parentActivity.detailRequest.setAmount(amount + Tamount + secondAllowanceActualAmt + secondAllowanceTxAmt);
                parentActivity.detailRequest.setBoardingAllowExcessInput(travelEligibilityResponseDetail.getBoardingAllowExcessInput());
                break;
            }
            case "Enroute": {
                parentActivity.detailRequest.setExpenseEligibility(totalElig);
                parentActivity.detailRequest.setGrossAmount(actualAmt);
                parentActivity.detailRequest.setAmount(actualAmt + Tamount);
                break;
            }
            case "Conveyance":
            case "Incidental": {
                parentActivity.detailRequest.setExpenseEligibility(totalElig);
                parentActivity.detailRequest.setGrossAmount(actualAmt);
                // These two types store the amount without tax, unlike Enroute and OtherExpense.
                parentActivity.detailRequest.setAmount(actualAmt);
                break;
            }
            case "OtherExpense": {
                parentActivity.detailRequest.setExpenseEligibility(totalElig);
                parentActivity.detailRequest.setGrossAmount(actualAmt);
                parentActivity.detailRequest.setAmount(actualAmt + Tamount);
                break;
            }
        }
    }

    /**
     * Wires the widgets to this fragment's handlers. The CGST/IGST radio group shows one scheme
     * and zeroes the fields of the other, so only one scheme feeds the tax total at a time; ten
     * amount fields report focus loss to onFocusChange.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setListners() {
        checkBoxGstApplicable.setOnCheckedChangeListener(this);
        btnSave.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnSaveAndAddNew.setOnClickListener(this);
        imgGstInHelp.setOnClickListener(this);
        radioGroupCgstIgst.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbCgst: {
                        layoutSgstCgst.setVisibility(View.VISIBLE);
                        txtILIgst.setVisibility(View.GONE);
                        // Zeroing the hidden component keeps it out of the total tax sum and the
                        // over-amount check.
                        edtIgst.setText("0");
                        break;
                    }
                    case R.id.rbIgst: {
                        layoutSgstCgst.setVisibility(View.GONE);
                        txtILIgst.setVisibility(View.VISIBLE);
                        edtCgst.setText("0");
                        edtSgst.setText("0");
                        break;
                    }

                }
            }
        });
        edtActualAmount.setOnFocusChangeListener(this);
        edtTaxAmount.setOnFocusChangeListener(this);
        edtSecondAllowanceActualAmount.setOnFocusChangeListener(this);
        edtSecondAllowanceTaxAmount.setOnFocusChangeListener(this);
        edtCgst.setOnFocusChangeListener(this);
        edtSgst.setOnFocusChangeListener(this);
        edtIgst.setOnFocusChangeListener(this);
        edTotalTaxAmount.setOnFocusChangeListener(this);
        edtDaWithBill.setOnFocusChangeListener(this);
        edtDaWithoutBill.setOnFocusChangeListener(this);

        // On ACTION_DOWN it clears focus from a focused TextInputEditText, which triggers
        // onFocusChange and its recalculation; returning false lets the touch continue to the
        // views underneath. Any error is printed and swallowed.
        touchInterceptorAFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        View focus = parentActivity.getCurrentFocus();
                        if (focus instanceof TextInputEditText)
                            focus.clearFocus();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Looks up every widget from the inflated layout except the snackbar anchor clStepper, which
     * lives in the activity's layout. In editing mode the save-and-add-new button is hidden, so
     * only plain save is offered for an existing detail.
     */
    private void getAllWidgets(View view) {
        clStepper = parentActivity.findViewById(R.id.clStepperActivity);
        touchInterceptorAFrame = view.findViewById(R.id.invisibleFrame);
        btnBack = view.findViewById(R.id.btnMeClaimAmountBack);
        btnSave = view.findViewById(R.id.btnSaveClaimAmountME);
        btnSaveAndAddNew = view.findViewById(R.id.btnSaveAndAddNewME);
        txtILActualAmt = view.findViewById(R.id.txtILActualAmt);

        edtActualAmount = view.findViewById(R.id.edtActualAmountClaimStepper);
        edtSecondAllowanceActualAmount = view.findViewById(R.id.secondAllowanceedtActualAmount);
        edtTaxAmount = view.findViewById(R.id.edtTaxAmountClaimStepper);
        edtSecondAllowanceTaxAmount = view.findViewById(R.id.secondAllowanceedtTaxAmount);
        txtILGstIn = view.findViewById(R.id.txtILGstIn);
        edtGstIn = view.findViewById(R.id.edtGstInClaimStepper);
        edtVendorName = view.findViewById(R.id.edtVendorNMClaimStepper);
        edtCgst = view.findViewById(R.id.edtCgstClaimStepper);
        edtSgst = view.findViewById(R.id.edtSgstClaimStepper);
        txtILIgst = view.findViewById(R.id.txtIlIgst);
        edtIgst = view.findViewById(R.id.edtIgstClaimStepper);
        layoutSgstCgst = view.findViewById(R.id.layoutCgstsgstContainer);
        layoutTotalTaxAmount = view.findViewById(R.id.layoutTotalTaxAmount);

        checkBoxGstApplicable = view.findViewById(R.id.chbGstApplicable);
        layoutGstDetails = view.findViewById(R.id.layoutGstDetail);
        layoutTaxAmount = view.findViewById(R.id.layoutTaxAmountClaimME);
        layoutGSTSlab = view.findViewById(R.id.layoutGStSlabDetail);
        spinnerGstSlab = view.findViewById(R.id.spGstTaxSlab);
        layoutTotalBillAmount = view.findViewById(R.id.layoutTotalBillAmount);
        layoutBoardingTotalAmout = view.findViewById(R.id.layoutBoardingTotal);
        edTotalTaxAmount = view.findViewById(R.id.edtTotalTaxAmount);
        tvltotaleligibamount = view.findViewById(R.id.tvltotaleligibamount);
        tvSecondAllowanceTotalEligbiAmount = view.findViewById(R.id.secondAllowancetvltotaleligibamount);
        layoutSecondAllowance = view.findViewById(R.id.secondAllowanceLayout);
        tvMainAllowanceTitle = view.findViewById(R.id.tvMainAllowanceName);
        tvSecondAllowanceTitle = view.findViewById(R.id.tvSecondAllowanceName);
        viewHorLineMainAllowance = view.findViewById(R.id.mainAllowanceHorLine);
        txtILActualAmtSecondAllowance = view.findViewById(R.id.txtILActualAmountSecondAllowance);
        txtILSecondAllowanceTaxAmount = view.findViewById(R.id.txtILSecondAllowanceTaxAmount);
        txtILDAWithBill = view.findViewById(R.id.txtILDAWithBill);
        txtILDaWithoutBill = view.findViewById(R.id.txtILDAWithOutBill);
        edtDaWithBill = view.findViewById(R.id.edtDaWillBill);
        edtDaWithoutBill = view.findViewById(R.id.edtDaWithoutBill);
        layoutDaTotal = view.findViewById(R.id.layoutDATotal);
        edtDaTotalAmt = view.findViewById(R.id.edtDATotalAmt);
        radioGroupCgstIgst = view.findViewById(R.id.rgCgstIgst);
        radioButtonCgst = view.findViewById(R.id.rbCgst);
        radioButtonIgst = view.findViewById(R.id.rbIgst);
        edtTotalBillAmount = view.findViewById(R.id.edtTotalBillAmount);
        edtBoardingTotal = view.findViewById(R.id.edtBoardingTotal);
        layoutBeatType = view.findViewById(R.id.layoutBeatType);
        layoutTotalEligibility = view.findViewById(R.id.layoutTotalAmountEligibility);
        layoutApprovedAmt = view.findViewById(R.id.layoutApprovedAmount);
        layoutDeductedAmt = view.findViewById(R.id.layoutDeductedAmount);
        layoutSecondAllowanceTotalElig = view.findViewById(R.id.SecondAllowanceLayoutTotalEligblity);
        layoutSecondAllowanceApprovedAmt = view.findViewById(R.id.secondAllowancelayoutApprovedAmount);
        layoutSecondAllowanceDeductedAmt = view.findViewById(R.id.secondAllowanceLayoutDeductionAmount);
        tvApprovedAmt = view.findViewById(R.id.tvApprovedAmount);
        tvDeductedAmt = view.findViewById(R.id.tvDeductedAmount);
        tvSecondAllowanceApprovedAmt = view.findViewById(R.id.secondAllowancetvApprovedAmount);
        tvSecondAllowanceDeductedAmt = view.findViewById(R.id.secondAllowancetvDeductionAmount);
        lblSecondAllowanceTotalEligibilityTitle = view.findViewById(R.id.SecondAllowancelbltotaleligibamount);
        lblSecondAllowanceApprovedAmountTitle = view.findViewById(R.id.secondAllowancelblApprovedAmount);
        lblSecondAllowanceDeductedAmountTitle = view.findViewById(R.id.secondAllowanceLblDeductionAmt);
        imgGstInHelp = view.findViewById(R.id.imgGstInHelp);
        tvBeatType = view.findViewById(R.id.tvAddMonTravelBeatType);
        if (parentActivity.editing) {
            btnSaveAndAddNew.setVisibility(View.GONE);
        }

    }

    /**
     * Ticked: the single tax field is hidden and zeroed, and the GST section and total are shown.
     * Unticked: the single tax field returns, GSTIN, vendor and all components are cleared, and
     * the slab spinner goes back to position 0, the placeholder. Either way the previous tax
     * figure is dropped, and the totals are recomputed.
     */
    private void updateviewOncheckChange() {
        boolean isChecked = checkBoxGstApplicable.isChecked();
        if (isChecked) {
            layoutTaxAmount.setVisibility(View.GONE);
            edtTaxAmount.setText("0");
            layoutGstDetails.setVisibility(View.VISIBLE);
            layoutTotalTaxAmount.setVisibility(View.VISIBLE);
        } else {
            layoutTaxAmount.setVisibility(View.VISIBLE);
            layoutGstDetails.setVisibility(View.GONE);
            edtGstIn.setText("");
            edtVendorName.setText("");
            edtSgst.setText("0");
            edtCgst.setText("0");
            edtIgst.setText("0");
            layoutTotalTaxAmount.setVisibility(View.GONE);
            if (spinnerGstSlab.getSelectedItem() != null) {
                spinnerGstSlab.setSelection(0);
            }
        }
        CalculateTotalTaxAmount();
    }

    /**
     * Save path after validation: blanks become "0", amounts are clamped, figures are copied into
     * detailRequest and the claim is marked validate-only. The detail list then sent is the stored
     * list with the current detail added (new) or swapped in for its stored copy by id (editing),
     * minus all OtherAutoAllowance entries. The stored list in ExpenseDataHolder is not changed
     * here; that happens only on a successful reply.
     */
    private void peoceedForCreateClaimExpense() {
        setNullAmountsToZero();
        ResetUserInputAmountBasedOnEligibility();
        passAllAmountInCurruntDetailOnSave();
        parentActivity.claimMainRequest.setOnlyValidateNotSave(true);

        ArrayList<CreateMEDetailReqModel> allDetails = new ArrayList();
        ArrayList<CreateMEDetailReqModel> currentDetails = ExpenseDataHolder.getInstance().getExpenseDetails();
        // An edited detail that is no longer in the stored list is not added again
        boolean addCurrentDetail = true;
        if (parentActivity.editing) {
            ArrayList<CreateMEDetailReqModel> existingDetails = ExpenseDataHolder.getInstance().getExpenseDetails();
            allDetails.addAll(existingDetails);
            String id = parentActivity.detailRequest.getId();

            addCurrentDetail = false;
            for (int j = 0; j < existingDetails.size(); j++) {
                if (existingDetails.get(j).getId().equals(id)) {

                    // Index j is valid in the copy because allDetails was filled from the same
                    // list just before; the old version is dropped and the edited detailRequest is
                    // appended below.
                    allDetails.remove(j);
                    addCurrentDetail = true;
                    break;
                }
            }
        } else {
            if (currentDetails != null && currentDetails.size() > 0) {
                allDetails.addAll(currentDetails);
            }
        }
        if (addCurrentDetail) {
            allDetails.add(parentActivity.detailRequest);
        }

        // A separate copy is filtered so the auto allowance items are removed only from what is
        // sent, using the stored list as the source of items to drop.
        ArrayList<CreateMEDetailReqModel> listAfterRemoveOtherAllowance = new ArrayList(allDetails);
        ArrayList<CreateMEDetailReqModel> autoallownaceLineItemList = ExpenseDataHolder.getInstance().getExpenseDetails();
        for (CreateMEDetailReqModel model : autoallownaceLineItemList) {
            if (model.getDetailDataInputType().equalsIgnoreCase("OtherAutoAllowance"))
                listAfterRemoveOtherAllowance.remove(model);
        }

        parentActivity.claimMainRequest.setDetail(listAfterRemoveOtherAllowance);
        callCreateMonthlyExpenseClaimApiWithValidateOnly();
    }

    /**
     * Only when a connection is available: shows the wait dialog, serializes claimMainRequest and
     * starts the request through the shared RequestHandler, whose reply reaches onSuccessResponse
     * or a failure callback. Without a connection nothing is sent from here.
     */
    private void callCreateMonthlyExpenseClaimApiWithValidateOnly() {
        if (Utility.checkInternetConnection(clStepper)) {
            showProgressDialog(getString(R.string.wait_for_a_while));
            String request = ExpenseJsonUtils.toJsonClaimMain(parentActivity.claimMainRequest);
            callCreateExpenseClaim = ExpenseApiController.getInstance().createMonthlyExpenseClaim2(retrofitGenericCallImplementor, clStepper, request, null, null);
        }

    }

    /**
     * Takes no arguments; all state comes from the host activity in onAttach.
     */
    public static FragmentClaimAmount newInstance() {
        return new FragmentClaimAmount();
    }

    /**
     * Entry point that configures the step for a tab. It resets all fields and visibility for the
     * claim type, restores approved and deducted amounts when editing, lets the per-type method
     * show its sections and refill its fields, then restores GST state and recomputes totals. The
     * order matters: the reset clears every value, so anything restored before it would be lost.
     */
    public void hideShowViewsBasedOnSelectedClaimTypeAndExpenseType(GridTabRespModel respModel) {
        selectedExpenseType = respModel.getTab();
        hideShowViewsBasedOnClaimType();
        if (parentActivity.editing) {
            tvApprovedAmt.setText(String.valueOf(parentActivity.detailRequest.getApprovedAmount()));
            tvDeductedAmt.setText(String.valueOf(parentActivity.detailRequest.getDeductedAmount()));
        }
        switch (selectedExpenseType) {
            case "TravellingExpense": {
                hideShowAndFillOnEditTravellingExpenseDetail();
                break;
            }
            case "LodingExpense": {
                hideShowAndFillOnEditLodgingExpenseDetail();
                break;
            }
            case "Enroute": {
                hideShowAndFillOnEditEnrouteExpenseDetail();
                break;
            }
            case "Conveyance": {
                hideShowAndFillOnEditConveyanceExpenseDetail();
                break;
            }
            case "Incidental": {
                hideShowAndFillOnEditIncidentalExpenseDetail();
                break;
            }
            case "OtherExpense": {
                hideShowAndFillOnEditOtherExpenseDetail();
                break;
            }
        }

        if (parentActivity.editing) {
            // GST counts as used for a stored detail when it has a GSTIN or a positive component.
            // Ticking the box fires updateviewOncheckChange, which zeroes the single tax field and
            // rewrites the total tax; the stored GST values are written afterwards, so they are
            // what the final recalculation sees.
            if (Utility.isNullOrEmpty(parentActivity.detailRequest.getGSTNumber()) && !(parentActivity.detailRequest.getCGSTAmount() > 0) && !(parentActivity.detailRequest.getSGSTAmount() > 0) && !(parentActivity.detailRequest.getIGSTAmount() > 0))
                checkBoxGstApplicable.setChecked(false);
            else {
                checkBoxGstApplicable.setChecked(true);
                edtGstIn.setText(parentActivity.detailRequest.getGSTNumber());
                edtVendorName.setText(parentActivity.detailRequest.getVendorName());
                edtCgst.setText(String.valueOf(parentActivity.detailRequest.getCGSTAmount()));
                edtIgst.setText(String.valueOf(parentActivity.detailRequest.getIGSTAmount()));
                edtSgst.setText(String.valueOf(parentActivity.detailRequest.getSGSTAmount()));
                edTotalTaxAmount.setText(String.valueOf(parentActivity.detailRequest.getTaxAmount()));
                // CGST is chosen when CGST or SGST is positive, otherwise IGST; checking the radio
                // fires the group listener, which zeroes the other scheme's fields, so the
                // restored values of the chosen scheme stay. Example: CGST 90, SGST 90, IGST 0
                // selects rbCgst and clears only IGST.
                if (parentActivity.detailRequest.getCGSTAmount() > 0 || parentActivity.detailRequest.getSGSTAmount() > 0)
                    radioButtonCgst.setChecked(true);
                else
                    radioButtonIgst.setChecked(true);
                // Skips the checkbox and radio transition animations so the restored state shows
                // at once.
                view.jumpDrawablesToCurrentState();
            }
            // Recomputed because the restored inputs now drive the derived labels; this is the
            // validateDetailData sequence without the GST check and the DA part check.
            CalculateDeductedAmount();
            CalculateDADeductedAmount();
            CalculateBoardingDeductedAmount();
            CalculateTotalBoardingAmount();
            CalculateTotalTaxAmount();
            CalculateTotalBillAmount();
        }
        // INVISIBLE still reserves space; when none of the three rows ended up VISIBLE they are
        // all collapsed to GONE so the block takes no room.
        if (layoutTotalEligibility.getVisibility() != View.VISIBLE && layoutApprovedAmt.getVisibility() != View.VISIBLE && layoutDeductedAmt.getVisibility() != View.VISIBLE) {
            layoutTotalEligibility.setVisibility(View.GONE);
            layoutApprovedAmt.setVisibility(View.GONE);
            layoutDeductedAmt.setVisibility(View.GONE);
        }
    }

    /**
     * Travelling: the eligibility row is hidden when the claim type hides fare eligibility, GST
     * and bill total are shown together, and the DA section appears only when DA details are
     * enabled, either as with-bill and without-bill parts whose hints carry the claim type's
     * percentages or as one DA amount field. When editing, the fare goes into the main amount and
     * DA values go into whichever DA fields this mode shows.
     */
    private void hideShowAndFillOnEditTravellingExpenseDetail() {
        tvMainAllowanceTitle.setText(R.string.travel);
        layoutTotalEligibility.setVisibility(selectedTravelClaimType.isHideTravelFareEligibiltyColumn() ? View.GONE : View.VISIBLE);
        if (selectedTravelClaimType.isShowGSTDetails()) {
            checkBoxGstApplicable.setVisibility(View.VISIBLE);
            layoutTaxAmount.setVisibility(View.VISIBLE);
            layoutTotalBillAmount.setVisibility(View.VISIBLE);
        } else {
            checkBoxGstApplicable.setVisibility(View.GONE);
            layoutTaxAmount.setVisibility(View.GONE);
            layoutTotalBillAmount.setVisibility(View.GONE);
        }

        if (selectedTravelClaimType.isShowDADetails()) {
            layoutSecondAllowance.setVisibility(View.VISIBLE);
            tvSecondAllowanceTitle.setText(R.string.da_allowance_detail);
            lblSecondAllowanceTotalEligibilityTitle.setText(getString(R.string.total_da_eligibility));
            lblSecondAllowanceApprovedAmountTitle.setText(getString(R.string.da_approved_amt));
            lblSecondAllowanceDeductedAmountTitle.setText(getString(R.string.da_deducted_amt));

            if (selectedTravelClaimType.isShowDAWithAndWithOutBillColumn()) {
                txtILDAWithBill.setVisibility(View.VISIBLE);
                txtILDAWithBill.setHint(getResources().getString(R.string.da_with_bill_new) + " (" + selectedTravelClaimType.getDAWithBillPercentage() + ")");
                txtILDaWithoutBill.setVisibility(View.VISIBLE);
                txtILDaWithoutBill.setHint(getResources().getString(R.string.da_without_biill_new) + " (" + selectedTravelClaimType.getDAWithOutBillPercentage() + ")");
                layoutDaTotal.setVisibility(View.VISIBLE);
                txtILActualAmtSecondAllowance.setVisibility(View.GONE);

            } else {
                txtILDAWithBill.setVisibility(View.GONE);
                txtILDaWithoutBill.setVisibility(View.GONE);
                layoutDaTotal.setVisibility(View.GONE);
                txtILActualAmtSecondAllowance.setVisibility(View.VISIBLE);
                txtILActualAmtSecondAllowance.setHint(getResources().getString(R.string.actual_da_amount));
            }
        }
        layoutBeatType.setVisibility(selectedTravelClaimType.isShowBeatType() ? View.VISIBLE : View.GONE);

        if (parentActivity.editing) {
            edtActualAmount.setText(String.valueOf(parentActivity.detailRequest.getFare()));
            edtTaxAmount.setText(String.valueOf(parentActivity.detailRequest.getTaxAmount()));
            edtSgst.setText(String.valueOf(parentActivity.detailRequest.getSGSTAmount()));
            edtCgst.setText(String.valueOf(parentActivity.detailRequest.getCGSTAmount()));
            edtIgst.setText(String.valueOf(parentActivity.detailRequest.getIGSTAmount()));
            edtGstIn.setText(parentActivity.detailRequest.getGSTNumber());
            edtVendorName.setText(parentActivity.detailRequest.getVendorName());
            tvSecondAllowanceApprovedAmt.setText(String.valueOf(parentActivity.detailRequest.getDAApproved()));
            tvSecondAllowanceDeductedAmt.setText(String.valueOf(parentActivity.detailRequest.getDADeducted()));
            if (selectedTravelClaimType.isShowDADetails()) {
                if (selectedTravelClaimType.isShowDAWithAndWithOutBillColumn()) {
                    edtDaWithBill.setText(String.valueOf(parentActivity.detailRequest.getDAWithBill()));
                    edtDaWithoutBill.setText(String.valueOf(parentActivity.detailRequest.getDAWOBill()));
                    edtDaTotalAmt.setText(String.valueOf(parentActivity.detailRequest.getDATotal()));
                } else {
                    edtSecondAllowanceActualAmount.setText(String.valueOf(parentActivity.detailRequest.getDATotal()));
                }
            }
        }
    }

    /**
     * Lodging: eligibility and single tax are always shown, the GST checkbox only if the claim
     * type allows GST in lodging, and the main field hint is the claim type's tariff column name
     * when set, otherwise a default string. Boarding inputs, tax and total appear only when the
     * claim type enables boarding. When editing, the tariff after discount fills the main amount
     * and boarding values are restored only when boarding is shown.
     */
    private void hideShowAndFillOnEditLodgingExpenseDetail() {
        tvMainAllowanceTitle.setText(R.string.lodging_allowance);
        viewHorLineMainAllowance.setVisibility(View.VISIBLE);
        layoutTotalEligibility.setVisibility(View.VISIBLE);
        layoutTaxAmount.setVisibility(View.VISIBLE);
        if (selectedTravelClaimType.isShowGSTInLodging()) {
            checkBoxGstApplicable.setVisibility(View.VISIBLE);
        } else {
            checkBoxGstApplicable.setVisibility(View.GONE);
        }
        txtILActualAmt.setHint(Utility.isNullOrEmpty(selectedTravelClaimType.getLodgingPerDayTariffColumnName()) ? getResources().getString(R.string.per_day_tariff_after_disc_non_mandatory) : selectedTravelClaimType.getLodgingPerDayTariffColumnName());

        if (selectedTravelClaimType.isShowBoardingInLodging()) {
            txtILSecondAllowanceTaxAmount.setVisibility(View.VISIBLE);
            layoutSecondAllowance.setVisibility(View.VISIBLE);
            tvSecondAllowanceTitle.setText(R.string.boarding_allowance);
            layoutBoardingTotalAmout.setVisibility(View.VISIBLE);
            lblSecondAllowanceDeductedAmountTitle.setText(getString(R.string.boarding_deducted_amt));
        }
        layoutTotalBillAmount.setVisibility(View.VISIBLE);

        if (parentActivity.editing) {
            edtActualAmount.setText(String.valueOf(parentActivity.detailRequest.getTariffAfterDiscount()));
            edtTaxAmount.setText(String.valueOf(parentActivity.detailRequest.getTaxAmount()));
            edtSgst.setText(String.valueOf(parentActivity.detailRequest.getSGSTAmount()));
            edtCgst.setText(String.valueOf(parentActivity.detailRequest.getCGSTAmount()));
            edtIgst.setText(String.valueOf(parentActivity.detailRequest.getIGSTAmount()));
            edtGstIn.setText(parentActivity.detailRequest.getGSTNumber());
            edtVendorName.setText(parentActivity.detailRequest.getVendorName());
            tvSecondAllowanceApprovedAmt.setText(String.valueOf(parentActivity.detailRequest.getApprovedBoardingAmount()));
            tvSecondAllowanceDeductedAmt.setText(String.valueOf(parentActivity.detailRequest.getDeductedBoardingAmount()));
            if (selectedTravelClaimType.isShowBoardingInLodging()) {
                edtSecondAllowanceActualAmount.setText(String.valueOf(parentActivity.detailRequest.getBoardingTotal()));
                edtSecondAllowanceTaxAmount.setText(String.valueOf(parentActivity.detailRequest.getBoardingTaxAmount()));
            }
        }
    }

    /**
     * Enroute: no section title or divider, no bill total, eligibility shown; the tax field stays
     * hidden as left by the reset, though an edited detail's tax is still written into it and
     * counted in the saved Amount.
     */
    private void hideShowAndFillOnEditEnrouteExpenseDetail() {
        tvMainAllowanceTitle.setText("");
        viewHorLineMainAllowance.setVisibility(View.GONE);
        layoutTotalBillAmount.setVisibility(View.GONE);
        layoutTotalEligibility.setVisibility(View.VISIBLE);
        if (parentActivity.editing) {
            edtActualAmount.setText(String.valueOf(parentActivity.detailRequest.getGrossAmount()));
            edtTaxAmount.setText(String.valueOf(parentActivity.detailRequest.getTaxAmount()));
        }
    }

    /**
     * Conveyance: same layout as Enroute; the tax restored on edit is not part of the saved Amount
     * for this type.
     */
    private void hideShowAndFillOnEditConveyanceExpenseDetail() {
        tvMainAllowanceTitle.setText("");
        viewHorLineMainAllowance.setVisibility(View.GONE);
        layoutTotalEligibility.setVisibility(View.VISIBLE);
        layoutTotalBillAmount.setVisibility(View.GONE);
        if (parentActivity.editing) {
            edtActualAmount.setText(String.valueOf(parentActivity.detailRequest.getGrossAmount()));
            edtTaxAmount.setText(String.valueOf(parentActivity.detailRequest.getTaxAmount()));
        }
    }

    /**
     * Incidental: like Conveyance, except that the eligibility row follows the claim type's hide
     * flag for incidental eligibility.
     */
    private void hideShowAndFillOnEditIncidentalExpenseDetail() {
        tvMainAllowanceTitle.setText("");
        viewHorLineMainAllowance.setVisibility(View.GONE);
        layoutTotalEligibility.setVisibility(selectedTravelClaimType.isHideIncidentalTotalExpenseEligibilityColumn() ? View.GONE : View.VISIBLE);
        layoutTotalBillAmount.setVisibility(View.GONE);
        if (parentActivity.editing) {
            edtActualAmount.setText(String.valueOf(parentActivity.detailRequest.getGrossAmount()));
            edtTaxAmount.setText(String.valueOf(parentActivity.detailRequest.getTaxAmount()));
        }
    }

    /**
     * OtherExpense: the GST checkbox and single tax are shown only when the claim type allows GST
     * here, and the eligibility row and bill total row each follow their own hide flags.
     */
    private void hideShowAndFillOnEditOtherExpenseDetail() {
        tvMainAllowanceTitle.setText("");
        viewHorLineMainAllowance.setVisibility(View.GONE);
        if (selectedTravelClaimType.isShowGSTInOtherExpense()) {
            checkBoxGstApplicable.setVisibility(View.VISIBLE);
            layoutTaxAmount.setVisibility(View.VISIBLE);
        } else {
            checkBoxGstApplicable.setVisibility(View.GONE);
            layoutTaxAmount.setVisibility(View.GONE);
        }

        layoutTotalEligibility.setVisibility(selectedTravelClaimType.isHideOtherExpenseEligibility() ? View.GONE : View.VISIBLE);
        layoutTotalBillAmount.setVisibility(selectedTravelClaimType.isHideOtherExpensesTotalBillAmountColumn() ? View.GONE : View.VISIBLE);
        if (parentActivity.editing) {
            edtActualAmount.setText(String.valueOf(parentActivity.detailRequest.getGrossAmount()));
            edtTaxAmount.setText(String.valueOf(parentActivity.detailRequest.getTaxAmount()));
        }
    }

    /**
     * Resets everything first, then decides the approved and deducted rows for both sections.
     * Deducted is hidden when the claim type hides it, or when it hides admin-approved amounts and
     * isEssUser is true; approved is hidden only in the latter case. Hidden rows use INVISIBLE so
     * they keep their space until the caller collapses them. The GST slab row follows the slab
     * flag.
     */
    private void hideShowViewsBasedOnClaimType() {
        deaultHideShowResetValues();
        if (selectedTravelClaimType.isHideDeductedAmountColumn() || (selectedTravelClaimType.isHideAdminApproveAmountInESS() && selectedTravelClaimType.isEssUser())) {
            layoutDeductedAmt.setVisibility(View.INVISIBLE);
            layoutSecondAllowanceDeductedAmt.setVisibility(View.INVISIBLE);
        } else {
            layoutDeductedAmt.setVisibility(View.VISIBLE);
            layoutSecondAllowanceDeductedAmt.setVisibility(View.VISIBLE);
        }
        if (selectedTravelClaimType.isHideAdminApproveAmountInESS() && selectedTravelClaimType.isEssUser()) {
            layoutApprovedAmt.setVisibility(View.INVISIBLE);
            layoutSecondAllowanceApprovedAmt.setVisibility(View.INVISIBLE);
        } else {
            layoutApprovedAmt.setVisibility(View.VISIBLE);
            layoutSecondAllowanceApprovedAmt.setVisibility(View.VISIBLE);
        }
        layoutGSTSlab.setVisibility(selectedTravelClaimType.isShowGSTSlab() ? View.VISIBLE : View.GONE);
    }

    /**
     * Baseline for every tab switch: optional sections hidden, every amount set to "0", text
     * fields and approved/deducted labels emptied, titles and hints set to defaults. Empty
     * approved labels make the deducted calculations write "0" until a stored value is restored.
     * Unticking the GST checkbox fires its handler only if it was ticked.
     */
    private void deaultHideShowResetValues() {
        layoutSecondAllowance.setVisibility(View.GONE);
        layoutTotalBillAmount.setVisibility(View.GONE);
        layoutBoardingTotalAmout.setVisibility(View.GONE);
        checkBoxGstApplicable.setChecked(false);
        checkBoxGstApplicable.setVisibility(View.GONE);
        txtILDAWithBill.setVisibility(View.GONE);
        txtILDaWithoutBill.setVisibility(View.GONE);
        layoutDaTotal.setVisibility(View.GONE);
        // The DA total is computed from the two parts, not typed.
        edtDaTotalAmt.setEnabled(false);

        txtILSecondAllowanceTaxAmount.setVisibility(View.GONE);
        txtILActualAmtSecondAllowance.setEnabled(true);
        layoutBeatType.setVisibility(View.GONE);
        layoutTotalEligibility.setVisibility(View.GONE);
        layoutGstDetails.setVisibility(View.GONE);
        txtILActualAmtSecondAllowance.setHint(getResources().getString(R.string.actualamount));
        layoutApprovedAmt.setVisibility(View.INVISIBLE);
        layoutDeductedAmt.setVisibility(View.INVISIBLE);

        layoutSecondAllowanceApprovedAmt.setVisibility(View.INVISIBLE);
        layoutSecondAllowanceDeductedAmt.setVisibility(View.INVISIBLE);

        layoutTaxAmount.setVisibility(View.GONE);
        txtILActualAmtSecondAllowance.setVisibility(View.VISIBLE);

        edtActualAmount.setText("0");
        edtTaxAmount.setText("0");
        edtCgst.setText("0");
        edtSgst.setText("0");
        edtIgst.setText("0");
        edtTotalBillAmount.setText("0");
        edTotalTaxAmount.setText("0");
        edtDaWithBill.setText("0");
        edtDaWithoutBill.setText("0");
        edtDaTotalAmt.setText("0");
        edtSecondAllowanceActualAmount.setText("0");
        edtSecondAllowanceTaxAmount.setText("0");
        edtBoardingTotal.setText("0");

        edtGstIn.setText("");
        edtVendorName.setText("");

        txtILActualAmt.setHint(getResources().getString(R.string.actualamount));

        tvltotaleligibamount.setText("0");
        tvApprovedAmt.setText("");
        tvDeductedAmt.setText("");
        tvSecondAllowanceTotalEligbiAmount.setText("0");
        tvSecondAllowanceApprovedAmt.setText("");
        tvSecondAllowanceDeductedAmt.setText("");
        lblSecondAllowanceTotalEligibilityTitle.setText(getString(R.string.totaleligibilityamount));
        lblSecondAllowanceApprovedAmountTitle.setText(getString(R.string.approvedamount));
        lblSecondAllowanceDeductedAmountTitle.setText(getString(R.string.deductedamount));
    }

    /**
     * Puts "0" into blank amount fields before clamping and copying, so blanks are stored as zero;
     * the DA parts and the total tax field are not touched here.
     */
    private void setNullAmountsToZero() {
        if (Utility.isEmpty(edtActualAmount)) edtActualAmount.setText("0");
        if (Utility.isEmpty(edtTaxAmount)) edtTaxAmount.setText("0");
        if (Utility.isEmpty(edtCgst)) edtCgst.setText("0");
        if (Utility.isEmpty(edtSgst)) edtSgst.setText("0");
        if (Utility.isEmpty(edtIgst)) edtIgst.setText("0");
        if (Utility.isEmpty(edtSecondAllowanceActualAmount))
            edtSecondAllowanceActualAmount.setText("0");
        if (Utility.isEmpty(edtSecondAllowanceTaxAmount))
            edtSecondAllowanceTaxAmount.setText("0");
    }

    /**
     * Read twice by calculateDaWithBillWithoutBillAmounts: once to test the parts and again after
     * any reset to write the total.
     */
    private double getSumOfDaWithBillWithOutBill() {
        return Utility.parseDoubleOrZero(edtDaWithBill.getText().toString()) + Utility.parseDoubleOrZero(edtDaWithoutBill.getText().toString());
    }

    /**
     * Rejects a single tax figure above the main amount, e.g. tax 600 on 500 resets tax to "0"
     * with a snackbar; unlike the GST cap it ignores the lodging day count.
     */
    private void verifyTaxShouldNotGreaterThanActualAmount() {
        double actualAmount = Utility.parseDoubleOrZero(Objects.requireNonNull(edtActualAmount.getText()).toString());
        double taxAmount = Utility.parseDoubleOrZero(Objects.requireNonNull(edtTaxAmount.getText()).toString());
        if (taxAmount > actualAmount) {
            Utility.showInfoSnackBarHtml(clStepper, getString(R.string.tax_amt_cannot_greater_than_actual_amt), Snackbar.LENGTH_LONG);
            edtTaxAmount.setText("0");
        }
    }

    /**
     * Same check for the boarding tax against the boarding amount, e.g. tax 80 on boarding 50
     * resets the tax to "0".
     */
    private void verifyBoardingTaxShouldNotGreaterThanBoardingActual() {
        double actualAmount = Utility.parseDoubleOrZero(Objects.requireNonNull(edtSecondAllowanceActualAmount.getText()).toString());
        double taxAmount = Utility.parseDoubleOrZero(Objects.requireNonNull(edtSecondAllowanceTaxAmount.getText()).toString());
        if (taxAmount > actualAmount) {
            Utility.showInfoSnackBarHtml(clStepper, getString(R.string.tax_amt_cannot_greater_than_actual_amt), Snackbar.LENGTH_LONG);
            edtSecondAllowanceTaxAmount.setText("0");
        }
    }

    /**
     * Checks the DA parts. When detailRequest reports no DA bill given, the with-bill part is
     * forced to 0. Without deviation or excess input, the sum must not exceed a positive
     * eligibility, and with zero eligibility any positive sum is refused; a refused sum clears
     * both parts. Example: eligibility 600, no bill, without-bill 700: with-bill 0, sum 700 > 600,
     * both cleared, total "0.0". The total is then written from the parts as they stand.
     */
    private void calculateDaWithBillWithoutBillAmounts() {
        boolean isDABillRequired = parentActivity.detailRequest.isDABillGiven();
        double eligibilityAmount = Utility.parseDoubleOrZero(tvSecondAllowanceTotalEligbiAmount.getText().toString());

        boolean isAllowExcessInput = travelEligibilityResponseDetail.isAllowExcessInputForDA();
        boolean isAllowDeviation = parentActivity.claimMainRequest.isAllowDeviation();

        if (!isDABillRequired) {
            edtDaWithBill.setText("0");
        }

        double totalDAAmt = getSumOfDaWithBillWithOutBill();
        boolean canAllowToEnter = true;

        if (eligibilityAmount > 0) {
            if (!isAllowDeviation && !isAllowExcessInput && totalDAAmt > eligibilityAmount) {
                canAllowToEnter = false;
            }
        } else {
            if (!isAllowDeviation && !isAllowExcessInput && totalDAAmt > 0) {
                canAllowToEnter = false;
            }
        }

        if (!canAllowToEnter) {
            edtDaWithBill.setText("0");
            edtDaWithoutBill.setText("0");
        }
        edtDaTotalAmt.setText(String.valueOf(getSumOfDaWithBillWithOutBill()));
    }

    /**
     * Fills the GST slab spinner from the claim type's slab list when slabs are enabled, after
     * inserting a "Select" placeholder at index 0 of that same list. When editing it selects the
     * entry whose id equals the stored slab id, falling back to position 0.
     */
    private void fillRequiredDatas() {
        if (selectedTravelClaimType != null) {
            if (selectedTravelClaimType.isShowGSTSlab() && selectedTravelClaimType.getGSTSlabList() != null) {
                ArrayList<GSTSlabModel> slabList = selectedTravelClaimType.getGSTSlabList();
                slabList.add(0, new GSTSlabModel("Select"));
                ArrayAdapter arrayAdapter = new ArrayAdapter(parentActivity, R.layout.layout_spinner_item_only_text, slabList);
                spinnerGstSlab.setAdapter(arrayAdapter);
                if (parentActivity.editing) {
                    int spinnerPosition = 0;
                    for (int i = 0; i < spinnerGstSlab.getCount(); i++) {
                        GSTSlabModel selectedModel = (GSTSlabModel) spinnerGstSlab.getAdapter().getItem(i);
                        if (selectedModel.getId().equals(parentActivity.detailRequest.getGSTSlabID())) {
                            spinnerPosition = i;
                            break;
                        }
                    }
                    spinnerGstSlab.setSelection(spinnerPosition);
                }
            }
        }
    }

    /**
     * One handler with this fragment as callback serves both requests, which is why the callbacks
     * tell them apart by tag.
     */
    private void getGenericRetrofitInstance() {
        retrofitGenericCallImplementor = RequestHandler.create();
        retrofitGenericCallImplementor.setCallback(this);
    }


    /**
     * Shows the wait dialog unless the activity is finishing; the dialog is created once with the
     * wait title and reused with a new message each time. Errors while showing are printed and
     * ignored.
     */
    private void showProgressDialog(String msg) {
        try {
            if (!parentActivity.isFinishing()) {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(parentActivity, getString(R.string.wait_for_a_while), "");
                }
                progressDialog.setMessage(msg);
                if (!progressDialog.isShowing()) progressDialog.show();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs before onCreateView, which needs parentActivity; the claim type is captured once here
     * and not refreshed later.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.parentActivity = (AddExpenseStepperActivity) context;
        this.selectedTravelClaimType = this.parentActivity.travelClaimType;
    }

    /**
     * Requests eligibility for the current detail each time the page resumes while visible. The
     * activity's claimMainRequest gets the other details: when editing, a copy of the stored list
     * without the detail being edited; for a new detail, the stored list itself, while the detail
     * gets a serial one above the highest stored one and a fresh UUID as id. Example: stored
     * serials 1, 2 and 5 give 6. Nothing is sent without a connection.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible() && isAdded()) {
            curruntDetailUUID = UUID.randomUUID().toString();
            if (Utility.checkInternetConnection(clStepper)) {
                showProgressDialog(getString(R.string.wait_for_a_while));
                CheckTravelEligibilityReqModel claimMainReqModelSpecificDetail = new CheckTravelEligibilityReqModel();

                ArrayList<CreateMEDetailReqModel> currentDetails = ExpenseDataHolder.getInstance().getExpenseDetails();

                final CreateMEClaimMainReqModel mainModel = parentActivity.claimMainRequest;
                if (parentActivity.editing) {
                    ArrayList<CreateMEDetailReqModel> existingDetails = new ArrayList<CreateMEDetailReqModel>(currentDetails);

                    String id = parentActivity.detailRequest.getId();

                    for (int j = 0; j < existingDetails.size(); j++) {
                        // Removing the current detail from the copy keeps it from being sent
                        // twice, since it goes separately as the current detail.
                        if (existingDetails.get(j).getId().equals(id)) {

                            existingDetails.remove(j);
                            break;
                        }
                    }
                    mainModel.setDetail(existingDetails);
                } else {
                    mainModel.setDetail(currentDetails);
                    int max = getMax(currentDetails) + 1;
                    parentActivity.detailRequest.setSerialNo(max);
                    parentActivity.detailRequest.setId(curruntDetailUUID);
                }
                claimMainReqModelSpecificDetail.setClaimMaster(mainModel);
                claimMainReqModelSpecificDetail.setCurrentDetail(parentActivity.detailRequest);
                claimMainReqModelSpecificDetail.setCurrentStatus(parentActivity.claimAppStatus);
                boolean isTravellingAllowance = parentActivity.detailRequest.getDetailDataInputType().equals("TravellingExpense");
                // Both branches post the same serialized request and differ only in endpoint,
                // chosen by whether the current detail is travelling.
                callCheckTravelEligibility = isTravellingAllowance ? ExpenseApiController.getInstance().checkTravelEligibilityAmountForTravellingExpense2(retrofitGenericCallImplementor, clStepper, ExpenseJsonUtils.toJsonTravelEligibility(claimMainReqModelSpecificDetail)) :
                        ExpenseApiController.getInstance().checkTravelEligibilityAmount2(retrofitGenericCallImplementor, clStepper, ExpenseJsonUtils.toJsonTravelEligibility(claimMainReqModelSpecificDetail));
            }
        }
    }

    /**
     * Back moves the pager one page back. Both save buttons record which was pressed, hide the
     * keyboard, stop when validation fails and otherwise start the save path; the help icon opens
     * the GSTIN info dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMeClaimAmountBack: {
                int currentItem = parentActivity.viewPager.getCurrentItem();
                parentActivity.viewPager.setCurrentItem(currentItem - 1, true);
                break;
            }
            case R.id.btnSaveAndAddNewME: {
                isSaveAndAddNewClicked = true;
                try {
                    Utility.hideKeyboard(parentActivity, v);
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
                if (!validateDetailData()) {
                    return;
                }
                peoceedForCreateClaimExpense();
                break;
            }
            case R.id.btnSaveClaimAmountME: {
                isSaveAndAddNewClicked = false;
                try {
                    Utility.hideKeyboard(parentActivity, v);
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
                if (!validateDetailData()) {
                    return;
                }
                peoceedForCreateClaimExpense();
                break;
            }
            case R.id.imgGstInHelp:
                if (parentActivity != null)
                    ExpenseJsonUtils.showGstinInfoDialog(parentActivity);
                break;
        }
    }

    /**
     * Widgets are looked up before listeners are attached and before the spinner is filled, and
     * the request handler exists before onResume can start a call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_claim_amount, container, false);
        getAllWidgets(view);
        setListners();
        getGenericRetrofitInstance();
        fillRequiredDatas();
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the GST checkbox is registered with this listener; the id check keeps any other
        // compound button from triggering the GST layout switch.
        if (buttonView.getId() == R.id.chbGstApplicable) {
            updateviewOncheckChange();
        }
    }

    /**
     * Highest serial number in the list, or 0 for an empty list, so the first detail gets serial
     * 1.
     */
    public int getMax(ArrayList<CreateMEDetailReqModel> listData) {
        int max = 0;
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).getSerialNo() > max) {
                max = listData.get(i).getSerialNo();
            }
        }

        return max;
    }

    /**
     * Handles both replies while the activity is alive. Create: the validate-only request
     * succeeded, so the current detail is written into ExpenseDataHolder (replacing its stored
     * copy when editing, appended with the next serial when new), old auto allowance items are
     * dropped and the returned ones appended, and deviation and geo tracking figures from the
     * reply are copied onto stored details with the same id. Then the activity result is set, and
     * the flow either starts a new detail or finishes.
     */
    @Override
    public <T> void onSuccessResponse(String tag, T mainModel, String successMsg, Response err) {
        if (!parentActivity.isFinishing()) {
            switch (tag) {
                case "CreateMonthlyClaimExpense": {
                    Utility.dismissDialogSafely(progressDialog);
                    Utility.showInfoSnackBarHtml(clStepper, successMsg, Snackbar.LENGTH_INDEFINITE);
                    strSucessValidationMsg = successMsg;

                    if (mainModel != null) {
                        // An edited detail that is no longer in the stored list is not added again
                        boolean addCurrentDetail = true;
                        // When editing, the stored copy is removed by index and the new version
                        // appended at the end; if no stored detail has the id, nothing is added.
                        if (parentActivity.editing) {
                            ArrayList<CreateMEDetailReqModel> existingDetails = ExpenseDataHolder.getInstance().getExpenseDetails();
                            String id = parentActivity.detailRequest.getId();

                            addCurrentDetail = false;
                            for (int j = 0; j < existingDetails.size(); j++) {
                                if (existingDetails.get(j).getId().equals(id)) {

                                    ExpenseDataHolder.getInstance().getExpenseDetails().remove(j);
                                    addCurrentDetail = true;
                                    break;
                                }
                            }
                        } else {
                            ExpenseDataHolder.getInstance().getExpenseDetails().size();
                            parentActivity.detailRequest.setSerialNo(getMax(ExpenseDataHolder.getInstance().getExpenseDetails()) + 1);
                        }
                        if (addCurrentDetail) {
                            ExpenseDataHolder.getInstance().addExpenseDetail(parentActivity.detailRequest);
                        }

                        ArrayList<CreateMEDetailReqModel> listAutoAllowance = new ArrayList<>();
                        ArrayList<CreateMEDetailReqModel> originalList = ExpenseDataHolder.getInstance().getExpenseDetails();
                        if (originalList.size() > 0) {
                            for (int i = 0; i < originalList.size(); i++) {
                                if (originalList.get(i).getDetailDataInputType().equalsIgnoreCase("OtherAutoAllowance"))
                                    listAutoAllowance.add(originalList.get(i));
                            }
                        }

                        // Every stored OtherAutoAllowance entry is dropped so the ones in the
                        // reply replace them rather than pile up.
                        if (originalList.size() > 0) originalList.removeAll(listAutoAllowance);

                        ArrayList<CreateMEDetailReqModel> returnedLisItems = (ArrayList<CreateMEDetailReqModel>) mainModel;

                        for (CreateMEDetailReqModel model : returnedLisItems) {
                            if (model.getDetailDataInputType().equalsIgnoreCase("OtherAutoAllowance")) {

                                // Serial is the list size plus 1 at the moment of each add, so
                                // auto items get consecutive numbers after the rest, e.g. 3 stored
                                // details give 4, then 5.
                                model.setSerialNo(ExpenseDataHolder.getInstance().getExpenseDetails().size() + 1);
                                try {
                                    // Dates go through Utility.convertDateFormat from
                                    // "yyyy-MM-dd'T'HH:mm:ss" to "dd-MMM-yyyy"; time strings are
                                    // split at "T" and only the second part is converted from
                                    // HH:mm:ss to HH:mm. A failure is printed and the item is
                                    // still added with whatever was converted so far.
                                    model.setFromDate(Utility.convertDateFormat
                                            (model.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST"));
                                    model.setTillDate(Utility.convertDateFormat
                                            (model.getTillDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST"));
                                    if (!Utility.isNullOrEmpty(model.getFromTime())) {
                                        String time = model.getFromTime();
                                        String[] times = time.split("T");
                                        model.setFromTime(Utility.convertDateFormat
                                                (times[1], "HH:mm:ss", "HH:mm", "IST"));
                                    }
                                    if (!Utility.isNullOrEmpty(model.getToTime())) {
                                        String time = model.getToTime();
                                        String[] times = time.split("T");
                                        model.setToTime(Utility.convertDateFormat
                                                (times[1], "HH:mm:ss", "HH:mm", "IST"));
                                    }

                                } catch (Throwable ex) {
                                    ex.printStackTrace();
                                }
                                ExpenseDataHolder.getInstance().addExpenseDetail(model);
                            } else {
                                //Copy deviation and geo tracking data onto the stored detail
                                ArrayList<CreateMEDetailReqModel> existingDetailList = ExpenseDataHolder.getInstance().getExpenseDetails();
                                // Matching is by id ignoring case; returned non-auto details only
                                // update these figures and never add entries.
                                for (CreateMEDetailReqModel geofencingModel : existingDetailList) {
                                    if (geofencingModel.getId().equalsIgnoreCase(model.getId())) {
                                        geofencingModel.setTravelDeviationAmount(model.getTravelDeviationAmount());
                                        geofencingModel.setDeviationAmount(model.getDeviationAmount());
                                        geofencingModel.setBoardingDeviationAmount(model.getBoardingDeviationAmount());
                                        geofencingModel.setHideGeoTrackingButton(model.isHideGeoTrackingButton());
                                        geofencingModel.setTotalGeoTrackingKelometer(model.getTotalGeoTrackingKelometer());
                                    }
                                }
                            }
                        }
                    }
                    // Set before branching, so both paths record the message and the line-items
                    // flag as the activity result.
                    Intent intent = new Intent();
                    intent.putExtra("successFromActivity", strSucessValidationMsg);
                    intent.putExtra("haslineitemsadded", true);
                    parentActivity.setResult(Activity.RESULT_OK, intent);
                    if (isSaveAndAddNewClicked) {
                        parentActivity.prepareNewDetail();
                        // prepareNewDetail resets the activity's detail, and the pager returns to
                        // page index 1 for the next entry.
                        parentActivity.viewPager.setCurrentItem(1, true);
                    } else {
                        parentActivity.finish();
                    }
                    break;
                }
                // Eligibility reply. For travelling it is a list covering the sent details: each
                // entry's day count and per-day DA eligibility are copied onto the stored detail
                // with the same id, and the entry whose id matches the current detail becomes the
                // eligibility model. With no stored details only the entry carrying
                // curruntDetailUUID is used, copied onto detailRequest, and handling stops there.
                case "CheckTravelEligibilityAmount": {
                    Utility.dismissDialogSafely(progressDialog);
                    if (mainModel != null) {
                        // Same test on the detail's input type as the endpoint choice in onResume,
                        // so the list shape is expected only for travelling.
                        if (parentActivity.detailRequest.getDetailDataInputType().equals("TravellingExpense")) {
                            try {
                                ArrayList<CreateMEDetailReqModel> responseModel = (ArrayList<CreateMEDetailReqModel>) mainModel;
                                ArrayList<CreateMEDetailReqModel> originalList = ExpenseDataHolder.getInstance().getExpenseDetails();
                                if (responseModel != null && responseModel.size() > 0) {
                                    for (int j = 0; j < responseModel.size(); j++) {
                                        CreateMEDetailReqModel eachDetail = responseModel.get(j);
                                        String detailId = eachDetail.getId();
                                        double amount = responseModel.get(j).getPerDayDAEligibility();
                                        double noOfDays = responseModel.get(j).getNumberOfDays();
                                        if (originalList != null && originalList.size() > 0) {
                                            for (int i = 0; i < originalList.size(); i++) {
                                                if (originalList.get(i).getId().equals(detailId)) {
                                                    CreateMEDetailReqModel orgDetil = originalList.get(i);
                                                    orgDetil.setNumberOfDays(noOfDays);
                                                    orgDetil.setPerDayDAEligibility(amount);
                                                    ExpenseDataHolder.getInstance().getExpenseDetails().set(i, orgDetil);
                                                }
                                            }
                                            // Checked once per reply entry after the stored list
                                            // has been updated, so the labels follow the matching
                                            // entry.
                                            CreateMEDetailReqModel curruntDeatil = responseModel.get(j);
                                            if (parentActivity.detailRequest.getId().equalsIgnoreCase(curruntDeatil.getId())) {
                                                travelEligibilityResponseDetail = responseModel.get(j);
                                                processTravelEligibilityResponse();
                                            }
                                        } else {
                                            //Here only for current Travelling Item..
                                            if (detailId.equals(curruntDetailUUID)) {
                                                CreateMEDetailReqModel orgDetil = parentActivity.detailRequest;
                                                orgDetil.setNumberOfDays(noOfDays);
                                                orgDetil.setPerDayDAEligibility(amount);
                                                travelEligibilityResponseDetail = responseModel.get(j);
                                                processTravelEligibilityResponse();
                                                return;
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            // The instanceof guard means a reply of another shape is ignored and
                            // the labels keep their previous values.
                            if (mainModel instanceof CreateMEDetailReqModel) {
                                travelEligibilityResponseDetail = (CreateMEDetailReqModel) mainModel;
                                processTravelEligibilityResponse();
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still in flight when the fragment is destroyed.
        if (callCreateExpenseClaim != null) callCreateExpenseClaim.cancel();
        if (callCheckTravelEligibility != null) callCheckTravelEligibility.cancel();
    }

    @Override
    public void onSuccessResponse(Object response) {
        // Generic success without a tag only closes the dialog.
        Utility.dismissDialogSafely(progressDialog);
    }

    @Override
    public void onFailureResponse(String tag, Throwable throwable) {
        Utility.dismissDialogSafely(progressDialog);
        // A failed eligibility request clears the current detail's from and till dates and times;
        // any other failure only closes the dialog.
        if (tag.equalsIgnoreCase("CheckTravelEligibilityAmount")) {
            parentActivity.detailRequest.setFromDate("");
            parentActivity.detailRequest.setFromTime("");
            parentActivity.detailRequest.setTillDate("");
            parentActivity.detailRequest.setToTime("");
        }
    }

    @Override
    public void onFailureFromAPI(String tag, Response err) {
        Utility.dismissDialogSafely(progressDialog);
        // API-level error replies get the same handling as transport failures.
        if (tag.equalsIgnoreCase("CheckTravelEligibilityAmount")) {
            parentActivity.detailRequest.setFromDate("");
            parentActivity.detailRequest.setFromTime("");
            parentActivity.detailRequest.setTillDate("");
            parentActivity.detailRequest.setToTime("");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Recalculates only when a field loses focus. Main amount: clamp, then deducted and bill.
        // Single tax: cap against the main amount, then deducted and bill. GST fields and total:
        // full tax recalculation. Second allowance amount: clamp, then DA deducted for travelling
        // or boarding deducted and total for lodging. Boarding tax: cap, then boarding figures. DA
        // parts: DA check and total.
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.edtActualAmountClaimStepper:
                    ResetUserInputAmountBasedOnEligibility();
                    CalculateDeductedAmount();
                    CalculateTotalBillAmount();
                    break;
                case R.id.edtTaxAmountClaimStepper:
                    verifyTaxShouldNotGreaterThanActualAmount();
                    CalculateDeductedAmount();
                    CalculateTotalBillAmount();
                    break;
                case R.id.edtSgstClaimStepper:
                case R.id.edtCgstClaimStepper:
                case R.id.edtIgstClaimStepper:
                case R.id.edtTotalTaxAmount: {
                    CalculateTotalTaxAmount();
                    break;
                }
                case R.id.secondAllowanceedtActualAmount:
                    ResetUserInputAmountBasedOnEligibility();
                    if (selectedExpenseType.equalsIgnoreCase("TravellingExpense")) {
                        CalculateDADeductedAmount();
                    } else if (selectedExpenseType.equalsIgnoreCase("LodingExpense")) {   //For Lodging
                        CalculateBoardingDeductedAmount();
                        CalculateTotalBoardingAmount();
                    }
                    break;
                case R.id.secondAllowanceedtTaxAmount:
                    verifyBoardingTaxShouldNotGreaterThanBoardingActual();
                    CalculateBoardingDeductedAmount();
                    CalculateTotalBoardingAmount();
                    break;
                case R.id.edtDaWillBill:
                case R.id.edtDaWithoutBill:
                    calculateDaWithBillWithoutBillAmounts();
                    break;
            }
        }
    }
}

/*
 * Shows the signed-in employee's profile from the details held in GlobalData. onCreate binds the
 * views, wires the resignation card and sets up the toolbar. Then loadProfile draws the picture
 * and fills every text field through bindHeader, which chains the personal, job and identity
 * binders, and empty values show the not_set string. Afterwards company details decide whether the
 * managers card, confirmation date and resignation card stay visible; if reading them throws,
 * those sections are hidden.
 */
package com.bratetra.ess.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import flutter.module.bridge.core.FlutterModuleLauncher;

import com.bratetra.ess.R;
import com.bratetra.ess.controller.AppController;
import com.bratetra.ess.models.methodChannelReqModel.MethodChannelReqModel;
import com.bratetra.ess.models.signInModels.EmployeeDetailsModel;
import com.bratetra.ess.utilities.GlobalData;
import com.bratetra.ess.utilities.Utility;

public class UserProfileActivity extends BaseActivity {

    private Toolbar toolbar;
    private AppCompatImageView ivProfilePic;
    private AppCompatTextView tvName;
    private AppCompatTextView tvEmpCode;
    private AppCompatTextView tvMobileNo;
    private AppCompatTextView tvDob;
    private AppCompatTextView tvEmail;
    private AppCompatTextView tvLocalAddress;
    private AppCompatTextView tvPermanentAddress;
    private AppCompatTextView tvGender;
    private AppCompatTextView tvMaritalStatus;
    private AppCompatTextView tvDesignation;
    private AppCompatTextView tvDepartment;
    private AppCompatTextView tvReportingManager;
    private AppCompatTextView tvApprovalManager;
    private AppCompatTextView tvJoiningDate;
    private AppCompatTextView tvConfirmationDate;
    private AppCompatTextView tvBranch;
    private AppCompatTextView tvGrade;
    private AppCompatTextView tvPanNo;
    private AppCompatTextView tvAadhaarNo;
    private EmployeeDetailsModel employeeDetails;
    private CardView cardViewManagers, cardViewResignation;
    private LinearLayout layoutDateOfConfirmation;

    /**
     * Hides the managers card and confirmation date row when the installed value is "TRUSTE"; any
     * exception while reading company details, such as missing details, hides them as well.
     */
    private void hideManagerSection() {
        try {
            if (GlobalData.getInstance().getCompanyDetails().getInstalled().equals("TRUSTE")) {
                cardViewManagers.setVisibility(View.GONE);
                layoutDateOfConfirmation.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            cardViewManagers.setVisibility(View.GONE);
            layoutDateOfConfirmation.setVisibility(View.GONE);
        }
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbarUserProfile);
        ivProfilePic = findViewById(R.id.ivUserProfilePic);
        tvName = findViewById(R.id.tvUserProfileName);
        tvEmpCode = findViewById(R.id.tvUserProfileEmpCode);
        tvMobileNo = findViewById(R.id.tvProfileMobNo);
        tvDob = findViewById(R.id.tvProfileDob);
        tvEmail = findViewById(R.id.tvProfileEmail);
        tvLocalAddress = findViewById(R.id.tvProfileLocalAddress);
        tvPermanentAddress = findViewById(R.id.tvProfilePermanentAddress);
        tvGender = findViewById(R.id.tvProfileGender);
        tvMaritalStatus = findViewById(R.id.tvProfileMaritalStatus);
        tvDesignation = findViewById(R.id.tvProfileDesignation);
        tvDepartment = findViewById(R.id.tvProfileDepartment);
        tvReportingManager = findViewById(R.id.tvProfileReportingManager);
        tvApprovalManager = findViewById(R.id.tvProfileApprovalManager);
        tvJoiningDate = findViewById(R.id.tvProfileJoiningDate);
        tvConfirmationDate = findViewById(R.id.tvProfileConfDate);
        tvBranch = findViewById(R.id.tvProfileBranch);
        tvGrade = findViewById(R.id.tvProfileGrade);
        tvPanNo = findViewById(R.id.tvProfilePanNo);
        tvAadhaarNo = findViewById(R.id.tvProfileAadhaarNo);
        layoutDateOfConfirmation = findViewById(R.id.layoutDateOfConfirmation);
        cardViewManagers = findViewById(R.id.cardViewManagers);
        cardViewResignation = findViewById(R.id.cardViewResignation);
    }

    /**
     * The resignation card shows only when the installed value is not "TRUSTE" and the
     * "resignation" module is visible, both read from company details; an exception hides the
     * card.
     */
    private void updateResignationVisibility() {
        try {
            if (GlobalData.getInstance().getCompanyDetails().getInstalled().equals("TRUSTE") || !GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("resignation"))
                cardViewResignation.setVisibility(View.GONE);
            else
                cardViewResignation.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            cardViewResignation.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the employee details in the field the binders below read; bindHeader dereferences it,
     * so GlobalData must already hold the details.
     */
    private void loadProfile() {
        employeeDetails = GlobalData.getInstance().getEmployeeDetails();
        loadProfilePicture();
        bindHeader();
    }

    /**
     * Expects a non-null value and swaps an empty string for the not_set text, so every field
     * shows something.
     */
    private String valueOrNotSet(String value) {
        return value.isEmpty() ? getString(R.string.not_set) : value;
    }

    /**
     * Builds each address as three parts joined by spaces, a newline, then city, state and pin
     * code.
     */
    private void bindAddresses() {
        String address = employeeDetails.getLocalAddress1() + " " + employeeDetails.getLocalAddress2() + " " + employeeDetails.getLocalAddress3() + "\n"
                + employeeDetails.getLocalCity() + ", " + employeeDetails.getLocalState() + "-" + employeeDetails.getLocalPinCode();

        // Remove empty info.
        if (address.replaceAll("[-+.^:,]","").trim().isEmpty()) {
            // Reached when only separators remain: with every part empty the text is "  \n, -",
            // removing the listed punctuation leaves "  \n " and trim makes it empty.
            address = getResources().getString(R.string.not_set);
        }
        tvLocalAddress.setText(address);

        // When the permanent address is the same as the local one, address still holds the local
        // text or not_set, so the permanent field repeats it.
        if (!employeeDetails.isSameAsLocalAddress()) {
            address = employeeDetails.getPermanentAddress1() + " " + employeeDetails.getPermanentAddress2() + " " + employeeDetails.getPermanentAddress3() + "\n"
                    + employeeDetails.getPermanentCity() + ", " + employeeDetails.getPermanentState() + "-" + employeeDetails.getPermanentPinCode();
            if (address.replaceAll("[-+.^:,]","").trim().isEmpty()) {
                address = getResources().getString(R.string.not_set);
            }
        }
        tvPermanentAddress.setText(address);
    }

    private void setupResignationClick() {
        // The token, request model and employee details are read when the card is tapped, not when
        // the listener is set, so they reflect GlobalData at that moment.
        cardViewResignation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = "";
                // Uses GlobalData.currentCompanyCode when it has a value, otherwise falls back to
                // the stored "brateTraToken" intro string.
                if (Utility.isNullOrEmpty(GlobalData.currentCompanyCode)) {
                    token = AppController.getInstance().getIntroString("brateTraToken");
                } else {
                    token = GlobalData.currentCompanyCode;
                }
                MethodChannelReqModel methodChannelReqModel = new MethodChannelReqModel();
                methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeName());
                methodChannelReqModel.setPageName("pageResignation");
                methodChannelReqModel.setEmployeeCode(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
                // Hands the token and a request naming "pageResignation", with the employee name
                // and code, to the Flutter module under the "flutterModuleParam" key.
                FlutterModuleLauncher.launch(UserProfileActivity.this, token, true, "flutterModuleParam", methodChannelReqModel);
            }
        });
    }

    private void bindIdentityNumbers() {
        tvPanNo.setText(valueOrNotSet(employeeDetails.getPanNo()));
        tvAadhaarNo.setText(valueOrNotSet(employeeDetails.getAaddharNo()));
    }

    private void bindJobDetails() {
        tvDesignation.setText(valueOrNotSet(employeeDetails.getDesignation()));
        tvDepartment.setText(valueOrNotSet(employeeDetails.getDepartment()));
        tvReportingManager.setText(valueOrNotSet(employeeDetails.getReportingManager()));
        tvApprovalManager.setText(valueOrNotSet(employeeDetails.getApprovingManager()));
        // Both dates are passed with an input pattern such as 2020-01-15T00:00:00, an output
        // pattern such as 15-Jan-2020 and the "IST" zone; if conversion gives an empty string,
        // valueOrNotSet shows not_set.
        String converted_joining_date = Utility.convertDateFormat(employeeDetails.getDateOfJoining(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
        String converted_confirmation_date = Utility.convertDateFormat(employeeDetails.getConfirmationDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
        tvJoiningDate.setText(valueOrNotSet(converted_joining_date));
        tvConfirmationDate.setText(valueOrNotSet(converted_confirmation_date));
        tvBranch.setText(valueOrNotSet(employeeDetails.getBranch()));
        tvGrade.setText(valueOrNotSet(employeeDetails.getGrade()));
    }

    /**
     * Binds the personal information for the employee.
     */
    private void bindPersonalDetails() {
        tvMobileNo.setText(valueOrNotSet(employeeDetails.getMobileNo()));
        // Date of birth goes through the same pattern conversion as the job dates before the
        // not_set check.
        String converted_dob = Utility.convertDateFormat(employeeDetails.getDateOfBirth(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy", "IST");
        tvDob.setText(valueOrNotSet(converted_dob));
        tvEmail.setText(valueOrNotSet(employeeDetails.getEmail()));

        bindAddresses();

        tvGender.setText(valueOrNotSet(employeeDetails.getGender()));
        tvMaritalStatus.setText(valueOrNotSet(employeeDetails.getMaritalStatus()));
    }

    private void loadProfilePicture() {
        // Both null checks read GlobalData directly, so the default icon is used when no details
        // or no picture string exist.
        if (GlobalData.getInstance().getEmployeeDetails() != null
                && GlobalData.getInstance().getEmployeeDetails().getProfilePicture() != null) {
            String pp_string = GlobalData.getInstance().getEmployeeDetails().getProfilePicture();

            if (!Utility.isNullOrEmpty(pp_string)) {
                Bitmap profileBitmapSrc = Utility.decodeBase64Image(pp_string);
                // Scaled to exactly 512 by 512 with filtering, so a non-square source is stretched
                // before it is rounded.
                Bitmap profileBitmap = Bitmap.createScaledBitmap(profileBitmapSrc, 512, 512, true);
                ivProfilePic.setImageDrawable(Utility.createRoundedDrawable(this, profileBitmap));
                // Returning here keeps the fallback below from replacing the decoded picture.
                return;
            }
        }
        ivProfilePic.setImageResource(R.drawable.ic_profile_pic);
    }

    private void setupToolbar() {
        // The empty title keeps the action bar from showing text while the up and home affordances
        // are enabled.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void bindHeader() {
        tvName.setText(valueOrNotSet(employeeDetails.getEmployeeName()));
        // The employee code is formatted into the employee_code string resource, with not_set
        // taking its place when empty.
        tvEmpCode.setText(getString(R.string.employee_code, valueOrNotSet(employeeDetails.getEmployeeCode())));
        bindPersonalDetails();
        bindJobDetails();
        bindIdentityNumbers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_user_profile);
        // bindViews must run first because every later step reads the view fields; the two
        // visibility checks run after the profile is filled.
        bindViews();
        setupResignationClick();
        setupToolbar();
        loadProfile();
        hideManagerSection();
        updateResignationVisibility();
    }

}

/*
 * Builds a method-channel request from the cached company and employee details, hands it to the
 * Flutter module launcher and then finishes without showing any screen of its own.
 */
package com.bratetra.ess.activities;

import android.app.Activity;
import android.os.Bundle;

import com.bratetra.ess.models.methodChannelReqModel.MethodChannelReqModel;
import com.bratetra.ess.utilities.GlobalData;

import flutter.module.bridge.core.FlutterModuleLauncher;

/**
 * Target of the "PlugMe" route (notifications, module map). The employee's documents are a page
 * of the Flutter module, so this opens that page with the same parameters as the home tile and
 * closes.
 */
public class PlugMeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If either cached detail is missing, nothing is launched, but the activity still
        // finishes, so the route ends silently.
        if (GlobalData.getInstance().getCompanyDetails() != null && GlobalData.getInstance().getEmployeeDetails() != null) {
            boolean isEnableNewPlugMe = GlobalData.getInstance().getCompanyDetails().getModuleVisibilityByName("newplugme");
            MethodChannelReqModel methodChannelReqModel = new MethodChannelReqModel();
            methodChannelReqModel.setEmpOtherInfo(GlobalData.getInstance().getEmployeeDetails().getEmployeeCode());
            methodChannelReqModel.setFirstLogin(GlobalData.getInstance().getCompanyDetails().getFirstLogin());
            // The module visibility flag is sent as the string "true" or "false", not as a
            // boolean.
            methodChannelReqModel.setIsPlugMeNew(isEnableNewPlugMe ? "true" : "false");
            methodChannelReqModel.setPageName("plugMeScreen");
            FlutterModuleLauncher.launch(this, GlobalData.currentCompanyCode, true, "flutterModuleParam", methodChannelReqModel);
        }
        finish();
    }
}

/*
 * Describes one app module read from JSON: its name, a display order number and whether it is
 * shown in the mobile app.
 */
package com.bratetra.ess.models.AppModules;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppModulesModels implements Serializable {

    @SerializedName("ModuleName")
    public String moduleName;

    @SerializedName("MobileAppSequence")
    public int mobileAppSequence;

    @SerializedName("ShowInMobileApp")
    public boolean showInMobileApp;
}

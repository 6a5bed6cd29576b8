/*
 * A plain holder, with no JSON mapping, that describes one logo tile: int resource and title
 * values, whether to display it, a Class reference and a notification count. Only getLogoKey
 * passes through Utility.trimOrEmpty; every other getter returns the stored value. The primitive
 * fields read 0 or false until they are set.
 */
package com.bratetra.ess.models.companyDetailsModels;

import com.bratetra.ess.utilities.Utility;

public class VisibleLogoModel {
    private int logoResource;
    private int logoTitleRes;
    private boolean hasToDisplayLogo;
    /**
     * This raw Class reference is returned exactly as set and stays null until
     * setActivityClassFileForIntent runs.
     */
    private Class activityClassFileForIntent;
    private int notificationCount;
    private String logoKey = "";

    public Class getActivityClassFileForIntent() {
        return activityClassFileForIntent;
    }

    public void setActivityClassFileForIntent(Class activityClassFileForIntent) {
        this.activityClassFileForIntent = activityClassFileForIntent;
    }

    public String getLogoKey() {
        return Utility.trimOrEmpty(logoKey);
    }

    public void setLogoKey(String logoKey) {
        this.logoKey = logoKey;
    }

    public int getLogoResource() {
        return logoResource;
    }

    public void setLogoResource(int logoResource) {
        this.logoResource = logoResource;
    }

    public int getLogoTitleRes() {
        return logoTitleRes;
    }

    public void setLogoTitleRes(int logoTitleRes) {
        this.logoTitleRes = logoTitleRes;
    }

    public boolean isHasToDisplayLogo() {
        return hasToDisplayLogo;
    }

    public void setHasToDisplayLogo(boolean hasToDisplayLogo) {
        this.hasToDisplayLogo = hasToDisplayLogo;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }
}

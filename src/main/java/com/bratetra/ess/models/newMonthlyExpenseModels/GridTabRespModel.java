/*
 * Represents one grid tab with a short Tab code, a full display name and a sequence number, plus a
 * logo drawable kept only in memory.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GridTabRespModel implements Serializable {
    @SerializedName("Tab")
    private String Tab;
    @SerializedName("TabFullName")
    private String TabFullName;
    @SerializedName("TabSequenceNumber")
    private String TabSequenceNumber;
    /**
     * Marking the Drawable transient keeps it out of both Java serialization and Gson, so it is
     * null after the object is rebuilt from either form.
     */
    private transient Drawable logoDrawable;

    /**
     * Copies the tab into both Tab and TabFullName, so toString shows the tab text until
     * setTabFullName changes it.
     */
    public GridTabRespModel(String tab) {
        this.Tab = tab;
        this.TabFullName = tab;
    }

    public Drawable getLogoDrawable() {
        return logoDrawable;
    }

    public String getTab() {
        return Tab;
    }

    public String getTabFullName() {
        return TabFullName;
    }

    public String getTabSequenceNumber() {
        return TabSequenceNumber;
    }

    public void setLogoDrawable(Drawable logoDrawable) {
        this.logoDrawable = logoDrawable;
    }

    public void setTab(String tab) {
        Tab = tab;
    }

    public void setTabFullName(String tabFullName) {
        TabFullName = tabFullName;
    }

    public void setTabSequenceNumber(String tabSequenceNumber) {
        TabSequenceNumber = tabSequenceNumber;
    }

    @Override
    public String toString() {
        return TabFullName;
    }
}

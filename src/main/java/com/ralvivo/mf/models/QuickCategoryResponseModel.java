/*
 * Holds one quick category read from JSON: display fields, a Sequence number and the schemes it
 * groups as MFSchemeListModel entries. There are no setters, so only Gson fills these fields.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuickCategoryResponseModel {
    @SerializedName("ColorHex") private String ColorHex;
    @SerializedName("Icon") private String Icon;
    @SerializedName("Info") private String Info;
    @SerializedName("MFList") private List<MFSchemeListModel> MFList;
    /**
     * An int, so a category with no "Sequence" key reads as 0.
     */
    @SerializedName("Sequence") private int Sequence;
    @SerializedName("SubTitle") private String SubTitle;
    @SerializedName("Title") private String Title;

    public String getColorHex() {
        return ColorHex;
    }

    public String getIcon() {
        return Icon;
    }

    public String getInfo() {
        return Info;
    }

    public List<MFSchemeListModel> getMFList() {
        return MFList;
    }

    public int getSequence() {
        return Sequence;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public String getTitle() {
        return Title;
    }
}

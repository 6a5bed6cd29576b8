/*
 * Holds one record of six string values that Gson fills by reflection, matching each JSON key
 * named in its SerializedName annotation, with a plain getter and setter for each. Implementing
 * Serializable lets an instance be written with Java serialization.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MFQuickCategoryModel implements Serializable {

    /**
     * Gson matches keys case-sensitively, so the JSON must spell "ColorHex" exactly. A missing key
     * leaves the field null, and the getters return that null unchanged.
     */
    @SerializedName("ColorHex")
    private String ColorHex;
    @SerializedName("Icon")
    private String Icon;
    @SerializedName("Id")
    private String Id;
    @SerializedName("Info")
    private String Info;
    @SerializedName("SubTitle")
    private String SubTitle;
    @SerializedName("Title")
    private String Title;

    public String getColorHex ()
    {
        return ColorHex;
    }

    public void setColorHex (String ColorHex)
    {
        this.ColorHex = ColorHex;
    }

    public String getIcon ()
    {
        return Icon;
    }

    public void setIcon (String Icon)
    {
        this.Icon = Icon;
    }

    public String getId ()
    {
        return Id;
    }

    public void setId (String Id)
    {
        this.Id = Id;
    }

    public String getInfo ()
    {
        return Info;
    }

    public void setInfo (String Info)
    {
        this.Info = Info;
    }

    public String getSubTitle ()
    {
        return SubTitle;
    }

    public void setSubTitle (String SubTitle)
    {
        this.SubTitle = SubTitle;
    }

    public String getTitle ()
    {
        return Title;
    }

    public void setTitle (String Title)
    {
        this.Title = Title;
    }
}

/*
 * Gson model for one autocomplete search result: a scheme id and its full name.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for holding API response of MF Auto Complete search
 */
public class MfSearchResponseModel {

    /**
     * The key here is lower-case "id", unlike the capitalised keys in the other models.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("SchemeFullName")
    private String SchemeFullName;

    public String getId() {
        return id;
    }

    public String getSchemeFullName() {
        return SchemeFullName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSchemeFullName(String schemeFullName) {
        SchemeFullName = schemeFullName;
    }
}

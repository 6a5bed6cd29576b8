/*
 * Holds a scheme's full name and id as read from JSON; with getters only, its values come from
 * Gson alone.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class AllMFSchemeListModel {

    @SerializedName("SchemeFullName")
    private String SchemeFullName;
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }

    public String getSchemeFullName() {
        return SchemeFullName;
    }
}

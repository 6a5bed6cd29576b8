/*
 * Holds a fund category as Gson reads it: an id, a name, and a list of type strings from
 * "CategoryType", each with a getter and a setter.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MFCategoryModel implements Serializable {
    @SerializedName("Id")
    private String Id;
    @SerializedName("CategoryName")
    private String CategoryName;
    /**
     * Null, not an empty list, when the JSON lacks this key, so callers iterating it need a null
     * check.
     */
    @SerializedName("CategoryType")
    private List<String> CategoryType;

    public String getCategoryName() {
        return CategoryName;
    }

    public List<String> getCategoryType() {
        return CategoryType;
    }

    public String getId() {
        return Id;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public void setCategoryType(List<String> categoryType) {
        CategoryType = categoryType;
    }

    public void setId(String id) {
        Id = id;
    }
}

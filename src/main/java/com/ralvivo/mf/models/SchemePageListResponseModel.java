/*
 * Holds one page of a scheme list: a count, a hasMore flag and the schemes themselves, all filled
 * only by Gson.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SchemePageListResponseModel {

    @SerializedName("count") private int count;
    /**
     * A primitive, so a response without "hasMore" reads as false, meaning no further page.
     */
    @SerializedName("hasMore") private boolean hasMore;
    @SerializedName("SchemeList") private List<MFSchemeListModel> schemeList;

    public int getCount() {
        return count;
    }
    public List<MFSchemeListModel> getSchemeList() {
        return schemeList;
    }
    public boolean hasMore() {
        return hasMore;
    }

}

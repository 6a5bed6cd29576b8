/*
 * Gson model holding a single query type's Subject text.
 */
package com.bratetra.ess.models.helpDeskSupport;

import com.google.gson.annotations.SerializedName;

public class QueryTypeModel {

    @SerializedName("Subject")
    public String Subject;
}

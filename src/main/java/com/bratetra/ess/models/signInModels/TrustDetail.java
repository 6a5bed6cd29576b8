/*
 * Gson maps one trust entry from the keys TRUSTNAME, TRUSTCATEGORY, ID and Assigned onto these
 * private fields. The two int fields are primitives, so a missing key leaves 0.
 */
package com.bratetra.ess.models.signInModels;

import com.google.gson.annotations.SerializedName;

public class TrustDetail {
    @SerializedName("TRUSTNAME")
    private String tRUSTNAME;
    @SerializedName("TRUSTCATEGORY")
    private String tRUSTCATEGORY;
    @SerializedName("ID")
    private int trustId;
    @SerializedName("Assigned")
    private int assigned;

    public int getAssigned() {
        return assigned;
    }

    /**
     * Exposes trustId under the name iD, matching the JSON key ID rather than the field name.
     */
    public int getiD() {
        return trustId;
    }

    public String gettRUSTCATEGORY() {
        return tRUSTCATEGORY;
    }

    public String gettRUSTNAME() {
        return tRUSTNAME;
    }

    public void setAssigned(int assigned) {
        this.assigned = assigned;
    }

    public void setiD(int trustId) {
        this.trustId = trustId;
    }

    public void settRUSTCATEGORY(String tRUSTCATEGORY) {
        this.tRUSTCATEGORY = tRUSTCATEGORY;
    }

    public void settRUSTNAME(String tRUSTNAME) {
        this.tRUSTNAME = tRUSTNAME;
    }
}

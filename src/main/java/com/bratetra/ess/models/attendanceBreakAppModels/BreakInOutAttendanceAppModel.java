package com.bratetra.ess.models.attendanceBreakAppModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for break applications. The runtime type of the list must also be Serializable for
 * Java serialization to succeed.
 */
public class BreakInOutAttendanceAppModel implements Serializable {

    @SerializedName("InOutAppList")
    public List<BreakInOutAppModel> InOutAppList;

    /**
     * The field is spelled HRPlugcode, but Gson reads and writes it under the key "BrateTraCode".
     */
    @SerializedName("BrateTraCode")
    public String HRPlugcode;

    @SerializedName("CompanyCode")
    public String CompanyCode;

    @SerializedName("Remarks")
    public String Remarks;

    @SerializedName("ReasonId")
    public String ReasonId;

    @SerializedName("BrateTraToken")
    public String BrateTraToken;

}

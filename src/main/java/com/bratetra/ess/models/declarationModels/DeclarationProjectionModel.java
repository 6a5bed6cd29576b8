/*
 * A Gson-mapped row with public fields: an IsActual flag plus month, regime and income-tax values,
 * all kept as Strings exactly as received.
 */
package com.bratetra.ess.models.declarationModels;

import com.google.gson.annotations.SerializedName;

public class DeclarationProjectionModel {
    @SerializedName("IsActual")
    public boolean IsActual;
    @SerializedName("Month")
    public String Month;
    @SerializedName("OldRegime")
    public String OldRegime;
    @SerializedName("NewRegime")
    public String NewRegime;
    @SerializedName("IncomeTax")
    public String IncomeTax;
    @SerializedName("CurrentRegime")
    public String CurrentRegime;
}

/*
 * Wraps the JSON array "FiscalPeriod" as a list of FiscalPeriodDetailsModel. The list is never
 * initialised here, so it is null when the key is absent, and callers must check before iterating.
 */
package com.bratetra.ess.models.paySlipModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FiscalPeriodModel {

    @SerializedName("FiscalPeriod")
    private ArrayList<FiscalPeriodDetailsModel> FiscalPeriod;

    public ArrayList<FiscalPeriodDetailsModel> getFiscalPeriod() {
        return FiscalPeriod;
    }

    public void setFiscalPeriod(ArrayList<FiscalPeriodDetailsModel> fiscalPeriod) {
        FiscalPeriod = fiscalPeriod;
    }
}

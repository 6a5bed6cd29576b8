/*
 * Holds one loan balance row parsed by Gson: the loan type and an as-on date as Strings read
 * through Utility.trimOrEmpty, and the balance as a boxed Double.
 */
package com.bratetra.ess.models.paySlipModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class LoanBalanceDataModel {

    @SerializedName("LoanType")
    private String LoanType;

    @SerializedName("AsOn")
    private String AsOn;

    /**
     * Not set in the constructor, so it is null when the JSON lacks "Balance". Unboxing the result
     * of getBalance then throws NullPointerException.
     */
    @SerializedName("Balance")
    private Double Balance;

    public LoanBalanceDataModel() {
        LoanType = "";
        AsOn = "";
    }

    public String getAsOn() {
        return Utility.trimOrEmpty(AsOn);
    }

    public Double getBalance() {
        return Balance;
    }

    public String getLoanType() {
        return Utility.trimOrEmpty(LoanType);
    }

    public void setAsOn(String asOn) {
        AsOn = asOn;
    }

    public void setBalance(Double balance) {
        Balance = balance;
    }

    public void setLoanType(String loanType) {
        LoanType = loanType;
    }
}

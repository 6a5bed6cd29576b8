/*
 * Pairs an eligibility amount with its formula text; LoanTypeEligibilityModel holds a list of
 * these in lstEligibilityFormula. Amount is a primitive double, so an absent key reads as 0.0.
 */
package com.bratetra.ess.models.loanModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class LoanTypeEligibilityFormulaModel {
    @SerializedName("Amount")
    private double Amount;
    @SerializedName("Formula")
    private String Formula = "";

    public double getAmount() {
        return Amount;
    }

    public String getFormula() {
        return Utility.trimOrEmpty(Formula);
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public void setFormula(String formula) {
        Formula = formula;
    }
}

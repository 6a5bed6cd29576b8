/*
 * Carries the employee's PF wages and joining and membership dates that LoanTypeModel delivers
 * with the loan types; only the constructor or Gson sets these values.
 */
package com.bratetra.ess.models.loanModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class LoanEmpDetailsModel {
    @SerializedName("PFWages")
    private Double PFWages;
    @SerializedName("DateOfJoining")
    private String DateOfJoining = "";
    @SerializedName("DateOfMembership")
    private String DateOfMembership = "";

    /**
     * With no no-arg constructor, Gson builds instances without running this one or the ""
     * initializers, so absent keys leave null.
     */
    public LoanEmpDetailsModel(Double PFWages, String DateOfJoining, String DateOfMembership) {
        this.PFWages = PFWages;
        this.DateOfJoining = DateOfJoining;
        this.DateOfMembership = DateOfMembership;
    }



    public String getDateOfJoining() {
        return Utility.trimOrEmpty(DateOfJoining);
    }

    public String getDateOfMembership() {
        return Utility.trimOrEmpty(DateOfMembership);
    }

    /**
     * Boxed Double: it may be null, and unboxing it throws NullPointerException.
     */
    public Double getPFWages() {
        return PFWages;
    }



}

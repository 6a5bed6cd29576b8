/*
 * Holds one transfer-in record: amounts for MPF, VPF and CPF, the interest on each, loan principal
 * and loan interest, plus the previous joining date, receipt date, remark and previous employer.
 * Gson maps each field to the JSON key named in its @SerializedName. The only constructor fills
 * every field at once, and the class offers getters but no setters. Numeric getters return the
 * stored value as is, while the four string getters return Utility.trimOrEmpty of the field
 * instead of the raw value.
 */
package com.bratetra.ess.models.transferInModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class TransferInDetailsModel {

    @SerializedName(value = "Id")
    private int id;

    @SerializedName(value = "MPF")
    private double MPF;

    @SerializedName(value = "VPF")
    private double VPF;

    @SerializedName(value = "CPF")
    private double CPF;

    @SerializedName(value = "IntMPF")
    private double MPFInterest;

    @SerializedName(value = "IntVPF")
    private double VPFInterest;

    @SerializedName(value = "IntCPF")
    private double CPFInterest;

    @SerializedName(value = "LoanPrincipal")
    private double loanPrincipal;

    @SerializedName(value = "LoanInterest")
    private double loanInterest;

    /**
     * The JSON key PrevDateOfJoining differs from the field name, and Gson reads and writes the
     * key, not the field name.
     */
    @SerializedName(value = "PrevDateOfJoining")
    private String prevDateOfMemberShip = "";

    @SerializedName(value = "ReceiptDate")
    private String receiptDate = "";

    @SerializedName(value = "Remark")
    private String remark = "";

    @SerializedName(value = "PrevEmployer")
    private String prevEmployer = "";

    /**
     * Arguments come in a different order from the field declarations, with dates before amounts
     * and remark and employer last, so callers must follow this parameter order. Every field is
     * assigned, so the "" initializers are replaced by whatever is passed, null included.
     */
    public TransferInDetailsModel(int id, String prevDateOfMemberShip, String receiptDate, double MPF,
                                  double VPF, double CPF, double MPFInterest, double VPFInterest, double CPFInterest,
                                  double loanPrincipal, double loanInterest, String remark, String prevEmployer) {
        this.id = id;
        this.prevDateOfMemberShip = prevDateOfMemberShip;
        this.receiptDate = receiptDate;
        this.MPF = MPF;
        this.VPF = VPF;
        this.CPF = CPF;
        this.MPFInterest = MPFInterest;
        this.VPFInterest = VPFInterest;
        this.CPFInterest = CPFInterest;
        this.loanPrincipal = loanPrincipal;
        this.loanInterest = loanInterest;
        this.remark = remark;
        this.prevEmployer = prevEmployer;
    }

    public double getCPF() {
        return this.CPF;
    }

    public double getCPFInterest() {
        return this.CPFInterest;
    }

    public int getId() {
        return this.id;
    }

    public double getLoanInterest() {
        return this.loanInterest;
    }

    public double getLoanPrincipal() {
        return this.loanPrincipal;
    }

    public double getMPF() {
        return this.MPF;
    }

    public double getMPFInterest() {
        return this.MPFInterest;
    }

    /**
     * Returns the Utility.trimOrEmpty result rather than the raw field, as do the other three
     * string getters below.
     */
    public String getPrevDateOfMemberShip() {
        return Utility.trimOrEmpty(this.prevDateOfMemberShip);
    }

    public String getPrevEmployer() {
        return Utility.trimOrEmpty(this.prevEmployer);
    }

    public String getReceiptDate() {
        return Utility.trimOrEmpty(this.receiptDate);
    }

    public String getRemark() {
        return Utility.trimOrEmpty(this.remark);
    }

    public double getVPF() {
        return this.VPF;
    }

    public double getVPFInterest() {
        return this.VPFInterest;
    }
}

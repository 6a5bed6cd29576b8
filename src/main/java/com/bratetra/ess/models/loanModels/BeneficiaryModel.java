/*
 * Holds one beneficiary relation row read from JSON by Gson. Gson fills the fields straight from
 * the @SerializedName keys and does not call the setters. LoanTypeDetailsModel carries these rows
 * in its Beneficiary list.
 */
package com.bratetra.ess.models.loanModels;

import com.google.gson.annotations.SerializedName;

import com.bratetra.ess.utilities.Utility;

public class BeneficiaryModel {

    @SerializedName("Id")
    private int Id;

    @SerializedName("LoanTypeId")
    private int LoanTypeId;

    @SerializedName("RelationId")
    private int RelationId;

    /**
     * The "" default comes from the implicit no-arg constructor, so it holds only when the JSON
     * omits the key; an explicit JSON null overwrites it with null.
     */
    @SerializedName("RelationCode")
    private String RelationCode = "";
    @SerializedName("Description")
    private String Description = "";


    /**
     * String getters pass the field through Utility.trimOrEmpty, while setters store the raw
     * value, so a read can differ from what was written.
     */
    public String getDescription() {
        return Utility.trimOrEmpty(Description);
    }

    public int getId() {
        return Id;
    }

    public int getLoanTypeId() {
        return LoanTypeId;
    }

    public String getRelationCode() {
        return Utility.trimOrEmpty(RelationCode);
    }

    public int getRelationId() {
        return RelationId;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLoanTypeId(int loanTypeId) {
        LoanTypeId = loanTypeId;
    }

    public void setRelationCode(String relationCode) {
        RelationCode = relationCode;
    }

    public void setRelationId(int relationId) {
        RelationId = relationId;
    }

    /**
     * Returns the raw field, not the trimmed value that getRelationCode gives.
     */
    @Override
    public String toString() {
        return RelationCode;
    }
}

package com.bratetra.ess.models.claimTypePolicyModels;

import c.f.c.x.c_2;

import java.util.ArrayList;

/**
 * Holds the purpose list. It stays null until setPurposeType assigns one.
 */
@SuppressWarnings("all")
public class ClaimPurposeDataModel {
    @c_2("PurposeType")
    private ArrayList<ClaimPurposeDetailsModel> PurposeType;

    public ArrayList<ClaimPurposeDetailsModel> getPurposeType() {
        return PurposeType;
    }

    public void setPurposeType(ArrayList<ClaimPurposeDetailsModel> purposeType) {
        PurposeType = purposeType;
    }
}

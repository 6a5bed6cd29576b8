/*
 * Wraps one ClaimTypeDetailsModel as the selected travel type in a Serializable holder with a
 * getter and a setter.
 */
package com.bratetra.ess.models.travelAppModels;

import com.bratetra.ess.models.claimTypePolicyModels.ClaimTypeDetailsModel;

import java.io.Serializable;

public class SelectedTravelTypeModel implements Serializable {
    /**
     * Has no initializer, so it is null until the setter runs, and the setter stores the given
     * reference without copying it.
     */
    private ClaimTypeDetailsModel selectedTravelTypeDetailModel;

    public ClaimTypeDetailsModel getSelectedTravelTypeDetailModel() {
        return this.selectedTravelTypeDetailModel;
    }

    public void setSelectedTravelTypeDetailModel(ClaimTypeDetailsModel claimTypeDetailsModel) {
        this.selectedTravelTypeDetailModel = claimTypeDetailsModel;
    }
}

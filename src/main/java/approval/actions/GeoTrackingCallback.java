/*
 * Declares one callback that hands its implementer a clicked PunchDetailsModel.
 */
package approval.actions;

import com.bratetra.ess.models.punchModels.PunchDetailsModel;

public interface GeoTrackingCallback {

    void onItemClick(PunchDetailsModel locationDetailsModel);
}

/*
 * Receives the stored offline punch data, or a message when it could not be read.
 */
package app.selrator;

import com.bratetra.ess.models.selraTorModels.SelraTorDataModel;

public interface OfflineDataListener {
    void onSelraTorDataGetSuccess(SelraTorDataModel data);
    void onSelraTorDataGetFailure(String msg);
}

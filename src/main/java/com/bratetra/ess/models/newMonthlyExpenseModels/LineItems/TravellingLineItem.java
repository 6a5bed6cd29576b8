/*
 * A list row wrapping one CreateMEDetailReqModel; it reports TYPE_LINEITEM_TRAVEL, so code
 * switching on getType knows it can cast to this class and read the wrapped model.
 */
package com.bratetra.ess.models.newMonthlyExpenseModels.LineItems;

import com.bratetra.ess.models.newMonthlyExpenseModels.CreateNewExpenseRequestModels.CreateMEDetailReqModel;

public class TravellingLineItem extends ListItem {
    private CreateMEDetailReqModel pojoOfJsonArray;

    public CreateMEDetailReqModel getPojoOfJsonArray() {
        return pojoOfJsonArray;
    }

    @Override
    public int getType() {
        return TYPE_LINEITEM_TRAVEL;
    }

    public void setPojoOfJsonArray(CreateMEDetailReqModel pojoOfJsonArray) {
        this.pojoOfJsonArray = pojoOfJsonArray;
    }
}

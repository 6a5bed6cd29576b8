/*
 * Wraps a list under the "Data" key, where each element gives an id, a name and an advance amount
 * as strings. Gson fills the list and its elements when a response is parsed.
 */
package com.bratetra.ess.models.AdvanceReimbursmentApplication;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddvanceReimbursmentApplicationDataModel {

    /**
     * Stays null when the key is absent, so callers need a null check before iterating.
     */
    @SerializedName("Data")
    List<DataModelReimbus> Data;

    public List<DataModelReimbus> getData() {
        return Data;
    }

    public void setData(List<DataModelReimbus> data) {
        Data = data;
    }

    /**
     * Only a three-argument constructor exists, so Gson builds these elements without running it
     * and sets fields straight from JSON; code can still use the constructor to build entries by
     * hand.
     */
    public static class DataModelReimbus {


        public DataModelReimbus(String id, String name, String advanceAmount) {
            Id = id;
            Name = name;
            AdvanceAmount = advanceAmount;
        }

        @SerializedName("Id")
        String   Id ;
        @SerializedName("Name")
        String   Name ;
        /**
         * The amount stays a string exactly as sent; no number parsing happens here.
         */
        @SerializedName("AdvanceAmount")
        String AdvanceAmount;

        public String getAdvanceAmount() {
            return AdvanceAmount;
        }

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public void setAdvanceAmount(String advanceAmount) {
            AdvanceAmount = advanceAmount;
        }

        public void setId(String id) {
            Id = id;
        }

        public void setName(String name) {
            Name = name;
        }
    }

}

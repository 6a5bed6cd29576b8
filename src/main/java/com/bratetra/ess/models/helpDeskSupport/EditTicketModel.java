/*
 * Gson model for editing a help-desk ticket: the ticket Id, its recipients, the query type and the
 * message.
 */
package com.bratetra.ess.models.helpDeskSupport;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EditTicketModel {

    @SerializedName("Id")
    public String Id;

    /**
     * Each recipient carries an Id, DisplayText and LoginType, and the list keeps the JSON array
     * order.
     */
    @SerializedName("TicketTo")
    public List<TicketTo> TicketTo;

    @SerializedName("QueryType")
    public String QueryType;

    @SerializedName("Message")
    public String Message;

    public static class TicketTo{
        @SerializedName("Id")
        public String Id;
        @SerializedName("DisplayText")
        public String DisplayText;
        @SerializedName("LoginType")
        public String LoginType;
    }
}

/*
 * Carries one support ticket list entry as Gson maps it from JSON: identifier, type, subject,
 * status and date strings, plus the ticket's thread as a list of nested Message records. Both the
 * outer class and Message implement Serializable, which Java serialization needs for every object
 * in the graph, including each element of the list. Dates and status stay as the strings the
 * server sent; nothing here parses or checks them.
 */
package com.bratetra.ess.models.supportModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SupportAllTicketListModel implements Serializable {

    @SerializedName("Id")
    private String Id;

    @SerializedName("TicketId")
    private String TicketId;

    @SerializedName("TicketType")
    private String TicketType;

    @SerializedName("DisplayDateTime")
    private String DisplayDateTime;

    @SerializedName("Subject")
    private String Subject;

    @SerializedName("TicketCreateOn")
    private String TicketCreateOn;

    @SerializedName("TicketStatus")
    private String TicketStatus;

    @SerializedName("ProfileId")
    private String ProfileId;

    /**
     * The field shares its name with the nested Message type; Java tells them apart by context, so
     * List<Message> here names the class. Gson builds an ArrayList for this List field, and the
     * field is null when the key is missing.
     */
    @SerializedName("Message")
    private List<Message> Message;

    public String getDisplayDateTime() {
        return DisplayDateTime;
    }

    public String getId() {
        return Id;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this model.
     */
    public List<Message> getMessage() {
        return Message;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public String getSubject() {
        return Subject;
    }

    public String getTicketCreateOn() {
        return TicketCreateOn;
    }

    public String getTicketId() {
        return TicketId;
    }

    public String getTicketStatus() {
        return TicketStatus;
    }

    public String getTicketType() {
        return TicketType;
    }

    public void setDisplayDateTime(String displayDateTime) {
        DisplayDateTime = displayDateTime;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setMessage(List<Message> message) {
        this.Message = message;
    }

    public void setProfileId(String profileId) {
        ProfileId = profileId;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public void setTicketCreateOn(String ticketCreateOn) {
        TicketCreateOn = ticketCreateOn;
    }

    public void setTicketId(String ticketId) {
        TicketId = ticketId;
    }

    public void setTicketStatus(String ticketStatus) {
        TicketStatus = ticketStatus;
    }

    public void setTicketType(String ticketType) {
        TicketType = ticketType;
    }

    /**
     * One entry in the ticket's thread, mapped from the JSON keys named in each annotation. Type
     * is a plain string, and no set of allowed values is enforced here.
     */
    public static class Message implements Serializable {

        @SerializedName("AttachedDocId")
        private String AttachedDocId;

        @SerializedName("FileName")
        private String FileName;

        @SerializedName("CreatedOn")
        private String CreatedOn;

        @SerializedName("Message")
        private String Message;

        @SerializedName("Type")
        private String Type;

        public String getAttachedDocId() {
            return AttachedDocId;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public String getFileName() {
            return FileName;
        }

        public String getMessage() {
            return Message;
        }

        public String getType() {
            return Type;
        }

        public void setAttachedDocId(String attachedDocId) {
            AttachedDocId = attachedDocId;
        }

        public void setCreatedOn(String createdOn) {
            CreatedOn = createdOn;
        }

        public void setFileName(String fileName) {
            FileName = fileName;
        }

        public void setMessage(String message) {
            Message = message;
        }

        public void setType(String type) {
            Type = type;
        }
    }
}

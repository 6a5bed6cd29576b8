package com.bratetra.ess.models.helpDeskSupport;

import c.f.c.x.c_2;

import java.util.List;

/**
 * TicketTo names both the list field and the nested type. In type position it means the nested
 * class.
 */
public class EditTicketModel {

    @c_2("Id")
    public String Id;

    @c_2("TicketTo")
    public List<TicketTo> TicketTo;

    @c_2("QueryType")
    public String QueryType;

    @c_2("Message")
    public String Message;

    /**
     * Each recipient has its own Id, separate from the ticket's Id.
     */
    public static class TicketTo{
        @c_2("Id")
        public String Id;
        @c_2("DisplayText")
        public String DisplayText;
        @c_2("LoginType")
        public String LoginType;
    }
}

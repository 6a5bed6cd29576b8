package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

/**
 * Help-desk tickets ("helpDesk": query types and each employee's tickets with their thread) and
 * the vendor's support tickets ("supportTickets"; these calls carry no session, only the company
 * and employee codes or the ticket id, and answer bare JSON). What the app sends, files included,
 * is kept and listed back.
 */
class HelpDeskEndpoints {

    private final StubServer server;
    private int nextId = 5000;

    HelpDeskEndpoints(StubServer server) {
        this.server = server;
        server.endpoints.put("GetQueryTypeList", server.signedIn((r, s) -> ok(s, helpDesk().get("queryTypes").deepCopy())));
        server.endpoints.put("GetHelpDeskTicketList", server.signedIn(this::tickets));
        server.endpoints.put("AddTicket", server.signedIn(this::addTicket));
        server.endpoints.put("EditTicket", server.signedIn(this::editTicket));
        server.endpoints.put("GetTicketDetail", server.signedIn(this::thread));
        server.endpoints.put("AddTicketReply", server.signedIn(this::reply));
        server.endpoints.put("downloadReplayTicketAttachment", server.signedIn(this::replyAttachment));

        server.endpoints.put("GetSupportTickets", this::supportTickets);
        server.endpoints.put("GetSupportTicketDetail", this::supportTicket);
        server.endpoints.put("AddSupportTicketMessage", this::supportMessage);
        server.endpoints.put("downloadSupportDocument", this::supportDocument);
    }

    private JsonObject helpDesk() {
        return server.data().object("helpDesk");
    }

    private static StubServer.Reply ok(StubData.Session session, JsonElement payload) {
        return StubServer.envelope(session, "Success", "", payload);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    /** A file the app sent, as kept in the data: name, extension and content. */
    private static void keepFile(JsonObject into, StubServer.FilePart file) {
        into.addProperty("AttachmentName", file.fileName);
        int dot = file.fileName.lastIndexOf('.');
        into.addProperty("Extension", dot < 0 ? "" : file.fileName.substring(dot));
        into.addProperty("IsAttachmentFound", true);
        into.addProperty("Content", Base64.getEncoder().encodeToString(file.bytes));
    }

    // === help desk ====================================================================== //

    /** The session's ticket of this id, or null. */
    private JsonObject ticket(StubData.Session session, String id) {
        for (JsonElement element : helpDesk().getAsJsonArray("tickets")) {
            JsonObject ticket = element.getAsJsonObject();
            if (StubData.string(ticket, "Id").equals(id) && StubData.string(ticket, "Employee").equalsIgnoreCase(session.userName))
                return ticket;
        }
        return null;
    }

    private StubServer.Reply tickets(StubServer.Request request, StubData.Session session) {
        JsonArray out = new JsonArray();
        for (JsonElement element : helpDesk().getAsJsonArray("tickets")) {
            JsonObject ticket = element.getAsJsonObject();
            if (!StubData.string(ticket, "Employee").equalsIgnoreCase(session.userName))
                continue;
            JsonObject row = ticket.deepCopy();
            row.remove("Replies");
            row.remove("Content");
            out.add(row);
        }
        return ok(session, out);
    }

    /** A new ticket (no Id) or the changed query and message of an open one. */
    private StubServer.Reply addTicket(StubServer.Request request, StubData.Session session) {
        String queryType = request.field("QueryType");
        boolean known = false;
        for (JsonElement type : helpDesk().getAsJsonArray("queryTypes"))
            known |= StubData.string(type.getAsJsonObject(), "Subject").equals(queryType);
        if (!known)
            return StubServer.envelope(session, "Failed", "Unknown query type " + queryType + ".", null);
        JsonObject ticket;
        if (request.field("Id").isEmpty()) {
            ticket = new JsonObject();
            String id = String.valueOf(++nextId);
            ticket.addProperty("Id", id);
            ticket.addProperty("Employee", session.userName);
            ticket.addProperty("DocNo", "HD-" + id);
            ticket.addProperty("Department", "HR");
            ticket.addProperty("CreationDate", now("dd-MMM-yyyy"));
            ticket.addProperty("Creator", StubData.string(server.data().employee(session.userName).getAsJsonObject("Details"), "EmployeeName"));
            ticket.addProperty("MessageType", "1");
            ticket.addProperty("Status", "Open");
            ticket.add("Replies", new JsonArray());
            helpDesk().getAsJsonArray("tickets").add(ticket);
        } else {
            ticket = ticket(session, request.field("Id"));
            if (ticket == null)
                return StubServer.envelope(session, "Failed", "No such ticket.", null);
            if (!StubData.string(ticket, "Status").equals("Open"))
                return StubServer.envelope(session, "Failed", StubData.string(ticket, "DocNo") + " is " + StubData.string(ticket, "Status").toLowerCase() + " and cannot be changed.", null);
        }
        ticket.addProperty("Subject", queryType);
        ticket.addProperty("Message", request.field("Message"));
        StubServer.FilePart file = request.files.get("FileName");
        if (file != null)
            keepFile(ticket, file);
        return StubServer.envelope(session, "Success", "Ticket " + StubData.string(ticket, "DocNo") + " has been saved.", null);
    }

    private StubServer.Reply editTicket(StubServer.Request request, StubData.Session session) {
        JsonObject ticket = ticket(session, request.field("TicketId"));
        if (ticket == null)
            return StubServer.envelope(session, "Failed", "No such ticket.", null);
        if (!StubData.string(ticket, "Status").equals("Open"))
            return StubServer.envelope(session, "Failed", StubData.string(ticket, "DocNo") + " is " + StubData.string(ticket, "Status").toLowerCase() + " and cannot be changed.", null);
        JsonObject edit = new JsonObject();
        edit.addProperty("Id", StubData.string(ticket, "Id"));
        edit.addProperty("QueryType", StubData.string(ticket, "Subject"));
        edit.addProperty("Message", StubData.string(ticket, "Message"));
        edit.add("TicketTo", new JsonArray());
        return ok(session, edit);
    }

    /** The ticket's message, then its replies. */
    private StubServer.Reply thread(StubServer.Request request, StubData.Session session) {
        JsonObject ticket = ticket(session, request.field("TicketId"));
        if (ticket == null)
            return StubServer.envelope(session, "Failed", "No such ticket.", null);
        JsonArray out = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("TicketId", StubData.string(ticket, "Id"));
        first.addProperty("TicketDetailId", "");
        first.addProperty("subject", StubData.string(ticket, "Subject"));
        first.addProperty("Message", StubData.string(ticket, "Message"));
        first.addProperty("Sender", StubData.string(ticket, "Creator"));
        first.addProperty("ReplyDate", StubData.string(ticket, "CreationDate"));
        first.addProperty("IsSend", true);
        out.add(first);
        for (JsonElement element : ticket.getAsJsonArray("Replies")) {
            JsonObject reply = element.getAsJsonObject().deepCopy();
            reply.remove("Content");
            reply.addProperty("TicketId", StubData.string(ticket, "Id"));
            reply.addProperty("subject", StubData.string(ticket, "Subject"));
            out.add(reply);
        }
        return ok(session, out);
    }

    private StubServer.Reply reply(StubServer.Request request, StubData.Session session) {
        JsonObject ticket = ticket(session, request.field("Id"));
        if (ticket == null)
            return StubServer.envelope(session, "Failed", "No such ticket.", null);
        if (StubData.string(ticket, "Status").equals("Closed"))
            return StubServer.envelope(session, "Failed", StubData.string(ticket, "DocNo") + " is closed.", null);
        JsonObject reply = new JsonObject();
        reply.addProperty("TicketDetailId", String.valueOf(++nextId));
        reply.addProperty("Message", request.field("Message"));
        reply.addProperty("Sender", StubData.string(server.data().employee(session.userName).getAsJsonObject("Details"), "EmployeeName"));
        reply.addProperty("ReplyDate", now("dd-MMM-yyyy hh:mm a"));
        reply.addProperty("IsSend", true);
        StubServer.FilePart file = request.files.get("file");
        if (file != null)
            keepFile(reply, file);
        ticket.getAsJsonArray("Replies").add(reply);
        return StubServer.envelope(session, "Success", "Your reply has been sent.", null);
    }

    private StubServer.Reply replyAttachment(StubServer.Request request, StubData.Session session) {
        for (JsonElement element : helpDesk().getAsJsonArray("tickets")) {
            JsonObject ticket = element.getAsJsonObject();
            if (!StubData.string(ticket, "Employee").equalsIgnoreCase(session.userName))
                continue;
            for (JsonElement reply : ticket.getAsJsonArray("Replies")) {
                JsonObject r = reply.getAsJsonObject();
                if (StubData.string(r, "TicketDetailId").equals(request.field("TicketDetailId")) && r.has("Content"))
                    return StubServer.download(StubData.string(r, "AttachmentName"), Base64.getDecoder().decode(StubData.string(r, "Content")));
            }
        }
        return StubServer.error(404, "No attachment for this reply.");
    }

    // === support tickets ================================================================ //

    private JsonObject supportTicket(String id) {
        for (JsonElement element : server.data().list("supportTickets")) {
            if (StubData.string(element.getAsJsonObject(), "Id").equals(id))
                return element.getAsJsonObject();
        }
        return null;
    }

    /** A bare array: the employee's tickets. */
    private StubServer.Reply supportTickets(StubServer.Request request) {
        JsonArray out = new JsonArray();
        for (JsonElement element : server.data().list("supportTickets")) {
            if (StubData.string(element.getAsJsonObject(), "EmployeeCode").equalsIgnoreCase(request.field("EmployeeCode")))
                out.add(element.deepCopy());
        }
        return new StubServer.Reply(200, out);
    }

    /** A bare object: the ticket with its messages. */
    private StubServer.Reply supportTicket(StubServer.Request request) {
        JsonObject ticket = supportTicket(request.field("TicketId"));
        return ticket == null ? StubServer.error(404, "No such ticket.") : new StubServer.Reply(200, ticket.deepCopy());
    }

    /** Keeps the message (and its file as a document); answers a quoted string. */
    private StubServer.Reply supportMessage(StubServer.Request request) {
        JsonObject ticket = supportTicket(request.field("Id"));
        if (ticket == null || !StubData.string(ticket, "EmployeeCode").equalsIgnoreCase(request.field("EmployeeCode")))
            return StubServer.error(404, "No such ticket.");
        if (StubData.string(ticket, "TicketStatus").equals("Closed"))
            return StubServer.error(400, "Ticket " + StubData.string(ticket, "TicketId") + " is closed.");
        JsonObject message = new JsonObject();
        message.addProperty("Message", request.field("Message"));
        message.addProperty("Type", request.field("Type"));
        message.addProperty("CreatedOn", now("dd-MMM-yyyy hh:mm a"));
        message.addProperty("AttachedDocId", "");
        message.addProperty("FileName", "");
        StubServer.FilePart file = request.files.get("file");
        if (file != null) {
            String docId = "DOC" + (++nextId);
            JsonObject document = new JsonObject();
            document.addProperty("FileName", file.fileName);
            document.addProperty("Content", Base64.getEncoder().encodeToString(file.bytes));
            server.data().object("supportDocuments").add(docId, document);
            message.addProperty("AttachedDocId", docId);
            message.addProperty("FileName", file.fileName);
        }
        ticket.getAsJsonArray("Message").add(message);
        return new StubServer.Reply(200, new JsonPrimitive("Message sent."));
    }

    /** The document with its name in the "filename" header. */
    private StubServer.Reply supportDocument(StubServer.Request request) {
        JsonObject document = server.data().object("supportDocuments").getAsJsonObject(request.field("DocumentId"));
        if (document == null)
            return StubServer.error(404, "No such document.");
        return StubServer.download(StubData.string(document, "FileName"), Base64.getDecoder().decode(StubData.string(document, "Content")));
    }
}

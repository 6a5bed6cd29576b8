package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The approver's actions on the data file's "approvals" (the list getApprovalList answers) and on
 * the goals of "goals": one or many at a time, each checked against the item's own actions, its
 * remark rule and the approver's limit ("approvalLimits": user, workflow, amount). A refusal is an
 * HTTP 400 {"Message"}, which is what the approval services read; their replies are read for the
 * message only. Also the downloads of an approval's attachments (a zip) and its report.
 */
class ApprovalEndpoints {

    private final StubServer server;

    ApprovalEndpoints(StubServer server) {
        this.server = server;
        server.endpoints.put("processApproval", server.signedIn((r, s) -> {
            String refusal = act(s, r.field("ReqId"), r.field("Type"), r.field("ApproveRemarks"));
            return refusal != null ? StubServer.error(400, refusal)
                    : StubServer.envelope(s, "Success", r.field("ReqId") + ": " + r.field("Type") + " done.", null);
        }));
        server.endpoints.put("processMultipleApprovalV3", server.signedIn(this::bulk));
        server.endpoints.put("DownloadAttachment", server.signedIn(this::attachments));
        server.endpoints.put("DownloadApplicationReport", server.signedIn(this::report));

        server.endpoints.put("getAcitivityPeriod", server.signedIn((r, s) -> ok(s, goals().get("activityPeriods"))));
        server.endpoints.put("getReviewCycle", server.signedIn((r, s) -> ok(s, goals().get("reviewCycles"))));
        server.endpoints.put("getPMSEmployeeProfileApproval", server.signedIn(this::goalList));
        server.endpoints.put("submitApproval", server.signedIn((r, s) -> {
            String refusal = actOnGoal(s, r.json.getAsJsonObject());
            return refusal != null ? StubServer.error(400, refusal) : StubServer.envelope(s, "Success", "Goal " + StubData.string(r.json.getAsJsonObject(), "Action") + " done.", null);
        }));
        server.endpoints.put("submitBulkApproval", server.signedIn(this::bulkGoals));
    }

    private static StubServer.Reply ok(StubData.Session session, JsonElement payload) {
        return StubServer.envelope(session, "Success", "", payload.deepCopy());
    }

    private JsonObject goals() {
        return server.data().object("goals");
    }

    private static String today() {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
    }

    /** "Approve" -> "Approved", "Reject" -> "Rejected", "Return back" -> "Return backed". */
    private static String done(String action) {
        return action.endsWith("e") ? action + "d" : action + "ed";
    }

    /** The pending item of this approver whose action data (its DocNo) is this one, or null. */
    private JsonObject pending(StubData.Session session, String docNo) {
        for (JsonElement element : server.data().approvals()) {
            JsonObject item = element.getAsJsonObject();
            if (StubData.string(item, "DocNo").equals(docNo) && StubData.string(item, "Approver").equalsIgnoreCase(session.userName))
                return item;
        }
        return null;
    }

    /** Applies the action to the item; the reason it is refused, or null when it is done. */
    private String act(StubData.Session session, String docNo, String action, String remark) {
        JsonObject item = pending(session, docNo);
        if (item == null)
            return "No request " + docNo + " waits for your approval.";
        if (!StubData.string(item, "CurrentStatus").equals("Pending"))
            return docNo + " is already " + StubData.string(item, "CurrentStatus").toLowerCase() + ".";
        boolean allowed = false;
        for (JsonElement yours : item.getAsJsonArray("YourAction"))
            allowed |= yours.getAsString().equals(action);
        if (!allowed)
            return "You cannot " + action.toLowerCase() + " " + docNo + ".";
        for (JsonElement rule : item.getAsJsonArray("RemarksRequiredInAction")) {
            JsonElement required = rule.getAsJsonObject().get(action);
            if (required != null && required.getAsBoolean() && remark.trim().isEmpty())
                return "A remark is required to " + action.toLowerCase() + " " + docNo + ".";
        }
        JsonObject limits = server.data().object("approvalLimits").getAsJsonObject(session.userName.toUpperCase());
        if (action.equals(StubData.string(item, "GreenButtonAction")) && item.has("Amount") && limits != null
                && limits.has(StubData.string(item, "WorkflowTypes"))) {
            double limit = limits.get(StubData.string(item, "WorkflowTypes")).getAsDouble();
            if (item.get("Amount").getAsDouble() > limit)
                return String.format("%s for %.2f is above your approval limit of %.2f.", docNo, item.get("Amount").getAsDouble(), limit);
        }
        item.addProperty("CurrentStatus", done(action));
        item.addProperty("LastActionBy", StubData.string(server.data().employee(session.userName).getAsJsonObject("Details"), "EmployeeName"));
        item.addProperty("LastActionOn", today());
        item.addProperty("ApproverRemark", remark);
        return null;
    }

    /** Each action of the list; refused ones are named in the message, all refused is a 400. */
    private StubServer.Reply bulk(StubServer.Request request, StubData.Session session) {
        JsonArray actions = request.json.getAsJsonObject().getAsJsonArray("ActionList");
        StringBuilder refusals = new StringBuilder();
        int done = 0;
        for (JsonElement element : actions) {
            JsonObject action = element.getAsJsonObject();
            String refusal = act(session, StubData.string(action, "Data"), StubData.string(action, "Action"), StubData.string(action, "Remark"));
            if (refusal == null)
                done++;
            else
                refusals.append(' ').append(refusal);
        }
        if (done == 0)
            return StubServer.error(400, refusals.toString().trim());
        return StubServer.envelope(session, "Success", done + " of " + actions.size() + " requests done." + refusals, null);
    }

    /** An item of this approver by EntityId and workflow, or null. */
    private JsonObject item(StubServer.Request request, StubData.Session session) {
        for (JsonElement element : server.data().approvals()) {
            JsonObject item = element.getAsJsonObject();
            if (StubData.string(item, "EntityId").equals(request.field("EntityId"))
                    && StubData.string(item, "WorkflowTypes").equalsIgnoreCase(request.field("WorkflowType"))
                    && StubData.string(item, "Approver").equalsIgnoreCase(session.userName))
                return item;
        }
        return null;
    }

    private StubServer.Reply attachments(StubServer.Request request, StubData.Session session) {
        JsonObject item = item(request, session);
        if (item == null || !item.has("Attachments"))
            return StubServer.error(404, "No attachment is available for this request.");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (JsonElement element : item.getAsJsonArray("Attachments")) {
                JsonObject file = element.getAsJsonObject();
                zip.putNextEntry(new ZipEntry(StubData.string(file, "Name")));
                zip.write(StubData.string(file, "Content").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return StubServer.download(StubData.string(item, "DocNo") + ".zip", bytes.toByteArray());
    }

    /** The request's report, made from the item. */
    private StubServer.Reply report(StubServer.Request request, StubData.Session session) {
        JsonObject item = item(request, session);
        if (item == null)
            return StubServer.error(404, "No such request.");
        String text = "%PDF-1.4\n% " + StubData.string(item, "WorkflowTypes") + " application " + StubData.string(item, "DocNo")
                + "\n% " + StubData.string(item, "Name") + " (" + StubData.string(item, "EmpCode") + "): " + StubData.string(item, "Description")
                + "\n% Status: " + StubData.string(item, "CurrentStatus") + "\n%%EOF\n";
        return StubServer.download(StubData.string(item, "DocNo") + ".pdf", text.getBytes(StandardCharsets.UTF_8));
    }

    // === goals ========================================================================== //

    /** The goals waiting for this approver in the activity period and review cycle asked for. */
    private StubServer.Reply goalList(StubServer.Request request, StubData.Session session) {
        JsonArray out = new JsonArray();
        for (JsonElement element : goals().getAsJsonArray("items")) {
            JsonObject goal = element.getAsJsonObject();
            if (StubData.string(goal, "Approver").equalsIgnoreCase(session.userName)
                    && StubData.string(goal, "ActivityPeriod").equals(request.field("ActivityPeriod"))
                    && (request.field("ReviewCycleId").isEmpty() || StubData.string(goal, "CycleIds").equals(request.field("ReviewCycleId")))
                    && StubData.string(goal.getAsJsonObject("Actions"), "Status").equals("Pending"))
                out.add(goal.deepCopy());
        }
        return ok(session, out);
    }

    private String actOnGoal(StubData.Session session, JsonObject approval) {
        String docNo = StubData.string(approval, "DocNo");
        for (JsonElement element : goals().getAsJsonArray("items")) {
            JsonObject goal = element.getAsJsonObject();
            if (!StubData.string(goal, "DocNo").equals(docNo) || !StubData.string(goal, "Approver").equalsIgnoreCase(session.userName))
                continue;
            JsonObject actions = goal.getAsJsonObject("Actions");
            if (!StubData.string(actions, "Status").equals("Pending"))
                return "Goal sheet " + docNo + " is already " + StubData.string(actions, "Status").toLowerCase() + ".";
            String action = StubData.string(approval, "Action");
            if (!action.equals(StubData.string(actions, "Approve")) && !action.equals(StubData.string(actions, "Reject"))
                    && !action.equals(StubData.string(actions, "ReturnBack")))
                return "You cannot " + action.toLowerCase() + " goal sheet " + docNo + ".";
            actions.addProperty("Status", done(action));
            actions.addProperty("LastActionBy", StubData.string(server.data().employee(session.userName).getAsJsonObject("Details"), "EmployeeName"));
            actions.addProperty("LastActionOn", today());
            goal.addProperty("Remarks", StubData.string(approval, "Remarks"));
            return null;
        }
        return "No goal sheet " + docNo + " waits for your approval.";
    }

    private StubServer.Reply bulkGoals(StubServer.Request request, StubData.Session session) {
        int done = 0;
        StringBuilder refusals = new StringBuilder();
        for (JsonElement element : request.json.getAsJsonArray()) {
            String refusal = actOnGoal(session, element.getAsJsonObject());
            if (refusal == null)
                done++;
            else
                refusals.append(' ').append(refusal);
        }
        if (done == 0)
            return StubServer.error(400, refusals.toString().trim());
        return StubServer.envelope(session, "Success", done + " goal sheets done." + refusals, null);
    }
}

/*
 * Registers nine signed-in endpoints in the server's endpoint map; each reads request fields and
 * answers through StubServer.envelope or StubServer.error. Applications live in the claims area's
 * "travelApplications" list and are changed in place. add validates the form JSON and checks any
 * advance against eligibleAdvance: the days from the from date to the till date inclusive, times
 * PerDay or DeviationPerDay, so 1 to 3 March at 500 gives 1500. It then numbers the record one
 * above the highest Id and stores it as "Draft". submit moves Draft to Pending, cancel moves
 * Pending or Approved without an applied claim to Cancelled with a reason, and delete removes only
 * drafts; own gives null for an unknown id and for another employee's application alike, so both
 * answer 404. Listings and plan lookups reply with deep copies, flagged from the status or with
 * DeviationOnly classes dropped unless deviation is allowed.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

/**
 * Travel applications and their plans, on the stub's data: the applications in the claims
 * area's "travelApplications" (its expense claims pick the approved ones), the advance policy
 * per travel claim type ("travelAdvancePolicy"), the plan's types, modes and classes per claim
 * type ("travelTypeModes"), "travelTimes" and "lodgingValues". An application is kept as a draft;
 * submitted it waits for approval; a submitted one can be cancelled with a reason, a draft
 * deleted.
 */
class TravelEndpoints {

    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter SERVER_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    private final StubServer server;

    TravelEndpoints(StubServer server) {
        this.server = server;
        server.endpoints.put("GetTravelApplication", server.signedIn(this::applications));
        server.endpoints.put("AddTravelApplication", server.signedIn(this::add));
        server.endpoints.put("SubmitTravelApplication", server.signedIn(this::submit));
        server.endpoints.put("DeleteTravelApplication", server.signedIn(this::delete));
        server.endpoints.put("CancelTravelApplication", server.signedIn(this::cancel));
        server.endpoints.put("CheckAdvanceAmountEligibility", server.signedIn(this::advanceEligibility));
        server.endpoints.put("GetExpenseTypeDetail", server.signedIn(this::typesModesClasses));
        server.endpoints.put("GetTravelTime", server.signedIn((r, s) -> StubServer.envelope(s, "Success", "", server.data().list("travelTimes").deepCopy())));
        server.endpoints.put("GetLodgingValue", server.signedIn((r, s) -> StubServer.envelope(s, "Success", "", server.data().list("lodgingValues").deepCopy())));
    }

    private JsonArray applicationList() {
        return StubData.list(server.data().object("claims"), "travelApplications");
    }

    /** The employee's applications, with what each one's status allows. */
    private StubServer.Reply applications(StubServer.Request request, StubData.Session session) {
        JsonArray list = new JsonArray();
        for (JsonElement element : applicationList()) {
            JsonObject app = element.getAsJsonObject();
            if (!StubData.string(app, "Employee").equalsIgnoreCase(session.userName))
                continue;
            JsonObject copy = app.deepCopy();
            String status = StubData.string(app, "Status");
            boolean claimed = app.has("isClaimApplied") && app.get("isClaimApplied").getAsBoolean();
            copy.addProperty("isSubmitted", !status.equals("Draft"));
            copy.addProperty("canDelete", status.equals("Draft"));
            copy.addProperty("canCancel", (status.equals("Pending") || status.equals("Approved")) && !claimed);
            copy.addProperty("isCancelled", status.equals("Cancelled"));
            list.add(copy);
        }
        return StubServer.envelope(session, "Success", "", list);
    }

    /**
     * A new application from its JSON (with its plans) and an optional file, kept as a draft. An
     * advance above the eligible amount is refused.
     */
    private StubServer.Reply add(StubServer.Request request, StubData.Session session) {
        JsonObject form;
        try {
            form = JsonParser.parseString(request.field("Application")).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.error(400, "The travel application could not be read.");
        }
        JsonObject type = claimType(StubData.string(form, "id"));
        if (type == null)
            return StubServer.error(400, "Select a travel type.");
        LocalDate from = date(StubData.string(form, "fromdate")), till = date(StubData.string(form, "tilldate"));
        if (from == null || till == null || till.isBefore(from))
            return StubServer.error(400, "The from date must be on or before the till date.");
        if (StubData.string(form, "description").trim().isEmpty())
            return StubServer.error(400, "Enter the purpose of the travel.");
        JsonArray plans = form.has("detail") && form.get("detail").isJsonArray() ? form.getAsJsonArray("detail") : new JsonArray();
        if (plans.size() == 0)
            return StubServer.error(400, "Add at least one travel plan.");
        boolean advance = form.has("advance") && form.get("advance").getAsBoolean();
        boolean deviation = form.has("AllowDeviation") && form.get("AllowDeviation").getAsBoolean();
        double amount = advance && form.has("advanceamount") ? form.get("advanceamount").getAsDouble() : 0;
        if (advance) {
            int eligible = eligibleAdvance(StubData.string(type, "Id"), from, till, deviation);
            if (amount > eligible)
                return StubServer.error(400, "The advance of " + format(amount) + " is above the eligible amount of " + eligible + ".");
        }

        JsonArray apps = applicationList();
        int number = 0;
        for (JsonElement element : apps)
            number = Math.max(number, Integer.parseInt(StubData.string(element.getAsJsonObject(), "Id")));
        number++;
        JsonObject app = new JsonObject();
        app.addProperty("Employee", session.userName);
        app.addProperty("Id", String.valueOf(number));
        app.addProperty("RequestCode", String.format("TA-%04d", number));
        app.addProperty("TravelTypeName", StubData.string(type, "Name"));
        app.addProperty("PurposeTypeName", StubData.string(form, "purposetype"));
        app.addProperty("PurposeCategoryName", StubData.string(form, "purposecategory"));
        app.addProperty("Description", StubData.string(form, "description"));
        app.addProperty("AppliedDate", LocalDate.now().atStartOfDay().format(SERVER_DATE));
        app.addProperty("FromDate", from.atStartOfDay().format(SERVER_DATE));
        app.addProperty("TillDate", till.atStartOfDay().format(SERVER_DATE));
        app.addProperty("FromTime", time(from, StubData.string(form, "fromtime")));
        app.addProperty("ToTime", time(till, StubData.string(form, "totime")));
        app.addProperty("AllowDeviation", deviation);
        app.addProperty("Advance", advance);
        app.addProperty("AdvanceAmount", amount);
        app.addProperty("AdvanceDetail", StubData.string(form, "advancedetail"));
        app.addProperty("Currency", StubData.string(form, "Currency"));
        app.add("Plans", plans.deepCopy());
        StubServer.FilePart file = request.files.get("file");
        if (file != null) {
            JsonObject attachment = new JsonObject();
            attachment.addProperty("FileName", file.fileName);
            attachment.addProperty("ContentType", file.contentType);
            attachment.addProperty("Size", file.bytes.length);
            app.add("Attachment", attachment);
        }
        app.addProperty("isApproved", false);
        app.addProperty("Status", "Draft");
        apps.add(app);
        return StubServer.envelope(session, "Success", "Travel application " + StubData.string(app, "RequestCode") + " saved as a draft.", null);
    }

    private StubServer.Reply submit(StubServer.Request request, StubData.Session session) {
        JsonObject app = own(request, session);
        if (app == null)
            return StubServer.error(404, "No such travel application.");
        if (!StubData.string(app, "Status").equals("Draft"))
            return StubServer.error(400, "This travel application is already submitted.");
        app.addProperty("Status", "Pending");
        return StubServer.envelope(session, "Success", "Travel application " + StubData.string(app, "RequestCode") + " submitted for approval.", null);
    }

    private StubServer.Reply delete(StubServer.Request request, StubData.Session session) {
        JsonObject app = own(request, session);
        if (app == null)
            return StubServer.error(404, "No such travel application.");
        if (!StubData.string(app, "Status").equals("Draft"))
            return StubServer.error(400, "Only a draft can be deleted.");
        applicationList().remove(app);
        return StubServer.envelope(session, "Success", "Travel application " + StubData.string(app, "RequestCode") + " deleted.", null);
    }

    private StubServer.Reply cancel(StubServer.Request request, StubData.Session session) {
        JsonObject app = own(request, session);
        if (app == null)
            return StubServer.error(404, "No such travel application.");
        String status = StubData.string(app, "Status");
        if (!status.equals("Pending") && !status.equals("Approved") || app.has("isClaimApplied") && app.get("isClaimApplied").getAsBoolean())
            return StubServer.error(400, "This travel application can no longer be cancelled.");
        if (request.field("Reason").trim().isEmpty())
            return StubServer.error(400, "Enter the reason for cancelling.");
        app.addProperty("Status", "Cancelled");
        app.addProperty("isApproved", false);
        app.addProperty("CancelReason", request.field("Reason"));
        return StubServer.envelope(session, "Success", "Travel application " + StubData.string(app, "RequestCode") + " cancelled.", null);
    }

    private JsonObject own(StubServer.Request request, StubData.Session session) {
        for (JsonElement element : applicationList()) {
            JsonObject app = element.getAsJsonObject();
            if (StubData.string(app, "Id").equals(request.field("TravelAppId")))
                return StubData.string(app, "Employee").equalsIgnoreCase(session.userName) ? app : null;
        }
        return null;
    }

    // === advance and plans ============================================================== //

    /** The claim type's daily advance (its deviation rate when deviating) for each day travelled. */
    private int eligibleAdvance(String claimTypeId, LocalDate from, LocalDate till, boolean deviation) {
        JsonObject policy = byClaimType(server.data().list("travelAdvancePolicy"), claimTypeId);
        if (policy == null)
            return 0;
        long days = ChronoUnit.DAYS.between(from, till) + 1;
        return (int) (days * policy.get(deviation ? "DeviationPerDay" : "PerDay").getAsInt());
    }

    private StubServer.Reply advanceEligibility(StubServer.Request request, StubData.Session session) {
        LocalDate from = date(request.field("FromDate")), till = date(request.field("TillDate"));
        if (claimType(request.field("ClaimTypeId")) == null || from == null || till == null || till.isBefore(from))
            return StubServer.error(400, "Select the travel type and valid dates first.");
        boolean deviation = Boolean.parseBoolean(request.field("AllowDeviation"));
        int eligible = eligibleAdvance(request.field("ClaimTypeId"), from, till, deviation);
        JsonObject payload = new JsonObject();
        payload.addProperty("CheckAmountOnEligibility", true);
        payload.addProperty("EligibilityAmount", eligible);
        payload.addProperty("Message", "Eligible advance for " + (ChronoUnit.DAYS.between(from, till) + 1) + " day(s)"
                + (deviation ? " with deviation" : "") + ": " + eligible);
        return StubServer.envelope(session, "Success", StubData.string(payload, "Message"), payload);
    }

    /** The claim type's travel types, modes and classes; classes only for deviation need it allowed. */
    private StubServer.Reply typesModesClasses(StubServer.Request request, StubData.Session session) {
        JsonObject entry = byClaimType(server.data().list("travelTypeModes"), request.field("ClaimTypeId"));
        if (entry == null)
            return StubServer.error(404, "No travel modes for this travel type.");
        boolean deviation = Boolean.parseBoolean(request.field("AllowDeviation"));
        JsonArray types = entry.getAsJsonArray("TypeForTravelApplication").deepCopy();
        for (JsonElement type : types) {
            for (JsonElement mode : type.getAsJsonObject().getAsJsonArray("ExpenseMode")) {
                JsonArray classes = mode.getAsJsonObject().getAsJsonArray("ExpenseName");
                for (int i = classes.size() - 1; i >= 0; i--) {
                    JsonObject travelClass = classes.get(i).getAsJsonObject();
                    if (!deviation && travelClass.has("DeviationOnly") && travelClass.get("DeviationOnly").getAsBoolean())
                        classes.remove(i);
                }
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("TypeForTravelApplication", types);
        return StubServer.envelope(session, "Success", "", payload);
    }

    // === helpers ======================================================================== //

    /** A travel claim type of the claims area, by id. */
    private JsonObject claimType(String id) {
        JsonObject types = server.data().object("claims").getAsJsonObject("types");
        if (types == null || !types.has("TravelClaimType"))
            return null;
        for (JsonElement element : types.getAsJsonArray("TravelClaimType")) {
            if (StubData.string(element.getAsJsonObject(), "Id").equals(id))
                return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject byClaimType(JsonArray list, String claimTypeId) {
        for (JsonElement element : list) {
            if (StubData.string(element.getAsJsonObject(), "ClaimTypeId").equals(claimTypeId))
                return element.getAsJsonObject();
        }
        return null;
    }

    private static LocalDate date(String text) {
        try {
            return text == null || text.isEmpty() ? null : LocalDate.parse(text, APP_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** A day and an "HH:mm" time as the server lists times; "" without a time. */
    private static String time(LocalDate day, String hhmm) {
        try {
            return hhmm.isEmpty() ? "" : LocalDateTime.of(day, java.time.LocalTime.parse(hhmm)).format(SERVER_DATE);
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}

package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Monthly (travel) expense claims, from the data file's "monthlyExpense" object. The claims of
 * the first flow live in the expense-claim list of ClaimEndpoints (claims.expenseClaims, marked
 * IsNewTravelExpenseFormat), which lists, submits and deletes them; this class adds their lines,
 * keeps each claim's totals computed from its lines, and answers the reports.
 */
class MonthlyExpenseEndpoints {

    private final StubServer server;
    private int nextId = 7000;

    MonthlyExpenseEndpoints(StubServer server) {
        this.server = server;
        for (JsonElement claim : monthly().getAsJsonArray("claims")) {
            totals(claim.getAsJsonObject());
            claims().add(claim.deepCopy());
        }
        // the claim types of monthly claims join the travel claim types GetClaimType lists
        JsonObject types = server.data().object("claims").getAsJsonObject("types");
        if (types != null && types.has("TravelClaimType"))
            types.getAsJsonArray("TravelClaimType").addAll(monthly().getAsJsonArray("claimTypes").deepCopy());
        server.endpoints.put("GetPaymentMode", server.signedIn((r, s) -> ok(s, monthly().get("paymentModes"))));
        server.endpoints.put("GetOtherExpenseType", server.signedIn((r, s) -> ok(s, wrap("ExpenseClaim", monthly().get("otherExpenseTypes")))));
        server.endpoints.put("GetSourceCities", server.signedIn((r, s) -> ok(s, wrap("SourceCities", monthly().get("cities")))));
        server.endpoints.put("GetExpenseByClaimType", server.signedIn((r, s) -> ok(s, wrap("TypeForTravelExpense", monthly().get("travelModes")))));
        server.endpoints.put("CheckClaimAmountEligibility", server.signedIn(this::eligibility));
        server.endpoints.put("AddMonthlyClaimExpense", server.signedIn(this::addLine));
        server.endpoints.put("DeleteClaimDetailItem", server.signedIn(this::deleteLine));

        // the newer flow: applications with their lines
        server.endpoints.put("GetExpenseMasterDetails", server.signedIn(this::applicationRows));
        server.endpoints.put("SubmitClaimExpenseApplication", server.signedIn(this::submitApplication));
        server.endpoints.put("DeleteClaimApplicationV2", server.signedIn(this::deleteApplication));
        server.endpoints.put("PrintExpenseClaimApplicationInPDF", server.signedIn(this::printApplication));
        server.endpoints.put("GetAllGeoTrackingTravelKilometer", server.signedIn(this::geoKilometres));
        server.endpoints.put("GetClaimTypeV2", server.signedIn((r, s) -> ok(s, wrap("TravelClaimType", monthly().get("claimTypesV2")))));
        server.endpoints.put("GetTravelApplicationV2", server.signedIn(this::travelApplications));
        server.endpoints.put("getPurposeByPurposeType", server.signedIn(this::purposeCategories));
        server.endpoints.put("GetExpenseClaimV2", server.signedIn(this::openApplication));
        server.endpoints.put("CheckTravelEligibilityAmount", server.signedIn(this::lineEligibility));
        server.endpoints.put("CheckTravelEligibilityAmountForTravellingExpense", server.signedIn(this::journeyEligibility));
        server.endpoints.put("CreateMonthlyClaimExpense", server.signedIn(this::saveApplication));
        server.endpoints.put("CheckUpdateTotal", server.signedIn(this::applicationTotals));
        server.endpoints.put("SaveAttachments", server.signedIn(this::saveAttachment));
        server.endpoints.put("JourneyListFromDetails", server.signedIn(this::journeys));
        server.endpoints.put("getDeviationAndDeductionReport", server.signedIn(this::deviationReport));
        server.endpoints.put("DownloadDetailMultipleAttachment", server.signedIn(this::attachment));
    }

    private JsonObject monthly() {
        return server.data().object("monthlyExpense");
    }

    /** The expense-claim list ClaimEndpoints serves (GetExpenseClaim, Submit/DeleteClaimApplication). */
    private JsonArray claims() {
        return StubData.list(server.data().object("claims"), "expenseClaims");
    }

    private static StubServer.Reply ok(StubData.Session session, JsonElement payload) {
        return StubServer.envelope(session, "Success", "", payload == null ? null : payload.deepCopy());
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value.deepCopy());
        return object;
    }

    /** The entry of a data list with this id (or, failing that, this name), or null. */
    private JsonObject find(String list, String idOrName) {
        for (JsonElement element : monthly().getAsJsonArray(list)) {
            JsonObject entry = element.getAsJsonObject();
            if (StubData.string(entry, "Id").equals(idOrName) || StubData.string(entry, "Name").equals(idOrName))
                return entry;
        }
        return null;
    }

    /**
     * What a line may claim: an other expense its type's amount a day, a journey the fare of its
     * travel mode, lodging the city's rate a night (0 when there is no rule).
     */
    private double eligibility(JsonObject line) {
        JsonObject rule;
        switch (StubData.string(line, "DetailDataInputType")) {
            case "OtherExpense":
                rule = find("otherExpenseTypes", StubData.string(line, "OtherExpense"));
                return rule == null ? 0 : number(rule, "EligibilityPerDay");
            case "TravellingExpense":
                rule = find("travelModes", StubData.string(line, "ExpenseMode"));
                return rule == null ? 0 : number(rule, "FareEligibility");
            case "LodingExpense":
                rule = find("cities", StubData.string(line, "City").isEmpty() ? StubData.string(line, "Source") : StubData.string(line, "City"));
                return rule == null ? 0 : number(rule, "LodgingPerDay") * Math.max(1, number(line, "NumberOfDays"));
            default:
                return 0;
        }
    }

    /** CheckClaimAmountEligibility: the eligibility of the claim's line ("ExpId" holds the claim). */
    private StubServer.Reply eligibility(StubServer.Request request, StubData.Session session) {
        JsonObject application = com.google.gson.JsonParser.parseString(request.field("ExpId")).getAsJsonObject();
        JsonObject line = application.getAsJsonArray("Detail").get(0).getAsJsonObject();
        JsonObject answer = new JsonObject();
        double amount = eligibility(line);
        switch (StubData.string(line, "DetailDataInputType")) {
            case "OtherExpense": answer.addProperty("OtherEligibilityPerDay", amount); break;
            case "TravellingExpense": answer.addProperty("FareEligibilityAmount", amount); break;
            case "LodingExpense": answer.addProperty("LodgingEligibilityPerDay", amount / Math.max(1, number(line, "NumberOfDays"))); break;
        }
        answer.addProperty("DAEligibilityAmount", number(monthly(), "daPerDay"));
        return ok(session, answer);
    }

    /**
     * AddMonthlyClaimExpense: the claim ("Application") with one line to add or change, and the
     * line's bills ("file") and DA bills ("DAFile"). A claim without an id is made first. A line
     * above its eligibility is refused unless the claim allows deviation (a travel line's amount is
     * its fare and DA). Answers the whole claim.
     */
    private StubServer.Reply addLine(StubServer.Request request, StubData.Session session) {
        JsonObject application = com.google.gson.JsonParser.parseString(request.field("Application")).getAsJsonObject();
        JsonObject claim = claim(StubData.string(application, "Id"), session);
        JsonObject type = null;
        for (JsonElement element : monthly().getAsJsonArray("claimTypes"))
            if (StubData.string(element.getAsJsonObject(), "Id").equals(StubData.string(application, "ClaimType"))) type = element.getAsJsonObject();
        if (claim == null && type == null)
            return StubServer.envelope(session, "Failed", "Unknown claim type.", null);
        boolean deviation = claim != null ? claim.has("IsAllowDeviation") && claim.get("IsAllowDeviation").getAsBoolean()
                : application.has("IsAllowDeviation") && application.get("IsAllowDeviation").getAsBoolean();
        JsonObject line = application.getAsJsonArray("Detail").get(0).getAsJsonObject();
        // a travel line gives its fare and DA, whose sum is its amount
        if (StubData.string(line, "DetailDataInputType").equals("TravellingExpense") && number(line, "Amount") <= 0)
            line.addProperty("Amount", number(line, "Fare") + number(line, "DATotal"));
        double eligible = eligibility(line);
        if (number(line, "Amount") <= 0)
            return StubServer.envelope(session, "Failed", "The expense amount must be more than zero.", null);
        if (eligible > 0 && number(line, "Amount") > eligible && !deviation)
            return StubServer.envelope(session, "Failed", String.format("The amount %.2f is more than your eligibility %.2f.", number(line, "Amount"), eligible), null);
        if (claim == null) {
            claim = new JsonObject();
            String id = newId();
            claim.addProperty("Employee", session.userName);
            claim.addProperty("Id", id);
            claim.addProperty("RequestNo", "MEC-" + id);
            claim.addProperty("AppliedDate", iso(StubData.string(application, "applieddate")));
            claim.addProperty("ClaimType", StubData.string(type, "Id"));
            claim.addProperty("ClaimTypeName", StubData.string(type, "Name"));
            for (String key : new String[]{"Description", "BaseLocation", "PayrollPeriod"})
                claim.addProperty(key, StubData.string(application, key));
            if (application.has("Travel")) claim.add("Travel", application.get("Travel"));
            claim.addProperty("IsAllowDeviation", deviation);
            claim.addProperty("Status", "Draft");
            claim.addProperty("canDelete", true);
            claim.addProperty("isSubmitted", false);
            claim.addProperty("IsNewTravelExpenseFormat", true);
            claim.addProperty("IsClaimDeviationReportButtonShow", true);
            claim.addProperty("CurrencySymbol", "Rs");
            claim.add("Detail", new JsonArray());
            claims().add(claim);
        } else if (claim.get("isSubmitted").getAsBoolean()) {
            return StubServer.envelope(session, "Failed", "A submitted claim cannot be changed.", null);
        }
        JsonArray lines = claim.getAsJsonArray("Detail");
        for (int i = lines.size() - 1; i >= 0; i--)
            if (!StubData.string(line, "Id").isEmpty() && StubData.string(lines.get(i).getAsJsonObject(), "Id").equals(StubData.string(line, "Id"))) lines.remove(i);
        if (StubData.string(line, "Id").isEmpty()) line.addProperty("Id", newId());
        line.addProperty("EligibilityAmount", eligible);
        // the line's dates as the server keeps them; the claim's period spans its lines, and a line
        // without a till date ends on its own date
        String from = iso(StubData.string(line, "FromDate")), till = iso(StubData.string(line, "TillDate"));
        line.addProperty("FromDate", from);
        line.addProperty("TillDate", till);
        if (!from.isEmpty() && (StubData.string(claim, "FromDate").isEmpty() || from.compareTo(StubData.string(claim, "FromDate")) < 0))
            claim.addProperty("FromDate", from);
        String end = till.isEmpty() ? from : till;
        if (end.compareTo(StubData.string(claim, "TillDate")) > 0)
            claim.addProperty("TillDate", end);
        JsonArray files = new JsonArray(), daFiles = new JsonArray();
        for (java.util.Map.Entry<String, StubServer.FilePart> file : request.files.entrySet()) {
            JsonObject kept = new JsonObject();
            kept.addProperty("Name", file.getValue().fileName);
            kept.addProperty("Content", Base64.getEncoder().encodeToString(file.getValue().bytes));
            (file.getKey().startsWith("DAFile") ? daFiles : files).add(kept);
        }
        if (files.size() > 0) {
            line.add("Attachments", files);
            line.addProperty("AttachmentAvailable", true);
            line.addProperty("AttachmentName", files.size() == 1 ? StubData.string(files.get(0).getAsJsonObject(), "Name") : files.size() + " files");
        }
        if (daFiles.size() > 0) {
            line.add("DAAttachments", daFiles);
            line.addProperty("Attachment2Available", true);
            line.addProperty("Attachment2Name", StubData.string(daFiles.get(0).getAsJsonObject(), "Name"));
        }
        lines.add(line);
        totals(claim);
        return StubServer.envelope(session, "Success", "Your expense has been saved in claim " + StubData.string(claim, "RequestNo") + ".", claim.deepCopy());
    }

    /**
     * DeleteClaimDetailItem: removes the line ExpId from its draft claim; answers the claim, or
     * nothing when that was its last line and the claim went with it.
     */
    private StubServer.Reply deleteLine(StubServer.Request request, StubData.Session session) {
        for (JsonElement element : claims()) {
            JsonObject claim = element.getAsJsonObject();
            if (!StubData.string(claim, "Employee").equalsIgnoreCase(session.userName) || !claim.has("Detail"))
                continue;
            JsonArray lines = claim.getAsJsonArray("Detail");
            for (int i = 0; i < lines.size(); i++) {
                if (!StubData.string(lines.get(i).getAsJsonObject(), "Id").equals(request.field("ExpId")))
                    continue;
                if (claim.get("isSubmitted").getAsBoolean())
                    return StubServer.envelope(session, "Failed", "A submitted claim cannot be changed.", null);
                lines.remove(i);
                totals(claim);
                if (lines.size() > 0)
                    return StubServer.envelope(session, "Success", "The expense has been deleted.", claim.deepCopy());
                // a claim has no lines of its own: with its last one it is gone
                claims().remove(claim);
                return StubServer.envelope(session, "Success", "The expense and its claim " + StubData.string(claim, "RequestNo") + " have been deleted.", null);
            }
        }
        return StubServer.envelope(session, "Failed", "No such expense.", null);
    }

    private String newId() {
        return String.valueOf(++nextId);
    }

    /** The employee's monthly claim of this id, or null. */
    private JsonObject claim(String id, StubData.Session session) {
        for (JsonElement element : claims()) {
            JsonObject claim = element.getAsJsonObject();
            if (StubData.string(claim, "Id").equals(id) && StubData.string(claim, "Employee").equalsIgnoreCase(session.userName))
                return claim;
        }
        return null;
    }

    private static double number(JsonObject object, String key) {
        String value = StubData.string(object, key);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /**
     * The claim's totals from its lines: by expense type, paid by self or by the company, and the
     * deviation (what a line claims above its eligibility).
     */
    static void totals(JsonObject claim) {
        double travel = 0, da = 0, lodging = 0, other = 0, self = 0, company = 0, deviation = 0;
        for (JsonElement element : claim.getAsJsonArray("Detail")) {
            JsonObject line = element.getAsJsonObject();
            double amount = number(line, "Amount");
            da += number(line, "DATotal");
            switch (StubData.string(line, "DetailDataInputType")) {
                case "TravellingExpense": travel += amount; break;
                case "LodingExpense": lodging += amount; break;
                default: other += amount;
            }
            if (StubData.string(line, "PaymentMode").equalsIgnoreCase("Company"))
                company += amount;
            else
                self += amount;
            if (number(line, "EligibilityAmount") > 0 && amount > number(line, "EligibilityAmount"))
                deviation += amount - number(line, "EligibilityAmount");
        }
        claim.addProperty("TotalTravelExpense", travel);
        claim.addProperty("TotalDAExpense", da);
        claim.addProperty("TotalLodgingExpense", lodging);
        claim.addProperty("TotalOtherExpense", other);
        claim.addProperty("TotalClaimAmount", travel + da + lodging + other);
        claim.addProperty("TotalPaidBySelf", self);
        claim.addProperty("TotalPaidByCompany", company);
        claim.addProperty("TotalDeviation", deviation);
        self += da;
        claim.addProperty("NetAmount", self - number(claim, "AdvancePaid") - number(claim, "TotalDeductions"));
    }

    /** The deviation and deduction report of a claim: each line above its eligibility. */
    private StubServer.Reply deviationReport(StubServer.Request request, StubData.Session session) {
        JsonObject claim = claim(request.field("Id"), session);
        if (claim == null && application(request.field("Id"), session) != null)
            return applicationReport(application(request.field("Id"), session), true);
        if (claim == null)
            return StubServer.error(404, "No such claim.");
        StringBuilder report = new StringBuilder("Deviation and deduction report " + StubData.string(claim, "RequestNo") + "\n");
        for (JsonElement element : claim.getAsJsonArray("Detail")) {
            JsonObject line = element.getAsJsonObject();
            double over = number(line, "Amount") - number(line, "EligibilityAmount");
            if (number(line, "EligibilityAmount") > 0 && over > 0)
                report.append(String.format("%s %s: claimed %.2f, eligible %.2f, deviation %.2f%n", StubData.string(line, "ExpenseType"),
                        StubData.string(line, "Description"), number(line, "Amount"), number(line, "EligibilityAmount"), over));
        }
        report.append(String.format("Total deviation %.2f, deductions %.2f%n", number(claim, "TotalDeviation"), number(claim, "TotalDeductions")));
        return StubServer.download("DeviationReport_" + StubData.string(claim, "RequestNo") + ".pdf", report.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The bills (or with IsDA the DA bills) attached to a claim line, zipped. */
    private StubServer.Reply attachment(StubServer.Request request, StubData.Session session) {
        String key = Boolean.parseBoolean(request.field("IsDA")) ? "DAAttachments" : "Attachments";
        for (JsonElement element : claims()) {
            JsonObject claim = element.getAsJsonObject();
            if (!StubData.string(claim, "Employee").equalsIgnoreCase(session.userName) || !claim.has("Detail"))
                continue;
            for (JsonElement line : claim.getAsJsonArray("Detail")) {
                JsonObject detail = line.getAsJsonObject();
                if (StubData.string(detail, "Id").equals(request.field("Id")) && detail.has(key))
                    return StubServer.download("Attachments_" + StubData.string(detail, "Id") + ".zip", zip(detail.getAsJsonArray(key)));
            }
        }
        return StubServer.error(404, "No such attachment.");
    }

    /** Files kept as {"Name", "Content" (base 64)}, zipped. */
    private static byte[] zip(JsonArray files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (JsonElement element : files) {
                zip.putNextEntry(new ZipEntry(StubData.string(element.getAsJsonObject(), "Name")));
                zip.write(Base64.getDecoder().decode(StubData.string(element.getAsJsonObject(), "Content")));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // === the newer flow ================================================================= //

    /** The employee's application of this id, or null. */
    private JsonObject application(String id, StubData.Session session) {
        for (JsonElement element : monthly().getAsJsonArray("applications")) {
            JsonObject application = element.getAsJsonObject();
            if (StubData.string(application, "Id").equals(id) && StubData.string(application, "Employee").equalsIgnoreCase(session.userName))
                return application;
        }
        return null;
    }

    private static double sum(JsonObject application, String key) {
        double total = 0;
        for (JsonElement line : application.getAsJsonArray("Detail"))
            total += number(line.getAsJsonObject(), key);
        return total;
    }

    /** The geo-tracked days of the employee from one date to another (both yyyy-MM-dd...). */
    private JsonArray trackedDays(StubData.Session session, String from, String to) {
        JsonArray days = new JsonArray();
        for (JsonElement element : monthly().getAsJsonArray("geoTracking")) {
            JsonObject day = element.getAsJsonObject();
            String date = StubData.string(day, "TrackingDate").substring(0, 10);
            if (!StubData.string(day, "Employee").equalsIgnoreCase(session.userName) || date.compareTo(from.substring(0, 10)) < 0 || date.compareTo(to.substring(0, 10)) > 0)
                continue;
            JsonObject out = day.deepCopy();
            out.remove("Employee");
            double km = 0;
            for (JsonElement point : day.getAsJsonArray("geoTrackingDetail"))
                km += number(point.getAsJsonObject(), "Distance");
            out.addProperty("TotalKMs", km);
            out.addProperty("TotalRecords", day.getAsJsonArray("geoTrackingDetail").size());
            days.add(out);
        }
        return days;
    }

    /** GetExpenseMasterDetails: a row of each application, totals and workflow from its lines and state. */
    private StubServer.Reply applicationRows(StubServer.Request request, StubData.Session session) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : monthly().getAsJsonArray("applications")) {
            JsonObject application = element.getAsJsonObject();
            if (!StubData.string(application, "Employee").equalsIgnoreCase(session.userName))
                continue;
            JsonObject row = new JsonObject();
            for (String key : new String[]{"Id", "RequestNo", "AppliedDate", "ClaimType", "ClaimTypeName", "CurrencySymbol"})
                row.addProperty(key, StubData.string(application, key));
            row.addProperty("FromTime", StubData.string(application, "FromDate"));
            row.addProperty("ToTime", StubData.string(application, "TillDate"));
            row.addProperty("TravelRefCode", application.has("Travel") ? StubData.string(application.getAsJsonObject("Travel"), "RequestCode") : "");
            row.addProperty("TotalClaimAmount", sum(application, "Amount"));
            row.addProperty("TotalDeviationAmount", sum(application, "DeviationAmount"));
            row.addProperty("TotalEligibilityAmount", sum(application, "EligibilityAmount"));
            row.addProperty("ShowDeviationReport", sum(application, "DeviationAmount") > 0);
            row.addProperty("PrintExpenseClaimApplicationInPDF", true);
            row.addProperty("IsSubmitted", application.get("isSubmitted").getAsBoolean());
            double km = 0;
            for (JsonElement day : trackedDays(session, StubData.string(application, "FromDate"), StubData.string(application, "TillDate")))
                km += number(day.getAsJsonObject(), "TotalKMs");
            row.addProperty("TotalGeoTrackingKelometer", km);
            row.addProperty("HideGeoTrackingButton", km == 0);
            JsonObject workflow = new JsonObject();
            workflow.addProperty("WorkflowState", StubData.string(application, "Status"));
            workflow.addProperty("HidePrintButton", !application.get("isSubmitted").getAsBoolean());
            workflow.addProperty("IsFinishedSuccessfully", StubData.string(application, "Status").equals("Approved"));
            workflow.addProperty("IsFinishedFailed", StubData.string(application, "Status").equals("Rejected"));
            workflow.add("EntityWorkflowStateLogList", application.has("Log") ? application.get("Log").deepCopy() : new JsonArray());
            row.add("WorkflowStatus", workflow);
            rows.add(row);
        }
        return ok(session, rows);
    }

    /** An entry of the application's workflow log, as the employee did it. */
    private void log(JsonObject application, StubData.Session session, String state, String trigger) {
        JsonArray log = StubData.list(application, "Log");
        JsonObject entry = new JsonObject();
        entry.addProperty("State", state);
        entry.addProperty("TriggerName", trigger);
        entry.addProperty("UpdatedOn", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.ENGLISH).format(new java.util.Date()));
        JsonObject by = new JsonObject();
        by.addProperty("UserName", session.userName);
        by.addProperty("DisplayUserName", "ESS");
        entry.add("UpdatedBy", by);
        JsonObject employee = new JsonObject();
        employee.addProperty("EmpCode", session.userName);
        employee.addProperty("Name", StubData.string(server.data().employee(session.userName).getAsJsonObject("Details"), "EmployeeName"));
        entry.add("UpdatedByEmployee", employee);
        log.add(entry);
    }

    private StubServer.Reply submitApplication(StubServer.Request request, StubData.Session session) {
        JsonObject application = application(request.field("ApplicationId"), session);
        if (application == null)
            return StubServer.envelope(session, "Failed", "No such application.", null);
        if (application.get("isSubmitted").getAsBoolean())
            return StubServer.envelope(session, "Failed", "The application has already been submitted.", null);
        if (application.getAsJsonArray("Detail").size() == 0)
            return StubServer.envelope(session, "Failed", "Add an expense before submitting the application.", null);
        application.addProperty("isSubmitted", true);
        application.addProperty("canDelete", false);
        application.addProperty("Status", "Pending approval");
        log(application, session, "Pending approval", "Submit");
        return StubServer.envelope(session, "Success", "Your application " + StubData.string(application, "RequestNo") + " has been submitted for approval.", null);
    }

    private StubServer.Reply deleteApplication(StubServer.Request request, StubData.Session session) {
        JsonObject application = application(request.field("ApplicationId"), session);
        if (application == null)
            return StubServer.envelope(session, "Failed", "No such application.", null);
        if (application.get("isSubmitted").getAsBoolean())
            return StubServer.envelope(session, "Failed", "A submitted application cannot be deleted.", null);
        monthly().getAsJsonArray("applications").remove(application);
        return StubServer.envelope(session, "Success", "Your application " + StubData.string(application, "RequestNo") + " has been deleted.", null);
    }

    private StubServer.Reply printApplication(StubServer.Request request, StubData.Session session) {
        JsonObject application = application(request.field("Id"), session);
        return application == null ? StubServer.error(404, "No such application.") : applicationReport(application, false);
    }

    /** The application with its lines, or only the lines above their eligibility. */
    private static StubServer.Reply applicationReport(JsonObject application, boolean deviationsOnly) {
        StringBuilder report = new StringBuilder((deviationsOnly ? "Deviation report " : "Expense application ") + StubData.string(application, "RequestNo")
                + " " + StubData.string(application, "ClaimTypeName") + " " + StubData.string(application, "Status") + "\n");
        for (JsonElement element : application.getAsJsonArray("Detail")) {
            JsonObject line = element.getAsJsonObject();
            if (!deviationsOnly || number(line, "DeviationAmount") > 0)
                report.append(String.format("%s %s: claimed %.2f, eligible %.2f, deviation %.2f%n", StubData.string(line, "DetailDataInputType"),
                        StubData.string(line, "Description"), number(line, "Amount"), number(line, "EligibilityAmount"), number(line, "DeviationAmount")));
        }
        report.append(String.format("Total %.2f%n", sum(application, "Amount")));
        return StubServer.download((deviationsOnly ? "DeviationReport_" : "ExpenseApplication_") + StubData.string(application, "RequestNo") + ".pdf",
                report.toString().getBytes(StandardCharsets.UTF_8));
    }

    private StubServer.Reply geoKilometres(StubServer.Request request, StubData.Session session) {
        return ok(session, trackedDays(session, request.field("FromDate"), request.field("ToDate")));
    }

    /** The employee's approved travel applications (the one asked for, if any) not yet claimed. */
    private StubServer.Reply travelApplications(StubServer.Request request, StubData.Session session) {
        JsonArray out = new JsonArray();
        for (JsonElement element : monthly().getAsJsonArray("travelApplicationsV2")) {
            JsonObject travel = element.getAsJsonObject();
            if (StubData.string(travel, "Employee").equalsIgnoreCase(session.userName) && travel.get("isApproved").getAsBoolean()
                    && (request.field("ApplicationId").isEmpty() || StubData.string(travel, "Id").equals(request.field("ApplicationId"))))
                out.add(travel.deepCopy());
        }
        return ok(session, out);
    }

    private StubServer.Reply purposeCategories(StubServer.Request request, StubData.Session session) {
        JsonArray out = new JsonArray();
        for (JsonElement element : monthly().getAsJsonArray("purposeCategories"))
            if (StubData.string(element.getAsJsonObject().getAsJsonObject("PurposeType"), "Id").equals(request.field("PurposeTypeId")))
                out.add(element.deepCopy());
        return ok(session, out);
    }

    private StubServer.Reply openApplication(StubServer.Request request, StubData.Session session) {
        JsonObject application = application(request.field("ApplicationId"), session);
        return application == null ? StubServer.envelope(session, "Failed", "No such application.", null) : ok(session, application);
    }

    /** What a line of the newer flow may claim: its type's rate a day (lodging a night) over its days. */
    private double lineEligibility(JsonObject line) {
        JsonObject rates = monthly().getAsJsonObject("lineRates");
        String type = StubData.string(line, "DetailDataInputType");
        if (!rates.has(type))
            return 0;
        double days = 1;
        String from = StubData.string(line, "FromDate"), till = StubData.string(line, "TillDate");
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.ENGLISH);
            if (!from.isEmpty() && !till.isEmpty())
                days = Math.max(1, (format.parse(till).getTime() - format.parse(from).getTime()) / 86400000L + (type.equals("LodingExpense") ? 0 : 1));
        } catch (java.text.ParseException e) {
            days = 1;
        }
        return rates.get(type).getAsDouble() * days;
    }

    /** CheckTravelEligibilityAmount: the eligibility of the current line ("JourneyTypeId" holds the check). */
    private StubServer.Reply lineEligibility(StubServer.Request request, StubData.Session session) {
        JsonObject check = com.google.gson.JsonParser.parseString(request.field("JourneyTypeId")).getAsJsonObject();
        JsonObject line = check.getAsJsonObject("currentDetail").deepCopy();
        double eligible = lineEligibility(line);
        line.addProperty("ExpenseEligibility", eligible);
        line.addProperty("EligibilityAmount", eligible);
        line.addProperty("AllowExcessInput", false);
        return ok(session, line);
    }

    /**
     * CreateMonthlyClaimExpense: the application ("Application") with all its lines. Each line gets
     * its eligibility and deviation; above it without AllowDeviation the line is refused. With
     * IsOnlyValidateNotSave the lines are only checked, else the application is kept (made when it
     * has no id). Answers the lines, each naming its application (ClaimMaster).
     */
    private StubServer.Reply saveApplication(StubServer.Request request, StubData.Session session) {
        JsonObject sent = com.google.gson.JsonParser.parseString(request.field("Application")).getAsJsonObject();
        boolean deviationAllowed = sent.has("AllowDeviation") && sent.get("AllowDeviation").getAsBoolean();
        JsonObject application = application(StubData.string(sent, "Id"), session);
        if (application != null && application.get("isSubmitted").getAsBoolean())
            return StubServer.envelope(session, "Failed", "A submitted application cannot be changed.", null);
        JsonArray lines = sent.has("Detail") && sent.get("Detail").isJsonArray() ? sent.getAsJsonArray("Detail") : new JsonArray();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            double eligible = lineEligibility(line), over = eligible > 0 ? number(line, "Amount") - eligible : 0;
            if (over > 0 && !deviationAllowed)
                return StubServer.envelope(session, "Failed", String.format("%s: the amount %.2f is more than the eligibility %.2f.",
                        StubData.string(line, "DetailDataInputType"), number(line, "Amount"), eligible), null);
            line.addProperty("EligibilityAmount", eligible);
            line.addProperty("DeviationAmount", Math.max(0, over));
            line.addProperty("IsDeviation", over > 0);
            line.addProperty("HideGeoTrackingButton", true);
        }
        if (sent.has("IsOnlyValidateNotSave") && sent.get("IsOnlyValidateNotSave").getAsBoolean())
            return StubServer.envelope(session, "Success", "The expense is valid.", lines);
        if (lines.size() == 0)
            return StubServer.envelope(session, "Failed", "Add an expense before saving the application.", null);
        if (application == null) {
            application = sent.deepCopy();
            String id = newId();
            application.addProperty("Id", id);
            application.addProperty("RequestNo", "TE-" + id);
            application.addProperty("Employee", session.userName);
            application.addProperty("AppliedDate", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date()));
            application.addProperty("Status", "Draft");
            application.addProperty("isSubmitted", false);
            application.addProperty("canDelete", true);
            application.addProperty("CurrencySymbol", "Rs");
            monthly().getAsJsonArray("applications").add(application);
        }
        for (String key : new String[]{"Description", "ClaimType", "ClaimTypeName", "BaseLocation", "PurposeType", "PurposeCategory", "PayrollPeriod", "AllowDeviation", "Travel"})
            if (sent.has(key)) application.add(key, sent.get(key).deepCopy());
        // dates are kept as the server lists them
        application.addProperty("FromDate", iso(StubData.string(sent, "FromDate")));
        application.addProperty("TillDate", iso(StubData.string(sent, "TillDate")));
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            if (StubData.string(line, "Id").isEmpty() || StubData.string(line, "Id").startsWith("00000000"))
                line.addProperty("Id", newId());
            line.addProperty("ClaimMaster", StubData.string(application, "Id"));
            line.addProperty("FromDate", iso(StubData.string(line, "FromDate")));
            line.addProperty("TillDate", iso(StubData.string(line, "TillDate")));
        }
        application.add("Detail", lines.deepCopy());
        return StubServer.envelope(session, "Success", "Your application " + StubData.string(application, "RequestNo") + " has been saved.", lines);
    }

    /** A date the app sends (dd-MMM-yyyy) as the server keeps it; ISO ones stay as they are. */
    private static String iso(String date) {
        try {
            return date.isEmpty() || date.contains("T") ? date : new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .format(new java.text.SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.ENGLISH).parse(date));
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("Not a date: " + date);
        }
    }

    /** CheckUpdateTotal: the application's totals by kind of expense and by who paid. */
    private StubServer.Reply applicationTotals(StubServer.Request request, StubData.Session session) {
        JsonObject application = application(request.field("ApplicationId"), session);
        if (application == null)
            return StubServer.envelope(session, "Failed", "No such application.", null);
        JsonObject totals = new JsonObject();
        double self = 0, company = 0;
        for (JsonElement element : application.getAsJsonArray("Detail")) {
            JsonObject line = element.getAsJsonObject();
            String kind = StubData.string(line, "DetailDataInputType").replace("TravellingExpense", "TravelFare").replace("LodingExpense", "Lodging").replace("OtherExpense", "Other");
            boolean byCompany = StubData.string(line, "PaymentModeName").equalsIgnoreCase("Company");
            String key = "Total" + kind + (byCompany ? "_ByCompany" : "_BySelf");
            totals.addProperty(key, number(totals, key) + number(line, "Amount"));
            if (byCompany) company += number(line, "Amount"); else self += number(line, "Amount");
        }
        totals.addProperty("GrandSelfPaidTotal", self);
        totals.addProperty("GrandPaidByCompanyTotal", company);
        totals.addProperty("TotalClaimAmount", self + company);
        totals.addProperty("TotalDeviation", sum(application, "DeviationAmount"));
        return ok(session, totals);
    }

    /** SaveAttachments: keeps the file ("Attachment") of a line; answers its id. */
    private StubServer.Reply saveAttachment(StubServer.Request request, StubData.Session session) {
        StubServer.FilePart file = request.files.get("Attachment");
        if (file == null)
            return StubServer.envelope(session, "Failed", "No file was sent.", null);
        JsonObject kept = new JsonObject();
        kept.addProperty("Id", newId());
        kept.addProperty("AttachmentName", file.fileName);
        kept.addProperty("Employee", session.userName);
        kept.addProperty("Content", Base64.getEncoder().encodeToString(file.bytes));
        monthly().getAsJsonArray("attachments").add(kept);
        JsonObject answer = kept.deepCopy();
        answer.remove("Content");
        answer.remove("Employee");
        return ok(session, answer);
    }

    /** JourneyListFromDetails: the journeys of the employee's travel application TravelTypeId. */
    private StubServer.Reply journeys(StubServer.Request request, StubData.Session session) {
        for (JsonElement element : monthly().getAsJsonArray("travelApplicationsV2")) {
            JsonObject travel = element.getAsJsonObject();
            if (StubData.string(travel, "Id").equals(request.field("TravelTypeId")) && StubData.string(travel, "Employee").equalsIgnoreCase(session.userName))
                return ok(session, travel.has("Journeys") ? travel.get("Journeys") : new JsonArray());
        }
        return StubServer.envelope(session, "Failed", "No such travel application.", null);
    }

    /**
     * CheckTravelEligibilityAmountForTravellingExpense ("JourneyTypeCode" holds the check): each
     * journey of the application and the current one, with its days, fare eligibility and DA a day.
     */
    private StubServer.Reply journeyEligibility(StubServer.Request request, StubData.Session session) {
        JsonObject check = com.google.gson.JsonParser.parseString(request.field("JourneyTypeCode")).getAsJsonObject();
        JsonArray journeys = new JsonArray();
        JsonObject master = check.getAsJsonObject("claimMaster");
        if (master != null && master.has("Detail") && master.get("Detail").isJsonArray())
            for (JsonElement line : master.getAsJsonArray("Detail"))
                if (StubData.string(line.getAsJsonObject(), "DetailDataInputType").equals("TravellingExpense")) journeys.add(line.deepCopy());
        journeys.add(check.getAsJsonObject("currentDetail").deepCopy());
        for (JsonElement element : journeys) {
            JsonObject line = element.getAsJsonObject();
            double fare = lineEligibility(line);
            line.addProperty("NumberOfDays", fare / Math.max(1, monthly().getAsJsonObject("lineRates").get("TravellingExpense").getAsDouble()));
            line.addProperty("TravelFareEligibility", monthly().getAsJsonObject("lineRates").get("TravellingExpense").getAsDouble());
            line.addProperty("ExpenseEligibility", fare);
            line.addProperty("PerDayDAEligibility", number(monthly(), "daPerDay"));
        }
        return ok(session, journeys);
    }
}

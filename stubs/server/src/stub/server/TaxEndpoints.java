/*
 * Serves the income-tax endpoints from the shared StubData lists, registering each handler under
 * its endpoint name behind server.signedIn. Declared values live in itaxDeclarations as one record
 * per user name, fiscal period and sub-type id, created on the first save or attach. Reads copy
 * each declaration-type template and merge the caller's record fields into its sub-types, so
 * saves, proof uploads and deletes reply with the rebuilt type. Every change first passes through
 * locked, which refuses unknown periods or sub-types and periods whose DeclarationLocked is true.
 * The projection and Form 16B both compute old- and new-regime yearly tax from the merged amounts
 * and the user's entry in itaxSalaries.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;

/**
 * The income-tax declaration: fiscal periods, the declaration types with what the employee
 * declared for a period, declarations and their proofs (one zip a sub-type), Form 16B and the
 * projection of the tax under the old and the new regime. An employee's values are kept in
 * "itaxDeclarations", one record a sub-type and period.
 */
class TaxEndpoints {

    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    private final StubData data;

    TaxEndpoints(StubServer server) {
        this.data = server.data();
        server.endpoints.put("getCompanyFiscalPeriods", server.signedIn((r, s) -> {
            JsonObject body = new JsonObject();
            body.add("FiscalPeriod", data.list("fiscalPeriods"));
            return StubServer.envelope(s, "Success", "", body);
        }));
        server.endpoints.put("GetITaxDeclarationTypes", server.signedIn((r, s) -> StubServer.envelope(s, "Success", "", types(s, r.field("FiscalPeriodId")))));
        server.endpoints.put("SaveITaxDeclaration", server.signedIn(this::save));
        server.endpoints.put("SaveITaxAttachment", server.signedIn(this::attach));
        server.endpoints.put("DeleteITaxAttachment", server.signedIn(this::deleteProof));
        server.endpoints.put("DownloadITaxAttachment", server.signedIn(this::proof));
        server.endpoints.put("api/IncomeTax/GetForm16BReport", server.signedIn(this::form16B));
        server.endpoints.put("GetIncomeTaxProjection", server.signedIn(this::projection));
    }

    private JsonObject period(String id) {
        for (JsonElement element : data.list("fiscalPeriods")) {
            if (StubData.string(element.getAsJsonObject(), "Id").equals(id))
                return element.getAsJsonObject();
        }
        return null;
    }

    /** The employee's record of a sub-type in a period, made when asked to. */
    private JsonObject record(StubData.Session session, String periodId, String subTypeId, boolean make) {
        for (JsonElement element : data.list("itaxDeclarations")) {
            JsonObject record = element.getAsJsonObject();
            if (StubData.string(record, "UserName").equalsIgnoreCase(session.userName)
                    && StubData.string(record, "FiscalPeriodId").equals(periodId) && StubData.string(record, "Id").equals(subTypeId))
                return record;
        }
        if (!make)
            return null;
        JsonObject record = new JsonObject();
        record.addProperty("UserName", session.userName);
        record.addProperty("FiscalPeriodId", periodId);
        record.addProperty("Id", subTypeId);
        data.list("itaxDeclarations").add(record);
        return record;
    }

    private static double number(JsonObject object, String key) {
        return object != null && object.has(key) ? object.get(key).getAsDouble() : 0;
    }

    /** A declaration type with the employee's amounts and proofs for the period, and its totals. */
    private JsonObject type(StubData.Session session, String periodId, JsonObject template) {
        JsonObject type = template.deepCopy();
        double declared = 0;
        for (JsonElement element : type.getAsJsonArray("lstITaxDeclarationSubType")) {
            JsonObject subType = element.getAsJsonObject();
            JsonObject record = record(session, periodId, StubData.string(subType, "Id"), false);
            if (record != null) {
                for (Map.Entry<String, JsonElement> value : record.entrySet()) {
                    if (!value.getKey().matches("UserName|Id|Content"))
                        subType.add(value.getKey(), value.getValue());
                }
            }
            subType.addProperty("AttachementAvailable", record != null && record.has("Content"));
            declared += number(subType, "DeclaredAmount");
        }
        type.addProperty("TotalDeclaredAmount", declared);
        type.addProperty("TotalApprovedAmount", 0);
        return type;
    }

    private JsonArray types(StubData.Session session, String periodId) {
        JsonArray out = new JsonArray();
        for (JsonElement template : data.list("itaxDeclarationTypes"))
            out.add(type(session, periodId, template.getAsJsonObject()));
        return out;
    }

    /** The type a sub-type belongs to, as the employee has it for the period; null if none. */
    private JsonObject typeOf(StubData.Session session, String periodId, String subTypeId) {
        for (JsonElement template : data.list("itaxDeclarationTypes")) {
            for (JsonElement subType : template.getAsJsonObject().getAsJsonArray("lstITaxDeclarationSubType")) {
                if (StubData.string(subType.getAsJsonObject(), "Id").equals(subTypeId))
                    return type(session, periodId, template.getAsJsonObject());
            }
        }
        return null;
    }

    /** Refuses a change to a period that is locked or unknown; null when the change may go on. */
    private StubServer.Reply locked(StubData.Session session, String periodId, String subTypeId) {
        JsonObject period = period(periodId);
        if (period == null || typeOf(session, periodId, subTypeId) == null)
            return StubServer.envelope(session, "Failed", "Choose a fiscal year and a declaration.", null);
        if (period.get("DeclarationLocked").getAsBoolean())
            return StubServer.envelope(session, "Failed", "The declaration for " + StubData.string(period, "Name") + " is locked.", null);
        return null;
    }

    /** Keeps the amount, the remarks, the months and the further inputs the app sends. */
    private StubServer.Reply save(StubServer.Request request, StubData.Session session) {
        JsonObject sent = JsonParser.parseString(request.field("Data")).getAsJsonObject();
        String periodId = StubData.string(sent, "FiscalPeriodId"), subTypeId = StubData.string(sent, "Id");
        StubServer.Reply refused = locked(session, periodId, subTypeId);
        if (refused != null)
            return refused;
        JsonObject record = record(session, periodId, subTypeId, true);
        record.addProperty("DeclaredAmount", number(sent, "DeclaredAmount"));
        record.addProperty("Remarks", StubData.string(sent, "Remarks"));
        for (String month : MONTHS)
            record.addProperty("Declared" + month, number(sent, "Declared" + month));
        if (sent.has("lstMoreInputData"))
            record.add("lstMoreInputData", sent.get("lstMoreInputData"));
        return StubServer.envelope(session, "Success", StubData.string(sent, "Name") + " has been saved.", typeOf(session, periodId, subTypeId));
    }

    private StubServer.Reply attach(StubServer.Request request, StubData.Session session) {
        String periodId = request.field("FiscalPeriodId"), subTypeId = request.field("DeclarationSubTypeId");
        StubServer.Reply refused = locked(session, periodId, subTypeId);
        if (refused != null)
            return refused;
        StubServer.FilePart file = request.files.get("file");
        if (file == null)
            return StubServer.envelope(session, "Failed", "Attach the proof.", null);
        JsonObject record = record(session, periodId, subTypeId, true);
        if (record.has("Content") && !Boolean.parseBoolean(request.field("OverwriteExistingFile")))
            return StubServer.envelope(session, "Failed", "A proof is already attached. Choose to overwrite it.", null);
        record.addProperty("AttachementName", file.fileName);
        record.addProperty("Content", Base64.getEncoder().encodeToString(file.bytes));
        return StubServer.envelope(session, "Success", "The proof has been attached.", typeOf(session, periodId, subTypeId));
    }

    private StubServer.Reply deleteProof(StubServer.Request request, StubData.Session session) {
        String periodId = request.field("FiscalPeriodId"), subTypeId = request.field("DeclarationSubTypeId");
        StubServer.Reply refused = locked(session, periodId, subTypeId);
        if (refused != null)
            return refused;
        JsonObject record = record(session, periodId, subTypeId, false);
        if (record == null || !record.has("Content"))
            return StubServer.envelope(session, "Failed", "No proof is attached.", null);
        record.remove("Content");
        record.remove("AttachementName");
        return StubServer.envelope(session, "Success", "The proof has been deleted.", typeOf(session, periodId, subTypeId));
    }

    private StubServer.Reply proof(StubServer.Request request, StubData.Session session) {
        JsonObject record = record(session, request.field("FiscalPeriodId"), request.field("DeclarationSubTypeId"), false);
        if (record == null || !record.has("Content"))
            return StubServer.error(404, "No proof is attached.");
        return StubServer.download(StubData.string(record, "AttachementName"), Base64.getDecoder().decode(StubData.string(record, "Content")));
    }

    // === tax ============================================================================ //

    /** The declared amount among the period's types of the sub-types of a type, or of one sub-type (code "TYPE/SUBTYPE"). */
    private static double declared(JsonArray types, String code) {
        double sum = 0;
        for (JsonElement type : types) {
            for (JsonElement subType : type.getAsJsonObject().getAsJsonArray("lstITaxDeclarationSubType")) {
                JsonObject s = subType.getAsJsonObject();
                String path = StubData.string(type.getAsJsonObject(), "Code") + "/" + StubData.string(s, "Code");
                if (path.equals(code) || path.startsWith(code + "/"))
                    sum += number(s, "DeclaredAmount");
            }
        }
        return sum;
    }

    /** Tax on an income by slabs {upper limit, rate}, with 4% cess. */
    private static double slabTax(double income, double[][] slabs) {
        double tax = 0, lower = 0;
        for (double[] slab : slabs) {
            if (income > lower)
                tax += (Math.min(income, slab[0]) - lower) * slab[1];
            lower = slab[0];
        }
        return Math.round(tax * 1.04);
    }

    /** {old regime, new regime} yearly tax for the period's declarations (its types). */
    private double[] yearlyTax(StubData.Session session, JsonArray types) {
        double salary = data.object("itaxSalaries").get(session.userName).getAsDouble();
        double nps = declared(types, "US80CCD2");
        double old = salary - 50000 - Math.min(150000, declared(types, "US80C")) - declared(types, "HRA") - nps;
        double young = salary - 75000 - nps;
        double inf = Double.MAX_VALUE;
        double oldTax = slabTax(old, new double[][]{{250000, 0}, {500000, 0.05}, {1000000, 0.2}, {inf, 0.3}});
        double newTax = young <= 1200000 ? 0 : slabTax(young, new double[][]{{400000, 0}, {800000, 0.05}, {1200000, 0.1},
                {1600000, 0.15}, {2000000, 0.2}, {2400000, 0.25}, {inf, 0.3}});
        return new double[]{oldTax, newTax};
    }

    /**
     * Month by month of the period: the yearly tax under each regime, and the month's share of the
     * tax under the regime the employee chose (the NEW_OLD_REGIME declaration: 2 is the new one).
     */
    private StubServer.Reply projection(StubServer.Request request, StubData.Session session) {
        JsonObject period = period(request.field("FiscalPeriodId"));
        if (period == null)
            return StubServer.envelope(session, "Failed", "Choose a fiscal year.", null);
        JsonArray types = types(session, request.field("FiscalPeriodId"));
        double[] tax = yearlyTax(session, types);
        boolean newRegime = declared(types, "NEW_OLD_REGIME/NEW_OLD_REGIME") == 2;
        YearMonth month = YearMonth.from(LocalDate.parse(StubData.string(period, "StartDate"), DAY));
        JsonArray rows = new JsonArray();
        for (int i = 0; i < 12; i++, month = month.plusMonths(1)) {
            JsonObject row = new JsonObject();
            row.addProperty("Month", month.format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH)));
            row.addProperty("IsActual", month.isBefore(YearMonth.now()));
            row.addProperty("OldRegime", String.valueOf(tax[0]));
            row.addProperty("NewRegime", String.valueOf(tax[1]));
            row.addProperty("IncomeTax", String.valueOf((newRegime ? tax[1] : tax[0]) / 12));
            row.addProperty("CurrentRegime", newRegime ? "New Regime" : "Old Regime");
            rows.add(row);
        }
        return StubServer.envelope(session, "Success", "", rows);
    }

    /** Form 16 part B of the period, from the projection. */
    private StubServer.Reply form16B(StubServer.Request request, StubData.Session session) {
        JsonObject period = period(request.field("FiscalPeriodId"));
        if (period == null)
            return StubServer.error(404, "No Form 16B for this year.");
        JsonArray types = types(session, request.field("FiscalPeriodId"));
        double[] tax = yearlyTax(session, types);
        boolean newRegime = declared(types, "NEW_OLD_REGIME/NEW_OLD_REGIME") == 2;
        String text = "Form 16 Part B, " + StubData.string(period, "Name") + ", " + session.userName + ": tax "
                + (long) (newRegime ? tax[1] : tax[0]) + " (" + (newRegime ? "new" : "old") + " regime)";
        return StubServer.download("Form16B_" + session.userName + "_" + StubData.string(period, "Name") + ".pdf",
                text.getBytes(StandardCharsets.UTF_8));
    }
}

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
        server.endpoints.put("getDeviationAndDeductionReport", server.signedIn(this::deviationReport));
        server.endpoints.put("DownloadDetailMultipleAttachment", server.signedIn(this::attachment));
    }

    private JsonObject monthly() {
        return server.data().object("monthlyExpense");
    }

    /** The expense-claim list ClaimEndpoints serves (GetExpenseClaim, Submit/DeleteClaimApplication). */
    private JsonArray claims() {
        JsonObject claims = server.data().object("claims");
        if (!claims.has("expenseClaims"))
            claims.add("expenseClaims", new JsonArray());
        return claims.getAsJsonArray("expenseClaims");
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
            switch (StubData.string(line, "ExpenseType")) {
                case "Travel": travel += amount; break;
                case "DA": da += amount; break;
                case "Lodging": lodging += amount; break;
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
        claim.addProperty("NetAmount", self - number(claim, "AdvancePaid") - number(claim, "TotalDeductions"));
    }

    /** The deviation and deduction report of a claim: each line above its eligibility. */
    private StubServer.Reply deviationReport(StubServer.Request request, StubData.Session session) {
        JsonObject claim = claim(request.field("Id"), session);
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
}

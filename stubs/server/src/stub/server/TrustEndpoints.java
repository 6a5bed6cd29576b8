/*
 * Registers the trust-side endpoints and filters every list to the signed-in user's rows by a
 * case-insensitive UserName match. rows returns the stored objects themselves, so what find
 * returns can be removed or changed in place, while listings reply with deep copies that have the
 * base64 "Content" removed. balance totals the ten parts from MPF to CSAINT for the chosen
 * category and year, taking the latest year when none is given, and labels each year y as
 * "y-(y%100+1)", so 2023 becomes "2023-24". A loan's entitlement is the least of PF wages times
 * the type's multiple, the actual cost and, when asked, the applied amount. applyLoan refuses an
 * amount above it or a beneficiary the type lacks, and saves the loan as APPLIED, the only status
 * that allows deletion or document changes. New ids are one above the highest in their list, and
 * loan document ids one above the highest across all loans; adding a KYC document replaces the
 * user's document of the same type.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Locale;
import java.util.TreeSet;

/**
 * The retirement-benefit (trust) side: balances and annual slips, nominees, transfers in, KYC
 * documents and PF loans with their documents. Trust-side calls send only the TrusteToken.
 * Uploaded files are kept (base64) under "Content" with their record.
 */
class TrustEndpoints {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    private final StubServer server;
    private final StubData data;

    TrustEndpoints(StubServer server) {
        this.server = server;
        this.data = server.data();
        server.endpoints.put("GetPFBalance", server.signedIn(this::balance));
        server.endpoints.put("DownloadAnnualSlip", server.signedIn(this::annualSlip));
        server.endpoints.put("GetNomineeDetail", server.signedIn((r, s) -> mine(s, "nominees")));
        server.endpoints.put("GetTransferInHistory", server.signedIn((r, s) -> mine(s, "transferIns")));
        server.endpoints.put("GetKYCDocumentList", server.signedIn((r, s) -> mine(s, "kycDocs")));
        server.endpoints.put("GetKYCDocumentType", server.signedIn(this::kycTypes));
        server.endpoints.put("AddKYCDocument", server.signedIn(this::addKyc));
        server.endpoints.put("DeleteKYCDocument", server.signedIn(this::deleteKyc));
        server.endpoints.put("DownloadKYCDocument", server.signedIn((r, s) -> file(find(s, "kycDocs", "DocId", r.field("DocId")), "DocumentName")));
        server.endpoints.put("GetLoanType", server.signedIn(this::loanTypes));
        server.endpoints.put("CalculateLoanEligibility", server.signedIn(this::eligibility));
        server.endpoints.put("AddLoanApp", server.signedIn(this::applyLoan));
        server.endpoints.put("GetAppliedLoan", server.signedIn((r, s) -> StubServer.envelope(s, "Success", "", loans(s, true))));
        server.endpoints.put("GetLoanHistory", server.signedIn((r, s) -> StubServer.envelope(s, "Success", "", loans(s, false))));
        server.endpoints.put("DeleteLoanApp", server.signedIn(this::deleteLoan));
        server.endpoints.put("DownloadLoanReport", server.signedIn(this::loanReport));
        server.endpoints.put("AddLoanDocument", server.signedIn(this::addLoanDoc));
        server.endpoints.put("DeleteLoanDocument", server.signedIn(this::deleteLoanDoc));
        server.endpoints.put("DownloadLoanDocument", server.signedIn(this::loanDoc));
    }

    // === lists ========================================================================== //

    private JsonArray rows(StubData.Session session, String key) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.list(key)) {
            if (StubData.string(row.getAsJsonObject(), "UserName").equalsIgnoreCase(session.userName))
                rows.add(row);
        }
        return rows;
    }

    /** The employee's rows of a list, without the stored files. */
    private StubServer.Reply mine(StubData.Session session, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement row : rows(session, key)) {
            JsonObject copy = row.getAsJsonObject().deepCopy();
            copy.remove("Content");
            out.add(copy);
        }
        return StubServer.envelope(session, "Success", "", out);
    }

    private JsonObject find(StubData.Session session, String key, String idName, String id) {
        for (JsonElement row : rows(session, key)) {
            if (StubData.string(row.getAsJsonObject(), idName).equals(id))
                return row.getAsJsonObject();
        }
        return null;
    }

    private static StubServer.Reply file(JsonObject record, String nameKey) {
        if (record == null)
            return StubServer.error(404, "The document was not found.");
        return StubServer.download(StubData.string(record, nameKey),
                Base64.getDecoder().decode(StubData.string(record, "Content")));
    }

    private static int nextId(JsonArray list, String idName) {
        int max = 0;
        for (JsonElement row : list)
            max = Math.max(max, row.getAsJsonObject().get(idName).getAsInt());
        return max + 1;
    }

    private static double number(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsDouble() : 0;
    }

    // === balances ======================================================================= //

    /**
     * The employee's balances of one category (MonthType "P" or "S") for a year (the latest when
     * none is given), each with the years that category has and its total.
     */
    private StubServer.Reply balance(StubServer.Request request, StubData.Session session) {
        String category = request.field("MonthType");
        TreeSet<Integer> years = new TreeSet<>();
        for (JsonElement row : rows(session, "trustBalances")) {
            if (StubData.string(row.getAsJsonObject(), "TrustCategory").equalsIgnoreCase(category))
                years.add(row.getAsJsonObject().get("Year").getAsInt());
        }
        JsonArray details = new JsonArray();
        if (!years.isEmpty()) {
            int year = request.field("Year").isEmpty() ? years.last() : Integer.parseInt(request.field("Year"));
            JsonArray fyYears = new JsonArray();
            for (int y : years.descendingSet()) {
                JsonObject fy = new JsonObject();
                fy.addProperty("YEAR", y);
                fy.addProperty("FYFROM", y + "-" + (y % 100 + 1));
                fyYears.add(fy);
            }
            for (JsonElement element : rows(session, "trustBalances")) {
                JsonObject row = element.getAsJsonObject().deepCopy();
                if (!StubData.string(row, "TrustCategory").equalsIgnoreCase(category) || row.get("Year").getAsInt() != year)
                    continue;
                double total = 0;
                for (String part : new String[]{"MPF", "MPFINT", "VPF", "VPFINT", "CPF", "CPFINT", "MSA", "MSAINT", "CSA", "CSAINT"})
                    total += number(row, part);
                row.addProperty("TOTAL", total);
                row.add("FYYears", fyYears);
                details.add(row);
            }
        }
        JsonObject body = new JsonObject();
        body.add("lstBalanceDetail", details);
        return StubServer.envelope(session, "Success", "", body);
    }

    /** The statement of one trust for one year, written from the balance row. */
    private StubServer.Reply annualSlip(StubServer.Request request, StubData.Session session) {
        for (JsonElement element : rows(session, "trustBalances")) {
            JsonObject row = element.getAsJsonObject();
            if (StubData.string(row, "TrustId").equals(request.field("TrustId")) && StubData.string(row, "Year").equals(request.field("Year"))) {
                String text = "Annual statement " + StubData.string(row, "TrustName") + " " + request.field("Year") + " for " + session.userName;
                return StubServer.download(request.field("FileName"), text.getBytes(StandardCharsets.UTF_8));
            }
        }
        return StubServer.error(404, "No statement for this year.");
    }

    // === KYC ============================================================================ //

    /** The document types, each with the employee's number and dates for it when on file. */
    private StubServer.Reply kycTypes(StubServer.Request request, StubData.Session session) {
        JsonArray out = new JsonArray();
        for (JsonElement element : data.list("kycDocTypes")) {
            JsonObject type = element.getAsJsonObject().deepCopy();
            JsonObject doc = find(session, "kycDocs", "DocTypeId", StubData.string(type, "Id"));
            type.addProperty("DocNo", doc == null ? "" : StubData.string(doc, "DocumentNumber"));
            type.addProperty("IssueDate", doc == null ? "" : StubData.string(doc, "IssueDate"));
            type.addProperty("ExpiryDate", doc == null ? "" : StubData.string(doc, "ExpiryDate"));
            out.add(type);
        }
        return StubServer.envelope(session, "Success", "", out);
    }

    private StubServer.Reply addKyc(StubServer.Request request, StubData.Session session) {
        JsonObject type = null;
        for (JsonElement element : data.list("kycDocTypes")) {
            if (StubData.string(element.getAsJsonObject(), "Id").equals(request.field("DocTypeId")))
                type = element.getAsJsonObject();
        }
        StubServer.FilePart file = request.files.get("file");
        if (type == null || file == null)
            return StubServer.envelope(session, "Failed", "Choose a document type and attach the document.", null);
        if (!request.field("DocNo").matches(StubData.string(type, "ValidateExpression")))
            return StubServer.envelope(session, "Failed", "Invalid " + StubData.string(type, "Type") + " number.", null);
        if (file.bytes.length > number(type, "MaxSize") * 1024 * 1024)
            return StubServer.envelope(session, "Failed", "The document is larger than allowed.", null);
        JsonArray docs = data.list("kycDocs");
        JsonObject old = find(session, "kycDocs", "DocTypeId", request.field("DocTypeId"));
        if (old != null)
            docs.remove(old);
        JsonObject doc = new JsonObject();
        doc.addProperty("UserName", session.userName);
        doc.addProperty("DocId", nextId(docs, "DocId"));
        doc.addProperty("DocTypeId", type.get("Id").getAsInt());
        doc.addProperty("DocumentType", StubData.string(type, "Type"));
        doc.addProperty("DocumentNumber", request.field("DocNo"));
        doc.addProperty("DocumentName", request.field("FileName"));
        doc.addProperty("IssueDate", request.field("IssueDate"));
        doc.addProperty("ExpiryDate", request.field("ExpiryDate"));
        doc.addProperty("Content", Base64.getEncoder().encodeToString(file.bytes));
        docs.add(doc);
        return StubServer.envelope(session, "Success", StubData.string(type, "Type") + " has been added.", null);
    }

    private StubServer.Reply deleteKyc(StubServer.Request request, StubData.Session session) {
        JsonObject doc = find(session, "kycDocs", "DocId", request.field("KycDocId"));
        if (doc == null)
            return StubServer.envelope(session, "Failed", "The document was not found.", null);
        data.list("kycDocs").remove(doc);
        return StubServer.envelope(session, "Success", StubData.string(doc, "DocumentType") + " has been deleted.", null);
    }

    // === loans ========================================================================== //

    private JsonObject loanType(String id) {
        for (JsonElement element : data.list("loanTypes")) {
            if (StubData.string(element.getAsJsonObject(), "Id").equals(id))
                return element.getAsJsonObject();
        }
        return null;
    }

    private StubServer.Reply loanTypes(StubServer.Request request, StubData.Session session) {
        JsonObject body = new JsonObject();
        body.add("EmpDetails", data.object("loanEmployees").get(session.userName));
        body.add("LoanTypeDetails", data.list("loanTypes"));
        return StubServer.envelope(session, "Success", "", body);
    }

    /**
     * The entitlement for a loan type: the least of the PF wages times the type's multiple, the
     * actual cost and, when it is to be considered, the applied amount; with the service so far.
     */
    private JsonObject eligibilityOf(StubData.Session session, JsonObject type, boolean considerAmount, double actualCost, double appliedAmount) {
        JsonObject employee = data.object("loanEmployees").getAsJsonObject(session.userName);
        double wages = number(employee, "PFWages") * number(type, "WagesMultiple");
        JsonArray formula = new JsonArray();
        formula.add(formulaRow("PF wages x " + type.get("WagesMultiple").getAsInt(), wages));
        formula.add(formulaRow("Actual cost", actualCost));
        double entitlement = Math.min(wages, actualCost);
        if (considerAmount) {
            formula.add(formulaRow("Applied amount", appliedAmount));
            entitlement = Math.min(entitlement, appliedAmount);
        }
        JsonObject out = new JsonObject();
        out.addProperty("Entitlement", entitlement);
        service(out, "Cur", StubData.string(employee, "DateOfJoining"));
        service(out, "Total", StubData.string(employee, "DateOfMembership"));
        out.addProperty("MinMax", "Least of the above");
        out.add("lstEligibilityFormula", formula);
        return out;
    }

    private static JsonObject formulaRow(String formula, double amount) {
        JsonObject row = new JsonObject();
        row.addProperty("Formula", formula);
        row.addProperty("Amount", amount);
        return row;
    }

    /** Years, months and days since a date given as "dd/MM/yyyy hh:mm:ss a". */
    private static void service(JsonObject out, String prefix, String since) {
        Period period = Period.between(LocalDate.parse(since.substring(0, 10), DateTimeFormatter.ofPattern("dd/MM/yyyy")), LocalDate.now());
        out.addProperty(prefix + "ServiceYear", String.valueOf(period.getYears()));
        out.addProperty(prefix + "ServiceMonth", String.valueOf(period.getMonths()));
        out.addProperty(prefix + "ServiceDays", String.valueOf(period.getDays()));
    }

    private StubServer.Reply eligibility(StubServer.Request request, StubData.Session session) {
        JsonObject type = loanType(request.field("LoanTypeId"));
        if (type == null)
            return StubServer.envelope(session, "Failed", "Choose a loan type.", null);
        return StubServer.envelope(session, "Success", "", eligibilityOf(session, type, Boolean.parseBoolean(request.field("IsConsiderAmount")),
                Double.parseDouble(request.field("ActualCost")), Double.parseDouble(request.field("AppliedAmount"))));
    }

    /** A new application, refused above the entitlement or for a beneficiary the type lacks. */
    private StubServer.Reply applyLoan(StubServer.Request request, StubData.Session session) {
        JsonObject type = loanType(request.field("LoanTypeId"));
        if (type == null)
            return StubServer.envelope(session, "Failed", "Choose a loan type.", null);
        boolean beneficiary = false;
        for (JsonElement element : type.getAsJsonArray("Beneficiary"))
            beneficiary |= StubData.string(element.getAsJsonObject(), "RelationId").equals(request.field("RelationId"));
        if (!beneficiary)
            return StubServer.envelope(session, "Failed", "This beneficiary cannot take a " + StubData.string(type, "LoanTypeName") + " loan.", null);
        double applied = Double.parseDouble(request.field("AppliedAmount"));
        double allowed = eligibilityOf(session, type, false, Double.parseDouble(request.field("ActualCost")), 0).get("Entitlement").getAsDouble();
        if (applied > allowed)
            return StubServer.envelope(session, "Failed", "The applied amount is above your entitlement of " + (long) allowed + ".", null);
        JsonArray loans = data.list("loans");
        JsonObject loan = new JsonObject();
        loan.addProperty("UserName", session.userName);
        loan.addProperty("EssLoanAppId", nextId(loans, "EssLoanAppId"));
        loan.addProperty("ApplicationNo", nextId(loans, "ApplicationNo"));
        loan.addProperty("LoanTypeId", type.get("Id").getAsInt());
        loan.addProperty("LoanTypeName", StubData.string(type, "LoanTypeName"));
        loan.addProperty("LoanType", type.get("isRefundable").getAsBoolean() ? "Refundable" : "Non-refundable");
        loan.addProperty("TransType", type.get("isRefundable").getAsBoolean() ? "Loan" : "Withdrawal");
        loan.addProperty("AppliedAmt", applied);
        loan.addProperty("AppliedOn", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " 12:00:00 AM");
        loan.addProperty("SanctionedAmt", 0);
        loan.addProperty("SanctionedOn", "");
        loan.addProperty("RelationId", Integer.parseInt(request.field("RelationId")));
        loan.addProperty("NoOfInstallment", request.field("NoOfInstallment"));
        loan.addProperty("Status", "APPLIED");
        loan.add("UploadedDocument", new JsonArray());
        loans.add(loan);
        return StubServer.envelope(session, "Success", "Your loan application no. " + loan.get("ApplicationNo") + " has been submitted.", null);
    }

    /**
     * Applications still open (applied, under process, sanctioned) or the finished ones, with what
     * the employee may do with each: only an applied one can be deleted or get documents, and no
     * new application while one is open and not yet sanctioned.
     */
    private JsonArray loans(StubData.Session session, boolean open) {
        boolean pending = false;
        for (JsonElement element : rows(session, "loans"))
            pending |= StubData.string(element.getAsJsonObject(), "Status").matches("APPLIED|UNDERPROCESS");
        JsonArray out = new JsonArray();
        for (JsonElement element : rows(session, "loans")) {
            JsonObject loan = element.getAsJsonObject().deepCopy();
            String status = StubData.string(loan, "Status");
            if (status.matches("APPLIED|UNDERPROCESS|SANCTIONED") != open)
                continue;
            loan.addProperty("CanAddApp", !pending);
            loan.addProperty("CanDelete", status.equals("APPLIED"));
            loan.addProperty("CanDeleteOrAddDoc", status.equals("APPLIED"));
            loan.addProperty("CanDisplayDocument", true);
            loan.addProperty("CanDownloadReport", true);
            for (JsonElement doc : loan.getAsJsonArray("UploadedDocument"))
                doc.getAsJsonObject().remove("Content");
            out.add(loan);
        }
        return out;
    }

    private StubServer.Reply deleteLoan(StubServer.Request request, StubData.Session session) {
        JsonObject loan = find(session, "loans", "EssLoanAppId", request.field("EssAppId"));
        if (loan == null || !StubData.string(loan, "Status").equals("APPLIED"))
            return StubServer.envelope(session, "Failed", "Only an applied loan can be deleted.", null);
        data.list("loans").remove(loan);
        return StubServer.envelope(session, "Success", "Loan application no. " + loan.get("ApplicationNo") + " has been deleted.", loans(session, true));
    }

    private StubServer.Reply loanReport(StubServer.Request request, StubData.Session session) {
        JsonObject loan = find(session, "loans", "EssLoanAppId", request.field("ApplicationId"));
        if (loan == null)
            return StubServer.error(404, "The loan application was not found.");
        String text = "Loan application " + loan.get("ApplicationNo") + ": " + StubData.string(loan, "LoanTypeName")
                + ", applied " + (long) number(loan, "AppliedAmt") + " on " + StubData.string(loan, "AppliedOn") + ", " + StubData.string(loan, "Status");
        return StubServer.download("LoanReport_" + loan.get("ApplicationNo") + ".pdf", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The loan a document call names by its id and application number, or null. */
    private JsonObject loanOf(StubServer.Request request, StubData.Session session, String idField) {
        JsonObject loan = find(session, "loans", "EssLoanAppId", request.field(idField));
        return loan != null && StubData.string(loan, "ApplicationNo").equals(request.field("ApplicationNo")) ? loan : null;
    }

    private static JsonArray documents(JsonObject loan) {
        JsonArray out = loan.getAsJsonArray("UploadedDocument").deepCopy();
        for (JsonElement doc : out)
            doc.getAsJsonObject().remove("Content");
        return out;
    }

    private StubServer.Reply addLoanDoc(StubServer.Request request, StubData.Session session) {
        JsonObject loan = loanOf(request, session, "EssLoanAppId");
        StubServer.FilePart file = request.files.get("file");
        if (loan == null || file == null)
            return StubServer.envelope(session, "Failed", "Attach the document to a loan application.", null);
        if (!StubData.string(loan, "Status").equals("APPLIED"))
            return StubServer.envelope(session, "Failed", "Documents can no longer be changed for this application.", null);
        JsonArray docs = loan.getAsJsonArray("UploadedDocument");
        int id = 0;
        for (JsonElement element : data.list("loans"))
            id = Math.max(id, nextId(element.getAsJsonObject().getAsJsonArray("UploadedDocument"), "Id"));
        JsonObject doc = new JsonObject();
        doc.addProperty("Id", id);
        doc.addProperty("DocumentName", request.field("DocumentName"));
        doc.addProperty("DocumentPath", file.fileName);
        doc.addProperty("ReferenceType", "Loan");
        doc.addProperty("ESSReferenceId", request.field("ESSReferenceId"));
        doc.addProperty("ModifiedOn", LocalDate.now().format(DAY));
        doc.addProperty("Content", Base64.getEncoder().encodeToString(file.bytes));
        docs.add(doc);
        return StubServer.envelope(session, "Success", request.field("DocumentName") + " has been added.", documents(loan));
    }

    private StubServer.Reply deleteLoanDoc(StubServer.Request request, StubData.Session session) {
        JsonObject loan = loanOf(request, session, "EssAppId");
        if (loan == null)
            return StubServer.envelope(session, "Failed", "The loan application was not found.", null);
        for (JsonElement doc : loan.getAsJsonArray("UploadedDocument")) {
            if (StubData.string(doc.getAsJsonObject(), "Id").equals(request.field("DocumentId"))) {
                loan.getAsJsonArray("UploadedDocument").remove(doc);
                return StubServer.envelope(session, "Success", StubData.string(doc.getAsJsonObject(), "DocumentName") + " has been deleted.", documents(loan));
            }
        }
        return StubServer.envelope(session, "Failed", "The document was not found.", null);
    }

    private StubServer.Reply loanDoc(StubServer.Request request, StubData.Session session) {
        for (JsonElement loan : rows(session, "loans")) {
            for (JsonElement doc : loan.getAsJsonObject().getAsJsonArray("UploadedDocument")) {
                if (StubData.string(doc.getAsJsonObject(), "Id").equals(request.field("Id")))
                    return file(doc.getAsJsonObject(), "DocumentPath");
            }
        }
        return StubServer.error(404, "The document was not found.");
    }
}

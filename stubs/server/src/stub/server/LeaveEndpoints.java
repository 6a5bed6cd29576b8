package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Leave applications and balances, and the payslip with its PDF downloads, worked on the stub's
 * data: "leaveTypes", "leaveDayValues", "leaveBalances" (by user name), "leaveApplications",
 * "payFiscalPeriods", "salaries" (one row a month) and "loanBalances".
 * <p>
 * The leave controller reads any HTTP 200 as success, so refusals answer with an HTTP error and
 * {"Message": ...}, as its error handler reads them.
 */
class LeaveEndpoints {

    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter TYPED_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter SERVER_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    private final StubServer server;

    LeaveEndpoints(StubServer server) {
        this.server = server;
        server.endpoints.put("getLeaveTypes", server.signedIn((request, session) -> listed(session, "LeaveType", "leaveTypes")));
        server.endpoints.put("getLeaveDayValues", server.signedIn((request, session) -> listed(session, "DayValue", "leaveDayValues")));
        server.endpoints.put("getLeaveBal", server.signedIn(this::balance));
        server.endpoints.put("getLeaveAppListV2", server.signedIn(this::applications));
        server.endpoints.put("addLeaveApp", server.signedIn(this::apply));
        server.endpoints.put("cancelLeaveApp", server.signedIn(this::cancel));
        server.endpoints.put("deleteLeaveApp", server.signedIn(this::delete));

        server.endpoints.put("getFiscalPeriods", server.signedIn((request, session) -> listed(session, "FiscalPeriod", "payFiscalPeriods")));
        server.endpoints.put("getSalaryDetails", server.signedIn(this::salaryDetails));
        server.endpoints.put("DownloadPayslip", server.signedIn(this::downloadPayslip));
        server.endpoints.put("DownloadITStatement", server.signedIn(this::downloadTaxStatement));
    }

    private StubServer.Reply listed(StubData.Session session, String name, String key) {
        JsonObject payload = new JsonObject();
        payload.add(name, server.data().list(key).deepCopy());
        return StubServer.envelope(session, "Success", "", payload);
    }

    // === leave ========================================================================== //

    private JsonArray balances(StubData.Session session) {
        return StubData.list(server.data().object("leaveBalances"), session.userName);
    }

    private StubServer.Reply balance(StubServer.Request request, StubData.Session session) {
        JsonObject payload = new JsonObject();
        payload.add("LeaveBalance", balances(session).deepCopy());
        return StubServer.envelope(session, "Success", "", payload);
    }

    /** This employee's applications that overlap YearStart..YearEnd. */
    private StubServer.Reply applications(StubServer.Request request, StubData.Session session) {
        LocalDate from = date(request.field("YearStart"), APP_DATE), till = date(request.field("YearEnd"), APP_DATE);
        if (from == null || till == null)
            return StubServer.error(400, "Select a valid date range.");
        JsonArray list = new JsonArray();
        for (JsonElement element : server.data().list("leaveApplications")) {
            JsonObject app = element.getAsJsonObject();
            if (app.get("UserName").getAsString().equals(session.userName)
                    && !date(StubData.string(app, "DateFrom"), SERVER_DATE).isAfter(till)
                    && !date(StubData.string(app, "DateTill"), SERVER_DATE).isBefore(from)) {
                JsonObject copy = app.deepCopy();
                copy.remove("UserName");
                list.add(copy);
            }
        }
        JsonObject payload = new JsonObject();
        payload.add("LeaveApplication", list);
        return StubServer.envelope(session, "Success", "", payload);
    }

    /**
     * A new application: its days come from the dates and the day values of the first and last
     * day (hours for hourly leave); it is refused beyond the balance, else kept as pending and the
     * balance lowered.
     */
    private StubServer.Reply apply(StubServer.Request request, StubData.Session session) {
        JsonObject type = StubData.find(server.data().list("leaveTypes"), "Name", request.field("LeaveType"));
        if (type == null)
            return StubServer.error(400, "Select a leave type.");
        LocalDate from = date(request.field("FromDate"), APP_DATE), till = date(request.field("TillDate"), APP_DATE);
        if (from == null || till == null || till.isBefore(from))
            return StubServer.error(400, "The from date must be on or before the till date.");
        boolean hourly = StubData.string(type, "LeaveMeasurementType").equalsIgnoreCase("HourlyLeave");
        double count;
        if (hourly) {
            try {
                count = Double.parseDouble(request.field("LeaveHours"));
            } catch (NumberFormatException e) {
                return StubServer.error(400, "Enter the hours of leave.");
            }
        } else {
            double first = dayValue(request.field("DayValue")), last = dayValue(request.field("DayValue2"));
            long days = ChronoUnit.DAYS.between(from, till) + 1;
            count = days == 1 ? first : days - 2 + first + last;
        }
        if (type.get("ShowCompOffDate").getAsBoolean() && date(request.field("CompOffDate"), TYPED_DATE) == null)
            return StubServer.error(400, "Enter the comp-off date.");

        JsonObject balance = StubData.find(balances(session), "Code", StubData.string(type, "Code"));
        double available = balance == null ? 0 : balance.get("Balance").getAsDouble();
        if (count > available)
            return StubServer.error(400, "Insufficient " + StubData.string(type, "Name") + " balance: "
                    + format(available) + " available, " + format(count) + " applied for.");
        balance.addProperty("Balance", available - count);
        balance.addProperty("Availed", balance.get("Availed").getAsDouble() + count);

        JsonArray apps = server.data().list("leaveApplications");
        int number = apps.size() + 1;
        JsonObject app = new JsonObject();
        app.addProperty("UserName", session.userName);
        app.addProperty("Id", "LA" + System.nanoTime());
        app.addProperty("DocNo", String.format("LV/%04d", number));
        app.addProperty("LeaveTypeName", StubData.string(type, "Name"));
        app.addProperty("LeaveTypeCode", StubData.string(type, "Code"));
        app.addProperty("DateFrom", from.atStartOfDay().format(SERVER_DATE));
        app.addProperty("DateTill", till.atStartOfDay().format(SERVER_DATE));
        app.addProperty("DayValue", hourly ? "Hours" : "Days");
        app.addProperty("NoOfLeave", count);
        app.addProperty("Remarks", request.field("Remarks"));
        LocalDate compOff = date(request.field("CompOffDate"), TYPED_DATE);
        if (type.get("ShowCompOffDate").getAsBoolean())
            app.addProperty("CompOffDate", compOff.atStartOfDay().format(SERVER_DATE));
        if (hourly)
            app.addProperty("LeaveTimeIn", request.field("LeaveTimeIn"));
        app.addProperty("Status", "Pending");
        app.addProperty("isApproved", false);
        app.addProperty("isCancelled", false);
        app.addProperty("canDelete", true);
        StubServer.FilePart file = request.files.get("file");
        app.addProperty("AttachmentAvailable", file != null);
        if (file != null) {
            JsonObject attachment = new JsonObject();
            attachment.addProperty("FileName", file.fileName);
            attachment.addProperty("ContentType", file.contentType);
            attachment.addProperty("Size", file.bytes.length);
            app.add("Attachment", attachment);
        }
        apps.add(app);
        return StubServer.envelope(session, "Success", "Your leave application " + StubData.string(app, "DocNo") + " has been submitted.", null);
    }

    private StubServer.Reply cancel(StubServer.Request request, StubData.Session session) {
        JsonObject app = ownApplication(request, session);
        if (app == null)
            return StubServer.error(404, "No such leave application.");
        if (app.get("isCancelled").getAsBoolean())
            return StubServer.error(400, "This leave application is already cancelled.");
        if (request.field("Reason").trim().isEmpty())
            return StubServer.error(400, "Enter the reason for cancelling.");
        giveBack(session, app);
        app.addProperty("Status", "Cancelled");
        app.addProperty("isCancelled", true);
        app.addProperty("canDelete", false);
        app.addProperty("CancelReason", request.field("Reason"));
        return StubServer.envelope(session, "Success", "Leave application " + StubData.string(app, "DocNo") + " cancelled.", null);
    }

    private StubServer.Reply delete(StubServer.Request request, StubData.Session session) {
        JsonObject app = ownApplication(request, session);
        if (app == null)
            return StubServer.error(404, "No such leave application.");
        if (!app.get("canDelete").getAsBoolean())
            return StubServer.error(400, "This leave application can no longer be deleted.");
        if (!app.get("isCancelled").getAsBoolean())
            giveBack(session, app);
        server.data().list("leaveApplications").remove(app);
        return StubServer.envelope(session, "Success", "Leave application " + StubData.string(app, "DocNo") + " deleted.", null);
    }

    private JsonObject ownApplication(StubServer.Request request, StubData.Session session) {
        JsonObject app = StubData.find(server.data().list("leaveApplications"), "Id", request.field("ApplicationId"));
        return app != null && app.get("UserName").getAsString().equals(session.userName) ? app : null;
    }

    /** The application's leave goes back to the balance of its type. */
    private void giveBack(StubData.Session session, JsonObject app) {
        JsonObject balance = StubData.find(balances(session), "Code", StubData.string(app, "LeaveTypeCode"));
        if (balance == null)
            return;
        double count = app.get("NoOfLeave").getAsDouble();
        balance.addProperty("Balance", balance.get("Balance").getAsDouble() + count);
        balance.addProperty("Availed", balance.get("Availed").getAsDouble() - count);
    }

    /** The value of a day value by its name (a full day when none is given). */
    private double dayValue(String name) {
        JsonObject value = StubData.find(server.data().list("leaveDayValues"), "Name", name);
        return value == null ? 1 : value.get("Value").getAsDouble();
    }

    // === payslip ======================================================================== //

    private JsonObject fiscalPeriod(String id) {
        for (JsonElement element : server.data().list("payFiscalPeriods")) {
            JsonObject period = element.getAsJsonObject();
            if (id.isEmpty() ? period.get("IsDefault").getAsBoolean() : StubData.string(period, "Id").equals(id))
                return period;
        }
        return null;
    }

    /** This employee's monthly salaries of a fiscal period, in order, with their net pay. */
    private List<JsonObject> months(StubData.Session session, String fiscalPeriodId) {
        List<JsonObject> months = new ArrayList<>();
        for (JsonElement element : server.data().list("salaries")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("UserName").getAsString().equals(session.userName) && StubData.string(row, "FiscalPeriodId").equals(fiscalPeriodId)) {
                JsonObject month = row.deepCopy();
                month.remove("UserName");
                month.addProperty("NetPay", month.get("TotalEarning").getAsDouble() - month.get("TotalDeduction").getAsDouble());
                month.addProperty("PayslipUrl", "DownloadPayslip?PeriodId=" + StubData.string(month, "PeriodId"));
                months.add(month);
            }
        }
        return months;
    }

    /**
     * The months of the fiscal period (the default one when none is named), the last marked as
     * the last salary, the year to date as their sums, and the employee's loan balances.
     */
    private StubServer.Reply salaryDetails(StubServer.Request request, StubData.Session session) {
        JsonObject period = fiscalPeriod(request.field("FiscalPeriodId"));
        if (period == null)
            return StubServer.error(404, "No such fiscal period.");
        List<JsonObject> months = months(session, StubData.string(period, "Id"));
        JsonArray monthData = new JsonArray();
        JsonObject ytd = new JsonObject();
        double earning = 0, deduction = 0, lop = 0;
        for (int i = 0; i < months.size(); i++) {
            JsonObject month = months.get(i);
            month.addProperty("IsLastSalary", i == months.size() - 1);
            earning += month.get("TotalEarning").getAsDouble();
            deduction += month.get("TotalDeduction").getAsDouble();
            lop += month.get("LOP").getAsDouble();
            monthData.add(month);
        }
        JsonObject payload = new JsonObject();
        payload.add("MonthSalaryData", monthData);
        JsonArray ytdData = new JsonArray();
        if (!months.isEmpty()) {
            ytd.addProperty("PeriodId", StubData.string(period, "Id"));
            ytd.addProperty("PeriodName", StubData.string(period, "Name"));
            ytd.addProperty("TotalEarning", earning);
            ytd.addProperty("TotalDeduction", deduction);
            ytd.addProperty("NetPay", earning - deduction);
            ytd.addProperty("LOP", lop);
            ytd.addProperty("ITStatementUrl", "DownloadITStatement?PeriodId=" + StubData.string(period, "Id"));
            ytdData.add(ytd);
        }
        payload.add("YTDData", ytdData);
        JsonArray loans = new JsonArray();
        for (JsonElement element : server.data().list("loanBalances")) {
            if (element.getAsJsonObject().get("UserName").getAsString().equals(session.userName)) {
                JsonObject loan = element.getAsJsonObject().deepCopy();
                loan.remove("UserName");
                loans.add(loan);
            }
        }
        payload.add("LoanBalanceData", loans);
        return StubServer.envelope(session, "Success", "", payload);
    }

    private StubServer.Reply downloadPayslip(StubServer.Request request, StubData.Session session) {
        JsonObject month = null;
        for (JsonElement element : server.data().list("salaries")) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("UserName").getAsString().equals(session.userName) && StubData.string(row, "PeriodId").equals(request.field("PeriodId")))
                month = row;
        }
        if (month == null)
            return StubServer.error(404, "The payslip for " + request.field("PeriodName") + " is not available.");
        double earning = month.get("TotalEarning").getAsDouble(), deduction = month.get("TotalDeduction").getAsDouble();
        return StubServer.download("Payslip_" + session.userName + "_" + StubData.string(month, "PeriodName") + ".pdf", pdf(
                "Payslip " + StubData.string(month, "PeriodName"),
                employeeLine(session),
                "Total earning: " + format(earning),
                "Total deduction: " + format(deduction),
                "Loss of pay days: " + format(month.get("LOP").getAsDouble()),
                "Net pay: " + format(earning - deduction)));
    }

    private StubServer.Reply downloadTaxStatement(StubServer.Request request, StubData.Session session) {
        JsonObject period = request.field("PeriodId").isEmpty() ? null : fiscalPeriod(request.field("PeriodId"));
        List<JsonObject> months = period == null ? new ArrayList<>() : months(session, StubData.string(period, "Id"));
        if (months.isEmpty())
            return StubServer.error(404, "No income tax statement for " + request.field("PeriodName") + ".");
        double earning = 0, deduction = 0;
        for (JsonObject month : months) {
            earning += month.get("TotalEarning").getAsDouble();
            deduction += month.get("TotalDeduction").getAsDouble();
        }
        return StubServer.download("ITStmt_" + session.userName + "_" + StubData.string(period, "Name") + ".pdf", pdf(
                "Income tax statement " + StubData.string(period, "Name"),
                employeeLine(session),
                "Months paid: " + months.size(),
                "Taxable earning: " + format(earning),
                "Deductions: " + format(deduction)));
    }

    private String employeeLine(StubData.Session session) {
        JsonObject details = server.data().employee(session.userName).getAsJsonObject("Details");
        return StubData.string(details, "EmployeeName") + " (" + StubData.string(details, "EmployeeCode") + ")";
    }

    /** A one-page PDF showing the lines in Helvetica. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 800 Td");
        for (String line : lines)
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    // === helpers ======================================================================== //

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    private static LocalDate date(String text, DateTimeFormatter format) {
        try {
            return text == null || text.isEmpty() ? null : LocalDate.parse(text, format);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}

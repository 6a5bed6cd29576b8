package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Attendance: regularisation and break applications, the attendance calendar, the in-out and daily
 * detail reports, and timesheet entries. Data: "attendanceApplications", "attendanceReasons",
 * "attendanceExemption", "attendanceDayTypes", "attendancePunches" (an employee's in and out times
 * of a day, at a terminal; the punches made in the app count too), "attendanceDataInputAs",
 * "attendanceTerminals", "attendanceReports" (the reports asked for), "timesheetConfiguration" and
 * "timesheetEntries". The timesheet's clients, projects, activities and products
 * (GetTimeSheetOptions) are the claims' ones (ClaimEndpoints).
 */
class AttendanceEndpoints {

    private static final DateTimeFormatter DAY = formatter("dd-MMM-yyyy");
    private static final DateTimeFormatter MONTH = formatter("MMM-yyyy");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm", Locale.US);
    private static final DateTimeFormatter CALENDAR_TIME = DateTimeFormatter.ofPattern("dd-MMM-yyyy hh:mm a", Locale.US);
    private static final DateTimeFormatter BREAK_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm", Locale.US);

    private final StubData data;

    AttendanceEndpoints(StubServer server) {
        this.data = server.data();
        server.endpoints.put("getAttendanceApplicationV2", server.signedIn(this::applications));
        server.endpoints.put("DeleteAttendanceApplication", server.signedIn(this::deleteApplication));
        server.endpoints.put("GetAttendanceReason", server.signedIn((request, session) ->
                StubServer.envelope(session, "Success", "", data.list("attendanceReasons").deepCopy())));
        server.endpoints.put("GetExemptionDetails", server.signedIn((request, session) ->
                StubServer.envelope(session, "Success", "", data.object("attendanceExemption").deepCopy())));
        server.endpoints.put("AddAttendanceApplication", server.signedIn(this::addApplication));
        server.endpoints.put("AddBrakeInOutAttendanceApplication", server.signedIn(this::addBreakApplication));
        server.endpoints.put("GetEmployeeCalendar", server.signedIn(this::calendar));
        server.endpoints.put("GetDataInputAs", server.signedIn((request, session) ->
                StubServer.envelope(session, "Success", "", data.list("attendanceDataInputAs").deepCopy())));
        server.endpoints.put("GetSubOrdinateEmployees", server.signedIn(this::subordinates));
        server.endpoints.put("GetTerminalName", server.signedIn((request, session) ->
                StubServer.envelope(session, "Success", "", data.list("attendanceTerminals").deepCopy())));
        server.endpoints.put("DownloadInOutActivitiesReport", server.signedIn((request, session) ->
                report(request, session, "In/Out Activities Report")));
        server.endpoints.put("DownloadDailyDetailInOutActivitiesReport", server.signedIn((request, session) ->
                report(request, session, "Daily Detail In/Out Activities Report")));
        server.endpoints.put("GetTimeSheetConfiguration", server.signedIn((request, session) ->
                StubServer.envelope(session, "Success", "", data.object("timesheetConfiguration").deepCopy())));
        server.endpoints.put("GetTimeSheetEntry", server.signedIn((request, session) ->
                StubServer.envelope(session, "Success", "", timesheets(session))));
        server.endpoints.put("SaveTimeSheetEntry", server.signedIn(this::saveTimesheet));
        server.endpoints.put("SubmitTimeSheetEntry", server.signedIn(this::submitTimesheet));
        server.endpoints.put("DeleteTimeSheetEntry", server.signedIn(this::deleteTimesheet));
    }

    private static DateTimeFormatter formatter(String pattern) {
        return new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(pattern).toFormatter(Locale.US);
    }

    // === regularisation and break applications ======================================== //

    /** The employee's applications for days from FromDate to ToDate (dd-MMM-yyyy). */
    private StubServer.Reply applications(StubServer.Request request, StubData.Session session) {
        LocalDate from = LocalDate.parse(request.field("FromDate"), DAY);
        LocalDate to = LocalDate.parse(request.field("ToDate"), DAY);
        JsonArray list = new JsonArray();
        for (JsonObject application : mine(data.list("attendanceApplications"), session)) {
            LocalDate day = LocalDateTime.parse(StubData.string(application, "Date"), ISO).toLocalDate();
            if (!day.isBefore(from) && !day.isAfter(to))
                list.add(application.deepCopy());
        }
        JsonObject payload = new JsonObject();
        payload.add("AttendanceApplication", list);
        return StubServer.envelope(session, "Success", "", payload);
    }

    private StubServer.Reply deleteApplication(StubServer.Request request, StubData.Session session) {
        JsonArray applications = data.list("attendanceApplications");
        for (JsonObject application : mine(applications, session)) {
            if (StubData.string(application, "Id").equals(request.field("ApplicationId"))) {
                if (!application.get("canDelete").getAsBoolean())
                    return StubServer.envelope(session, "Failed", "This application can no longer be deleted.", null);
                applications.remove(application);
                return StubServer.envelope(session, "Success", "Application " + StubData.string(application, "DocNo") + " has been deleted.", null);
            }
        }
        return StubServer.envelope(session, "Failed", "No such application.", null);
    }

    /**
     * A regularisation: FromDate/InTime, ToDate/OutTime, overtime, early-going and late-coming
     * minutes, a reason (none for id 0), an exemption and remarks, for AttendanceDate. Refused for a
     * future day and for a day that already has a pending application.
     */
    private StubServer.Reply addApplication(StubServer.Request request, StubData.Session session) {
        LocalDate day = LocalDate.parse(request.field("AttendanceDate"), DAY);
        if (day.isAfter(LocalDate.now()))
            return StubServer.envelope(session, "Failed", "Attendance cannot be regularised for a future date.", null);
        for (JsonObject application : mine(data.list("attendanceApplications"), session)) {
            if (LocalDateTime.parse(StubData.string(application, "Date"), ISO).toLocalDate().equals(day)
                    && StubData.string(application, "Status").equals("Pending"))
                return StubServer.envelope(session, "Failed", "An application for " + DAY.format(day) + " is already pending.", null);
        }
        JsonObject application = newApplication(session, day, request.field("Remarks"));
        if (!request.field("InTime").isEmpty())
            application.addProperty("TimeIn", dateTime(request.field("FromDate"), request.field("InTime")));
        if (!request.field("OutTime").isEmpty()) {
            String outDate = request.field("ToDate").isEmpty() ? request.field("FromDate") : request.field("ToDate");
            application.addProperty("TimeOut", dateTime(outDate, request.field("OutTime")));
            application.addProperty("TimeOutDate", dateTime(outDate, "00:00"));
        }
        for (String minutes : new String[]{"OvertimeDuration", "EarlyGoingDuration", "LateComingDuration"})
            application.addProperty(minutes, Integer.parseInt(request.field(minutes).isEmpty() ? "0" : request.field(minutes)));
        String reason = reasonName(request.field("ReasonId"));
        application.addProperty("Reason", reason);
        if (!request.field("ExemptionType").isEmpty()) {
            application.addProperty("ExemptionType", request.field("ExemptionType"));
            application.addProperty("ExemptedFromTime", exemptionTime(request.field("FromDate"), request.field("ExemptedFromTime")));
            application.addProperty("ExemptedToTime", exemptionTime(request.field("ToDate"), request.field("ExemptedToTime")));
        }
        data.list("attendanceApplications").add(application);
        return StubServer.envelope(session, "Success", "Application " + StubData.string(application, "DocNo") + " has been submitted.", null);
    }

    /** Break in/out pairs ("dd-MM-yyyy HH:mm"), kept as one application on the first break's day. */
    private StubServer.Reply addBreakApplication(StubServer.Request request, StubData.Session session) {
        JsonArray breaks = request.json.getAsJsonObject().getAsJsonArray("InOutAppList");
        if (breaks == null || breaks.size() == 0)
            return StubServer.envelope(session, "Failed", "Add at least one break.", null);
        StringBuilder activity = new StringBuilder();
        LocalDate day = null;
        for (JsonElement element : breaks) {
            JsonObject pair = element.getAsJsonObject();
            LocalDateTime in = breakTime(StubData.string(pair, "ActivityInDateTime"));
            LocalDateTime out = breakTime(StubData.string(pair, "ActivityOutDateTime"));
            if (in != null && out != null && !out.isAfter(in))
                return StubServer.envelope(session, "Failed", "A break must end after it starts.", null);
            if (day == null)
                day = (in != null ? in : out).toLocalDate();
            activity.append(activity.length() > 0 ? "<br>" : "")
                    .append("Break In: ").append(in == null ? "-" : CALENDAR_TIME.format(in))
                    .append(", Break Out: ").append(out == null ? "-" : CALENDAR_TIME.format(out));
        }
        JsonObject application = newApplication(session, day, request.field("Remarks"));
        application.addProperty("Reason", reasonName(request.field("ReasonId")));
        application.addProperty("ActivityDateTime", activity.toString());
        data.list("attendanceApplications").add(application);
        return StubServer.envelope(session, "Success", "Break application " + StubData.string(application, "DocNo") + " has been submitted.", null);
    }

    private JsonObject newApplication(StubData.Session session, LocalDate day, String remarks) {
        int number = nextNumber(data.list("attendanceApplications"));
        JsonObject application = new JsonObject();
        application.addProperty("UserName", session.userName);
        application.addProperty("Id", "AR" + number);
        application.addProperty("DocNo", "AR/" + day.getYear() + "/" + number);
        application.addProperty("DateApplied", ISO.format(LocalDateTime.now().withNano(0)));
        application.addProperty("Date", ISO.format(day.atStartOfDay()));
        application.addProperty("Remarks", remarks);
        application.addProperty("Status", "Pending");
        application.addProperty("canDelete", true);
        return application;
    }

    private String reasonName(String id) {
        for (JsonElement element : data.list("attendanceReasons")) {
            if (!id.equals("0") && StubData.string(element.getAsJsonObject(), "Id").equals(id))
                return StubData.string(element.getAsJsonObject(), "ReasonName");
        }
        return "";
    }

    private static String dateTime(String day, String time) {
        return ISO.format(LocalDate.parse(day, DAY).atTime(LocalTime.parse(time, TIME)));
    }

    private static String exemptionTime(String day, String time) {
        if (time.isEmpty() || day.isEmpty())
            return "";
        return ISO.format(LocalDate.parse(day, DAY).atTime(LocalTime.parse(time, formatter("hh:mm a"))));
    }

    private static LocalDateTime breakTime(String text) {
        String[] parts = text.trim().split(" ");
        return parts.length < 2 || parts[1].isEmpty() ? null : LocalDateTime.parse(text.trim(), BREAK_TIME);
    }

    // === calendar ======================================================================= //

    /**
     * The days of a month (Format MMM-yyyy) up to the server's today: a day with punches is present, a Sunday
     * without them a weekly off, any other past day absent.
     */
    private StubServer.Reply calendar(StubServer.Request request, StubData.Session session) {
        YearMonth month = YearMonth.parse(request.field("Format"), MONTH);
        JsonArray days = new JsonArray();
        java.util.Map<String, JsonObject> punches = punches(session.userName);
        LocalDate today = LocalDate.now(PunchEndpoints.ZONE);
        for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()) && !day.isAfter(today); day = day.plusDays(1)) {
            JsonObject punch = punches.get(day.toString());
            String type = punch != null ? "P" : day.getDayOfWeek() == DayOfWeek.SUNDAY ? "WO" : day.isBefore(today) ? "A" : null;
            if (type == null)
                continue;
            JsonObject entry = new JsonObject();
            entry.addProperty("AttendanceDate", ISO.format(day.atStartOfDay()));
            entry.addProperty("DayValue", type);
            entry.addProperty("Status", displayName(type));
            entry.addProperty("TimeIn", punch == null ? "" : CALENDAR_TIME.format(day.atTime(LocalTime.parse(StubData.string(punch, "TimeIn"), TIME))));
            entry.addProperty("TimeOut", punch == null || StubData.string(punch, "TimeOut").isEmpty() ? ""
                    : CALENDAR_TIME.format(day.atTime(LocalTime.parse(StubData.string(punch, "TimeOut"), TIME))));
            entry.addProperty("Remarks", punch == null ? "" : "Terminal: " + terminalName(StubData.string(punch, "Terminal")));
            days.add(entry);
        }
        JsonObject payload = new JsonObject();
        payload.add("CalendarDetail", days);
        payload.add("DayValueDetail", data.list("attendanceDayTypes").deepCopy());
        return StubServer.envelope(session, "Success", "", payload);
    }

    /**
     * The employee's day summaries of the data, with the punches made in the app ("punches", kept by
     * PunchEndpoints) folded in: the first in and the last out of each day; by date (yyyy-MM-dd).
     */
    private java.util.Map<String, JsonObject> punches(String userName) {
        java.util.Map<String, JsonObject> days = new java.util.TreeMap<>();
        for (JsonElement element : data.list("attendancePunches")) {
            if (StubData.string(element.getAsJsonObject(), "UserName").equalsIgnoreCase(userName))
                days.put(StubData.string(element.getAsJsonObject(), "Date"), element.getAsJsonObject().deepCopy());
        }
        java.util.Map<String, List<JsonObject>> made = new java.util.HashMap<>();
        for (JsonElement element : data.list("punches")) {
            JsonObject punch = element.getAsJsonObject();
            if (StubData.string(punch, "UserName").equalsIgnoreCase(userName))
                made.computeIfAbsent(LocalDate.parse(StubData.string(punch, "Date"), DAY).toString(), date -> new java.util.ArrayList<>()).add(punch);
        }
        for (java.util.Map.Entry<String, List<JsonObject>> entry : made.entrySet()) {
            List<JsonObject> punches = entry.getValue();
            punches.sort(java.util.Comparator.comparing(punch -> StubData.string(punch, "Time")));
            int in = -1, out = -1;
            for (int i = 0; i < punches.size(); i++) {
                String type = StubData.string(punches.get(i), "PunchType");
                if (in < 0 && !type.equals("PunchOut"))
                    in = i;
                else if (in >= 0 && !type.equals("PunchIn"))
                    out = i;
            }
            if (in < 0)
                continue;
            JsonObject day = days.computeIfAbsent(entry.getKey(), date -> {
                JsonObject summary = new JsonObject();
                summary.addProperty("UserName", userName);
                summary.addProperty("Date", date);
                summary.addProperty("TimeIn", "");
                summary.addProperty("TimeOut", "");
                summary.addProperty("Terminal", terminalId(StubData.string(punches.get(0), "Terminal")));
                return summary;
            });
            String timeIn = StubData.string(punches.get(in), "Time").substring(0, 5);
            if (StubData.string(day, "TimeIn").isEmpty() || timeIn.compareTo(StubData.string(day, "TimeIn")) < 0)
                day.addProperty("TimeIn", timeIn);
            String timeOut = out < 0 ? "" : StubData.string(punches.get(out), "Time").substring(0, 5);
            if (timeOut.compareTo(StubData.string(day, "TimeOut")) > 0)
                day.addProperty("TimeOut", timeOut);
        }
        return days;
    }

    private String displayName(String dayType) {
        for (JsonElement element : data.list("attendanceDayTypes")) {
            if (StubData.string(element.getAsJsonObject(), "DayType").equals(dayType))
                return StubData.string(element.getAsJsonObject(), "DisplayName");
        }
        return dayType;
    }

    /** The terminal named by the punches made in the app ("Mobile" is the "Mobile App" terminal). */
    private String terminalId(String name) {
        for (JsonElement element : data.list("attendanceTerminals")) {
            if (StubData.string(element.getAsJsonObject(), "Name").startsWith(name))
                return StubData.string(element.getAsJsonObject(), "Id");
        }
        return name;
    }

    private String terminalName(String id) {
        for (JsonElement element : data.list("attendanceTerminals")) {
            if (StubData.string(element.getAsJsonObject(), "Id").equals(id))
                return StubData.string(element.getAsJsonObject(), "Name");
        }
        return id;
    }

    // === in-out and daily detail reports ============================================== //

    /** The employee and those who report to them. */
    private StubServer.Reply subordinates(StubServer.Request request, StubData.Session session) {
        JsonArray list = new JsonArray();
        for (JsonObject employee : team(session)) {
            JsonObject details = employee.getAsJsonObject("Details");
            JsonObject item = new JsonObject();
            item.addProperty("Id", StubData.string(details, "EmployeeId"));
            item.addProperty("EmpCode", StubData.string(details, "EmployeeCode"));
            item.addProperty("Name", StubData.string(details, "EmployeeName"));
            list.add(item);
        }
        return StubServer.envelope(session, "Success", "", list);
    }

    private List<JsonObject> team(StubData.Session session) {
        String name = StubData.string(data.employee(session.userName).getAsJsonObject("Details"), "EmployeeName");
        List<JsonObject> team = new java.util.ArrayList<>();
        for (JsonElement element : data.employees()) {
            JsonObject employee = element.getAsJsonObject();
            if (StubData.string(employee, "UserName").equalsIgnoreCase(session.userName)
                    || StubData.string(employee.getAsJsonObject("Details"), "ReportingManager").equals(name))
                team.add(employee);
        }
        return team;
    }

    /**
     * The punches of EmployeeCode (the employee or one who reports to them), date-wise (DateFrom to
     * DateTill, punches in FromTime to TillTime) or month-wise (Month name and Year), at the chosen
     * terminals ("1|2"; all when empty), as a PDF. Refused (404 with a Message) when there are none.
     */
    private StubServer.Reply report(StubServer.Request request, StubData.Session session, String title) {
        String code = request.field("EmployeeCode");
        JsonObject employee = null;
        for (JsonObject member : team(session)) {
            if (StubData.string(member.getAsJsonObject("Details"), "EmployeeCode").equalsIgnoreCase(code))
                employee = member;
        }
        if (employee == null)
            return StubServer.error(403, "You may not see the attendance of employee " + code + ".");
        LocalDate from, till;
        String period;
        if (Boolean.parseBoolean(request.field("IsDateWise"))) {
            from = LocalDate.parse(request.field("DateFrom"), DAY);
            till = LocalDate.parse(request.field("DateTill"), DAY);
            period = DAY.format(from) + " to " + DAY.format(till);
        } else {
            YearMonth month = YearMonth.of(Integer.parseInt(request.field("Year")),
                    java.time.Month.valueOf(request.field("Month").toUpperCase(Locale.US)));
            from = month.atDay(1);
            till = month.atEndOfMonth();
            period = month.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + month.getYear();
        }
        List<String> terminals = request.field("Terminal").isEmpty() ? null : Arrays.asList(request.field("Terminal").split("\\|"));
        StringBuilder text = new StringBuilder("%PDF-1.4\n% " + title + "\n% Employee: " + code + " - "
                + StubData.string(employee.getAsJsonObject("Details"), "EmployeeName") + "\n% Period: " + period
                + "\n% Data input as: " + request.field("DataInputAs") + "\n");
        int rows = 0;
        for (JsonObject punch : punches(StubData.string(employee, "UserName")).values()) {
            LocalDate day = LocalDate.parse(StubData.string(punch, "Date"));
            if (day.isBefore(from) || day.isAfter(till) || (terminals != null && !terminals.contains(StubData.string(punch, "Terminal"))))
                continue;
            if (Boolean.parseBoolean(request.field("IsDateWise")) && !request.field("FromTime").isEmpty()
                    && (StubData.string(punch, "TimeIn").compareTo(request.field("FromTime")) < 0
                    || StubData.string(punch, "TimeIn").compareTo(request.field("TillTime")) > 0))
                continue;
            text.append("% ").append(DAY.format(day)).append("  In ").append(StubData.string(punch, "TimeIn"))
                    .append("  Out ").append(StubData.string(punch, "TimeOut"))
                    .append("  ").append(terminalName(StubData.string(punch, "Terminal"))).append('\n');
            rows++;
        }
        if (rows == 0)
            return StubServer.error(404, "No in/out activity of " + code + " for " + period + ".");
        text.append("%%EOF\n");
        String fileName = title.replace("/", "").replace(' ', '_') + "_" + code + ".pdf";
        JsonObject asked = new JsonObject();
        asked.addProperty("UserName", session.userName);
        asked.addProperty("Report", title);
        asked.addProperty("EmployeeCode", code);
        asked.addProperty("Period", period);
        asked.addProperty("Rows", rows);
        data.list("attendanceReports").add(asked);
        return StubServer.download(fileName, text.toString().getBytes(StandardCharsets.UTF_8));
    }

    // === timesheet ====================================================================== //

    private JsonArray timesheets(StubData.Session session) {
        JsonArray list = new JsonArray();
        for (JsonObject entry : mine(data.list("timesheetEntries"), session))
            list.add(entry.deepCopy());
        return list;
    }

    /**
     * TimesheetData: Id (empty for a new entry), EntryDate (dd-MMM-yyyy) and Detail, its items; the
     * amounts are worked out from them. Refused for a date that already has another entry.
     */
    private StubServer.Reply saveTimesheet(StubServer.Request request, StubData.Session session) {
        JsonObject sent = JsonParser.parseString(request.field("TimesheetData")).getAsJsonObject();
        String id = StubData.string(sent, "Id");
        LocalDate day = LocalDate.parse(StubData.string(sent, "EntryDate"), DAY);
        JsonArray entries = data.list("timesheetEntries");
        JsonObject entry = null;
        for (JsonObject existing : mine(entries, session)) {
            if (StubData.string(existing, "Id").equals(id))
                entry = existing;
            else if (StubData.string(existing, "EntryDate").equals(ISO.format(day.atStartOfDay())))
                return StubServer.envelope(session, "Failed", "A timesheet entry for " + DAY.format(day) + " already exists.", null);
        }
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("UserName", session.userName);
            entry.addProperty("Id", "TS" + nextNumber(entries));
            entries.add(entry);
        } else if (entry.get("IsSubmited").getAsBoolean()) {
            return StubServer.envelope(session, "Failed", "A submitted entry cannot be changed.", null);
        }
        double payable = 0, calculated = 0;
        JsonArray items = sent.has("Detail") ? sent.getAsJsonArray("Detail") : new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            payable += StubData.number(item, "Amount");
            calculated += StubData.number(item, "Qty") * StubData.number(item, "QtyRate") + StubData.number(item, "KGS") * StubData.number(item, "KGSRate");
        }
        entry.addProperty("EntryDate", ISO.format(day.atStartOfDay()));
        entry.addProperty("Status", "Saved");
        entry.addProperty("IsSubmited", false);
        entry.addProperty("CanEdit", true);
        entry.addProperty("CanDelete", true);
        entry.addProperty("PayableAmount", payable);
        entry.addProperty("CalculatedAmount", calculated);
        entry.add("Detail", items);
        return StubServer.envelope(session, "Success", "Timesheet entry of " + DAY.format(day) + " saved.", timesheets(session));
    }

    private StubServer.Reply submitTimesheet(StubServer.Request request, StubData.Session session) {
        JsonObject entry = timesheet(session, request.field("TimesheetId"));
        if (entry == null)
            return StubServer.envelope(session, "Failed", "No such timesheet entry.", null);
        entry.addProperty("Status", "Submitted");
        entry.addProperty("IsSubmited", true);
        entry.addProperty("CanEdit", false);
        entry.addProperty("CanDelete", false);
        return StubServer.envelope(session, "Success", "Timesheet entry submitted.", timesheets(session));
    }

    private StubServer.Reply deleteTimesheet(StubServer.Request request, StubData.Session session) {
        JsonObject entry = timesheet(session, request.field("TimesheetId"));
        if (entry == null || !entry.get("CanDelete").getAsBoolean())
            return StubServer.envelope(session, "Failed", "This timesheet entry cannot be deleted.", null);
        data.list("timesheetEntries").remove(entry);
        return StubServer.envelope(session, "Success", "Timesheet entry deleted.", timesheets(session));
    }

    private JsonObject timesheet(StubData.Session session, String id) {
        for (JsonObject entry : mine(data.list("timesheetEntries"), session)) {
            if (StubData.string(entry, "Id").equals(id))
                return entry;
        }
        return null;
    }

    /** One more than the highest number of the list's ids ("AR12", "TS3"). */
    private static int nextNumber(JsonArray list) {
        int number = 1;
        for (JsonElement element : list)
            number = Math.max(number, Integer.parseInt(StubData.string(element.getAsJsonObject(), "Id").substring(2)) + 1);
        return number;
    }

    /** The records of a list that belong to the session's employee. */
    private static List<JsonObject> mine(JsonArray list, StubData.Session session) {
        List<JsonObject> records = new java.util.ArrayList<>();
        for (JsonElement element : list) {
            if (StubData.string(element.getAsJsonObject(), "UserName").equalsIgnoreCase(session.userName))
                records.add(element.getAsJsonObject());
        }
        return records;
    }
}

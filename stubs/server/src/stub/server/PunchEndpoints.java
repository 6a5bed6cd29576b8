package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Locale;

/**
 * Attendance punch: the server's clock, the punch type an employee's next punch takes, the
 * geofences near a position, punches (plain, with a selfie, without sign-in) and their history.
 * Punches are kept under "punches"; fences come from "geofences"; an employee's terminal punch
 * type ("Both": separate in and out punches, "General": one kind) from "punchTerminalTypes".
 */
class PunchEndpoints {

    /** The company's clock: its punches are dated in India time. */
    /** The company server's zone: punches are dated and timed in it. */
    static final ZoneId ZONE = ZoneId.of("Asia/Kolkata");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss", Locale.US);
    /** Fences this far from the position (km) are sent to the app. */
    private static final double NEARBY_KM = 10;

    private final StubServer server;

    PunchEndpoints(StubServer server) {
        this.server = server;
        server.endpoints.put("GetCurrentServerTime", server.signedIn((request, session) -> serverTime()));
        server.endpoints.put("GetSeparateINOUTPuncheType", server.signedIn(this::punchType));
        server.endpoints.put("GetGeoFenceRadious", server.signedIn(this::fencesNearby));
        server.endpoints.put("InsertAttendancePunch", server.signedIn(this::punch));
        server.endpoints.put("InsertAttendancePunchWithFile", server.signedIn(this::punch));
        server.endpoints.put("GetInOutPunchHistory", server.signedIn(this::history));
        server.endpoints.put("GetSelfiePunchImage", server.signedIn(this::selfie));
    }

    /**
     * A bare string, as the server writes its DateTimeOffset: seven fraction digits and the offset
     * (the app reads the fraction as milliseconds, so whole seconds are sent).
     */
    private StubServer.Reply serverTime() {
        ZonedDateTime now = ZonedDateTime.now(ZONE).withNano(0);
        return new StubServer.Reply(200, new JsonPrimitive(now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSxx"))));
    }

    private String terminalType(String userName) {
        JsonObject types = server.data().object("punchTerminalTypes");
        return types.has(userName) ? types.get(userName).getAsString() : "General";
    }

    /** The employee's punches of today, oldest first. */
    private JsonArray today(String userName) {
        JsonArray punches = new JsonArray();
        String date = ZonedDateTime.now(ZONE).format(DATE);
        for (JsonElement element : server.data().list("punches")) {
            JsonObject punch = element.getAsJsonObject();
            if (StubData.string(punch, "UserName").equalsIgnoreCase(userName) && StubData.string(punch, "Date").equals(date))
                punches.add(punch);
        }
        return punches;
    }

    /**
     * For separate in/out punches the next punch is an out after an in of today, else an in; the
     * message tells the last punch.
     */
    private StubServer.Reply punchType(StubServer.Request request, StubData.Session session) {
        JsonObject type = new JsonObject();
        String terminal = terminalType(session.userName);
        type.addProperty("TerminalPunchType", terminal);
        JsonArray today = today(session.userName);
        JsonObject last = today.size() == 0 ? null : today.get(today.size() - 1).getAsJsonObject();
        String message = "";
        if (terminal.equals("Both")) {
            boolean in = last != null && StubData.string(last, "PunchType").equals("PunchIn");
            type.addProperty("PunchType", in ? "PunchOut" : "PunchIn");
            type.addProperty("InOutTime", last == null ? "" : StubData.string(last, "Time"));
            if (last != null)
                message = "Last punch: " + (in ? "In" : "Out") + " at " + StubData.string(last, "Time");
        } else {
            type.addProperty("PunchType", "");
            type.addProperty("InOutTime", last == null ? "" : StubData.string(last, "Time"));
        }
        return StubServer.envelope(session, "Success", message, type);
    }

    private StubServer.Reply fencesNearby(StubServer.Request request, StubData.Session session) {
        double lat = Double.parseDouble(request.field("Latitude"));
        double lng = Double.parseDouble(request.field("Longitude"));
        JsonArray nearby = new JsonArray();
        for (JsonElement element : server.data().list("geofences")) {
            JsonObject point = element.getAsJsonObject().getAsJsonArray("GeoFencePoints").get(0).getAsJsonObject();
            if (distanceMetres(lat, lng, point) <= NEARBY_KM * 1000)
                nearby.add(element.deepCopy());
        }
        if (nearby.size() == 0)
            return StubServer.envelope(session, "Success", "No geofence near you.", null);
        return StubServer.envelope(session, "Success", "", nearby);
    }

    /**
     * Keeps the punch for the employee of the session. The device must be the one the employee
     * registered; an employee who may punch only within a geofence must stand in the fence sent,
     * except for the punch out that leaving a fence sends (out, with that fence's id).
     */
    private StubServer.Reply punch(StubServer.Request request, StubData.Session session) {
        JsonObject details = server.data().employee(session.userName).getAsJsonObject("Details");
        String registered = StubData.string(details, "IMEI");
        if (registered.isEmpty() || !registered.equals(request.field("IMEI")))
            return StubServer.error(400, "This device is not registered for attendance punch.");
        double lat = Double.parseDouble(request.field("Latitude"));
        double lng = Double.parseDouble(request.field("Longitude"));
        String checkIn = request.field("CheckIn");
        boolean fenceExit = checkIn.equals("PunchOut") && !request.field("GeoFenceId").isEmpty();
        if (details.has("AllowPunchOnlyWithinGeofence") && details.get("AllowPunchOnlyWithinGeofence").getAsBoolean()
                && !fenceExit && !inFence(request.field("GeoFenceId"), lat, lng))
            return StubServer.error(400, "You are not within your geofence.");

        ZonedDateTime now = ZonedDateTime.now(ZONE);
        JsonObject punch = new JsonObject();
        JsonArray punches = server.data().list("punches");
        punch.addProperty("PunchId", String.valueOf(punches.size() + 1));
        punch.addProperty("UserName", session.userName);
        // a punch kept offline comes later with the date and time it was taken
        boolean offline = Boolean.parseBoolean(request.field("IsSelraTor"));
        punch.addProperty("Date", offline ? request.field("PunchDate") : now.format(DATE));
        punch.addProperty("Time", offline ? request.field("PunchTime") : now.format(TIME));
        punch.addProperty("Terminal", "Mobile");
        punch.addProperty("Location", request.field("LocationName"));
        punch.addProperty("PunchType", checkIn);
        punch.addProperty("IsMobile", true);
        punch.addProperty("isSelraTor", offline);
        for (String field : new String[]{"Latitude", "Longitude", "LocationAccuracy", "Remarks", "DeviceInfo", "City",
                "State", "Country", "PostalCode", "GeoFenceId", "IMEI", "TimeZoneId", "IsPunchWithoutSignIn"})
            punch.addProperty(field, request.field(field));
        StubServer.FilePart selfie = request.files.get("file");
        if (selfie != null)
            punch.addProperty("SelfiePunchImage", Base64.getEncoder().encodeToString(selfie.bytes));
        punches.add(punch);
        String kind = checkIn.equals("PunchIn") ? "Punch in" : checkIn.equals("PunchOut") ? "Punch out" : "Punch";
        return StubServer.envelope(session, "Success", kind + " recorded at " + StubData.string(punch, "Time") + ".", null);
    }

    /** The employee's punches, newest first. */
    private StubServer.Reply history(StubServer.Request request, StubData.Session session) {
        JsonArray history = new JsonArray();
        for (JsonElement element : server.data().list("punches")) {
            JsonObject punch = element.getAsJsonObject();
            if (StubData.string(punch, "UserName").equalsIgnoreCase(session.userName)) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"PunchId", "Date", "Time", "Terminal", "Location", "PunchType", "IsMobile", "isSelraTor"})
                    row.add(field, punch.get(field));
                history.add(row);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = history.size() - 1; i >= 0; i--)
            newestFirst.add(history.get(i));
        return StubServer.envelope(session, "Success", "", newestFirst);
    }

    private StubServer.Reply selfie(StubServer.Request request, StubData.Session session) {
        for (JsonElement element : server.data().list("punches")) {
            JsonObject punch = element.getAsJsonObject();
            if (StubData.string(punch, "PunchId").equals(request.field("PunchId"))
                    && StubData.string(punch, "UserName").equalsIgnoreCase(session.userName)) {
                JsonObject image = new JsonObject();
                image.addProperty("Id", StubData.string(punch, "PunchId"));
                image.addProperty("SelfiePunchImage", StubData.string(punch, "SelfiePunchImage"));
                image.addProperty("ActivityTime", StubData.string(punch, "Date") + " " + StubData.string(punch, "Time"));
                image.addProperty("EmployeeCode", session.userName);
                return StubServer.envelope(session, "Success", "", image);
            }
        }
        return StubServer.error(404, "No such punch.");
    }

    // === fences ========================================================================= //

    /** Whether the position lies in the fence of the given id (a radius or a polygon fence). */
    private boolean inFence(String fenceId, double lat, double lng) {
        for (JsonElement element : server.data().list("geofences")) {
            JsonObject fence = element.getAsJsonObject();
            if (!StubData.string(fence, "id").equals(fenceId))
                continue;
            JsonArray points = fence.getAsJsonArray("GeoFencePoints");
            if (StubData.string(fence, "FenceType").equalsIgnoreCase("Radius"))
                return distanceMetres(lat, lng, points.get(0).getAsJsonObject()) <= fence.get("FenceRadious").getAsDouble();
            // ray casting over the points in their order
            boolean inside = false;
            for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
                double yi = coordinate(points.get(i), "Latitude"), xi = coordinate(points.get(i), "Longitude");
                double yj = coordinate(points.get(j), "Latitude"), xj = coordinate(points.get(j), "Longitude");
                if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi)
                    inside = !inside;
            }
            return inside;
        }
        return false;
    }

    private static double coordinate(JsonElement point, String name) {
        return Double.parseDouble(point.getAsJsonObject().get(name).getAsString());
    }

    private static double distanceMetres(double lat, double lng, JsonObject point) {
        return GeoTrackingEndpoints.metres(lat, lng, coordinate(point, "Latitude"), coordinate(point, "Longitude"));
    }
}

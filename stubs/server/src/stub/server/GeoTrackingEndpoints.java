package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Geo tracking: the points the tracking service uploads, the day's route, remarks, and
 * the directions service the route map calls.
 * <p>
 * InsertGeoTrackingActivityV2 (JSON body, InsertGeoTrackingDataModel): keeps each point of
 * GeoTrackingList under "geoTracking" for the session's employee, with an Id, its device time
 * (the app sends the device's local wall-clock time in milliseconds) as yyyy-MM-dd'T'HH:mm:ss,
 * and its Distance in metres from the employee's previous point of that day (0 where a segment
 * starts: the day's first point, or the first after a point without coordinates; -1 for a point
 * without coordinates). An employee not allowed geo tracking is refused.
 * <p>
 * GetGeoTrackingActivity (Date dd-MMM-yyyy): the employee's points of that day, newest first.
 * InsertGeoTrackingRemark (EventID, Remark): sets the remark of one of the employee's points.
 * <p>
 * directions/json (the Google Directions host pointed here): a route from origin through the
 * waypoints to destination, one leg a pair of points, drawn as straight lines (the stub has no
 * roads), its polylines encoded as Google encodes them.
 */
public class GeoTrackingEndpoints {

    static final String SAVED = "Geo Tracking Activity Saved Successfully.";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    private final StubServer server;

    public GeoTrackingEndpoints(StubServer server) {
        this.server = server;
        server.endpoints.put("InsertGeoTrackingActivityV2", server.signedIn(this::insert));
        server.endpoints.put("GetGeoTrackingActivity", server.signedIn(this::day));
        server.endpoints.put("InsertGeoTrackingRemark", server.signedIn(this::remark));
        // No key parameter is read here, unlike the Google Directions service, which answers
        // REQUEST_DENIED when the request carries no valid API key.
        server.endpoints.put("directions/json", this::directions);
    }

    private JsonObject details(StubData.Session session) {
        return server.data().employee(session.userName).getAsJsonObject("Details");
    }

    private StubServer.Reply insert(StubServer.Request request, StubData.Session session) {
        JsonObject details = details(session);
        if (!details.has("AllowGeoTracking") || !details.get("AllowGeoTracking").getAsBoolean())
            return StubServer.envelope(session, "Failed", "Geo tracking is not enabled for you.", null);
        JsonObject body = request.json != null && request.json.isJsonObject() ? request.json.getAsJsonObject() : new JsonObject();
        if (!body.has("GeoTrackingList") || !body.get("GeoTrackingList").isJsonArray())
            return StubServer.envelope(session, "Failed", "No tracking points were sent.", null);
        synchronized (server.data()) {
            JsonArray points = server.data().list("geoTracking");
            for (JsonElement element : body.getAsJsonArray("GeoTrackingList")) {
                JsonObject point = element.getAsJsonObject().deepCopy();
                point.addProperty("Id", String.valueOf(points.size() + 1));
                point.addProperty("EmployeeCode", StubData.string(details, "EmployeeCode"));
                point.addProperty("DeviceActivityTime", deviceTime(StubData.string(point, "DeviceActivityTime")));
                point.addProperty("ActivityTime", LocalDateTime.now(ZoneOffset.UTC).format(TIME));
                point.addProperty("Distance", distance(point, points));
                points.add(point);
            }
        }
        return StubServer.envelope(session, "Success", SAVED, null);
    }

    /** The device's local wall-clock milliseconds as yyyy-MM-dd'T'HH:mm:ss; other text is kept. */
    private static String deviceTime(String sent) {
        try {
            return LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(sent)), ZoneOffset.UTC).format(TIME);
        } catch (NumberFormatException e) {
            return sent;
        }
    }

    private static boolean located(JsonObject point) {
        return !StubData.string(point, "Latitude").isEmpty() && !StubData.string(point, "Longitude").isEmpty();
    }

    private static String dayOf(JsonObject point) {
        String time = StubData.string(point, "DeviceActivityTime");
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }

    /** Metres from the employee's previous point of the day; 0 opens a segment, -1 has no place. */
    private static double distance(JsonObject point, JsonArray points) {
        if (!located(point))
            return -1;
        JsonObject previous = null;
        for (JsonElement element : points) {
            JsonObject other = element.getAsJsonObject();
            if (StubData.string(other, "EmployeeCode").equals(StubData.string(point, "EmployeeCode"))
                    && dayOf(other).equals(dayOf(point))
                    && StubData.string(other, "DeviceActivityTime").compareTo(StubData.string(point, "DeviceActivityTime")) <= 0)
                previous = other;
        }
        if (previous == null || !located(previous))
            return 0;
        return Math.round(metres(number(previous, "Latitude"), number(previous, "Longitude"),
                number(point, "Latitude"), number(point, "Longitude")));
    }

    private static double number(JsonObject point, String key) {
        return Double.parseDouble(StubData.string(point, key));
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private StubServer.Reply day(StubServer.Request request, StubData.Session session) {
        LocalDate date;
        try {
            date = LocalDate.parse(request.field("Date"), DAY);
        } catch (DateTimeParseException e) {
            return StubServer.envelope(session, "Failed", "Please choose a date.", null);
        }
        String employeeCode = StubData.string(details(session), "EmployeeCode");
        List<JsonObject> found = new ArrayList<>();
        synchronized (server.data()) {
            for (JsonElement element : server.data().list("geoTracking")) {
                JsonObject point = element.getAsJsonObject();
                if (StubData.string(point, "EmployeeCode").equals(employeeCode) && dayOf(point).equals(date.toString()))
                    found.add(point.deepCopy());
            }
        }
        found.sort(Comparator.comparing((JsonObject point) -> StubData.string(point, "DeviceActivityTime")).reversed());
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return StubServer.envelope(session, "Success", list.size() == 0 ? "No tracking data found." : "", list);
    }

    private StubServer.Reply remark(StubServer.Request request, StubData.Session session) {
        String employeeCode = StubData.string(details(session), "EmployeeCode");
        String remark = request.field("Remark").trim();
        if (remark.isEmpty())
            return StubServer.envelope(session, "Failed", "Please enter remarks.", null);
        synchronized (server.data()) {
            for (JsonElement element : server.data().list("geoTracking")) {
                JsonObject point = element.getAsJsonObject();
                if (StubData.string(point, "Id").equals(request.field("EventID"))
                        && StubData.string(point, "EmployeeCode").equals(employeeCode)) {
                    point.addProperty("Remark", remark);
                    return StubServer.envelope(session, "Success", "Remark saved successfully.", null);
                }
            }
        }
        return StubServer.envelope(session, "Failed", "No such tracking point.", null);
    }

    // === directions ===================================================================== //

    private StubServer.Reply directions(StubServer.Request request) {
        List<double[]> stops = new ArrayList<>();
        JsonObject reply = new JsonObject();
        JsonArray routes = new JsonArray();
        try {
            // Each stop must be plain "lat,lng" text. An address, or a waypoints value that starts
            // with "optimize:true", fails to parse here, so the whole request gets
            // INVALID_REQUEST. Google geocodes addresses and accepts that prefix.
            stops.add(latLng(request.field("origin")));
            for (String waypoint : request.field("waypoints").split("\\|"))
                if (!waypoint.trim().isEmpty()) stops.add(latLng(waypoint));
            stops.add(latLng(request.field("destination")));
        } catch (RuntimeException e) {
            reply.add("routes", routes);
            reply.addProperty("status", "INVALID_REQUEST");
            return new StubServer.Reply(200, reply);
        }
        JsonArray legs = new JsonArray();
        for (int i = 0; i + 1 < stops.size(); i++) {
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", encode(stops.get(i), stops.get(i + 1)));
            JsonObject step = new JsonObject();
            step.add("polyline", polyline);
            JsonArray steps = new JsonArray();
            steps.add(step);
            JsonObject leg = new JsonObject();
            JsonObject distance = new JsonObject();
            // The distance here is the great-circle length between the leg's two stops, and the
            // leg holds only distance and steps. Google gives the distance along roads and also
            // adds each leg's duration, start and end locations, and addresses.
            distance.addProperty("value", Math.round(metres(stops.get(i)[0], stops.get(i)[1], stops.get(i + 1)[0], stops.get(i + 1)[1])));
            leg.add("distance", distance);
            leg.add("steps", steps);
            legs.add(leg);
        }
        // This route holds only its legs. Google's routes also include an overview_polyline,
        // bounds and a summary.
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        routes.add(route);
        reply.add("routes", routes);
        reply.addProperty("status", "OK");
        return new StubServer.Reply(200, reply);
    }

    private static double[] latLng(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** Google's encoded polyline of the points. */
    private static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5), lng = Math.round(point[1] * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encode(long value, StringBuilder out) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }
}

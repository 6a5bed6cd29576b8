package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The stub server's state: the data file as read at start (one company, its employees, store
 * version, approvals, ...), changed in memory by the requests, plus the sessions and one-time
 * passwords it hands out. Not written back to the file.
 */
public class StubData {

    /** A signed-in employee: the tokens issued to them. */
    public static class Session {
        public final String userName;
        public final String token;
        public final String trusteToken;
        /** Opened with a one-time password instead of the password. */
        public final boolean byOtp;

        Session(String userName, String token, String trusteToken, boolean byOtp) {
            this.userName = userName;
            this.token = token;
            this.trusteToken = trusteToken;
            this.byOtp = byOtp;
        }
    }

    private final JsonObject root;
    private final Map<String, Session> sessions = new HashMap<>();
    /** Tokens of sessions that a newer sign-in of the same employee closed. */
    private final Set<String> closed = new HashSet<>();
    /** one-time sign-on token -> user name */
    private final Map<String, String> ssoTokens = new HashMap<>();
    /** user name (lower case) -> one-time password waiting to be used */
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public StubData(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public JsonObject company() {
        return root.getAsJsonObject("company");
    }

    public String playStoreVersion() {
        return root.get("playStoreVersion").getAsString();
    }

    /** Publishes another version in the store. */
    public void setPlayStoreVersion(String version) {
        root.addProperty("playStoreVersion", version);
    }

    public JsonArray employees() {
        return root.getAsJsonArray("employees");
    }

    public JsonArray approvals() {
        return root.has("approvals") ? root.getAsJsonArray("approvals") : new JsonArray();
    }

    public JsonArray acknowledgements() {
        return root.has("acknowledgements") ? root.getAsJsonArray("acknowledgements") : new JsonArray();
    }

    /** The employee whose user name or employee code is the given one (case ignored), or null. */
    public JsonObject employee(String userName) {
        if (userName == null)
            return null;
        String name = userName.trim();
        for (JsonElement element : employees()) {
            JsonObject employee = element.getAsJsonObject();
            if (name.equalsIgnoreCase(string(employee, "UserName"))
                    || name.equalsIgnoreCase(string(employee.getAsJsonObject("Details"), "EmployeeCode")))
                return employee;
        }
        return null;
    }

    /** The employee with this mobile number or e-mail address, or null. */
    public JsonObject employeeByMobileOrEmail(String mobileOrEmail) {
        if (mobileOrEmail == null || mobileOrEmail.trim().isEmpty())
            return null;
        String value = mobileOrEmail.trim();
        for (JsonElement element : employees()) {
            JsonObject details = element.getAsJsonObject().getAsJsonObject("Details");
            if (value.equals(string(details, "MobileNo")) || value.equalsIgnoreCase(string(details, "Email")))
                return element.getAsJsonObject();
        }
        return null;
    }

    /** An employee has one session at a time: signing in again closes the one before. */
    public synchronized Session openSession(JsonObject employee, boolean byOtp) {
        Session session = new Session(string(employee, "UserName"), newToken(), newToken(), byOtp);
        sessions.values().removeIf(old -> old.userName.equals(session.userName) && closed.add(old.token));
        sessions.put(session.token, session);
        return session;
    }

    /** The session of this token, or null when the token was never issued (or is closed). */
    public synchronized Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** The session whose TrusteToken this is, or null. */
    public synchronized Session sessionByTrusteToken(String trusteToken) {
        for (Session session : sessions.values()) {
            if (session.trusteToken.equals(trusteToken))
                return session;
        }
        return null;
    }

    /** A top-level list of the data file (made empty when the file has none). */
    public synchronized JsonArray list(String key) {
        return list(root, key);
    }

    /** The object's list under the key, made empty when it has none. */
    static JsonArray list(JsonObject parent, String key) {
        if (!parent.has(key))
            parent.add(key, new JsonArray());
        return parent.getAsJsonArray(key);
    }

    /** A top-level object of the data file (made empty when the file has none). */
    public synchronized JsonObject object(String key) {
        if (!root.has(key))
            root.add(key, new JsonObject());
        return root.getAsJsonObject(key);
    }

    public synchronized String newOtp(JsonObject employee) {
        String otp = String.valueOf(100000 + random.nextInt(900000));
        otps.put(string(employee, "UserName").toLowerCase(), otp);
        // Stands in for the SMS / e-mail the real server would send.
        System.out.println("[stub server] OTP for " + string(employee, "UserName") + ": " + otp);
        return otp;
    }

    public synchronized String newSsoToken(JsonObject employee) {
        String token = newToken();
        ssoTokens.put(token, string(employee, "UserName"));
        return token;
    }

    /** The employee a sign-on token was issued to, using the token up; null for an unknown one. */
    public synchronized JsonObject takeSsoToken(String token) {
        String userName = token == null ? null : ssoTokens.remove(token);
        return userName == null ? null : employee(userName);
    }

    /** Whether this token's session was closed by a newer sign-in. */
    public synchronized boolean closed(String token) {
        return closed.contains(token);
    }

    /** The one-time password waiting for this employee, or null. */
    public synchronized String pendingOtp(String userName) {
        JsonObject employee = employee(userName);
        return employee == null ? null : otps.get(string(employee, "UserName").toLowerCase());
    }

    /** Uses up the employee's one-time password if it is the given one. */
    public synchronized boolean takeOtp(JsonObject employee, String otp) {
        String key = string(employee, "UserName").toLowerCase();
        if (otp != null && !otp.isEmpty() && otp.equals(otps.get(key))) {
            otps.remove(key);
            return true;
        }
        return false;
    }

    private String newToken() {
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes)
            builder.append(String.format("%02x", b));
        return builder.toString();
    }

    /** The first item whose field has this value (null when none). */
    static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (value != null && value.equals(string(item.getAsJsonObject(), key)))
                return item.getAsJsonObject();
        }
        return null;
    }

    /** The field as a number, 0 when it is missing or null. */
    static double number(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsDouble() : 0;
    }

    static String string(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull())
            return "";
        return object.get(key).getAsString();
    }
}

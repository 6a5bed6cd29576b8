package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the HR server the app talks to, on this machine only. It answers the endpoints
 * of the app's APIService (com.bratetra.ess.retrofit) from its own data file, in the envelope
 * the app reads: AppMainModel with PascalCase keys, bare CompanyDetailsModel for the company
 * look-ups, a quoted JSON string for Call&lt;String&gt;, HTTP 498 for a token it never issued,
 * Status "SessionExpired" for a token whose session a newer sign-in of the same employee closed,
 * {"Message": ...} for errors.
 * <p>
 * Requests are form fields (or query parameters) named as in APIService. The endpoint is the
 * request path without the base URL's path, so "/ocr/X" and "/X" both reach X.
 * <p>
 * The app encrypts the company code it sends and the stub has no private key, so every company
 * look-up answers with the one company of the data file.
 */
public class StubServer {

    /** One endpoint: reads the request, works on the data, returns the reply. */
    interface Endpoint {
        Reply handle(Request request);
    }

    static class Request {
        final Map<String, String> fields;
        final String host;
        /** The files of a multipart body, by part name (a repeated name gets "#2", "#3", ...), in order. */
        final Map<String, FilePart> files = new java.util.LinkedHashMap<>();
        /** A JSON body as sent (its top-level values are also among the fields), else null. */
        JsonElement json;

        Request(Map<String, String> fields, String host) {
            this.fields = fields;
            this.host = host;
        }

        String field(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }
    }

    /** An uploaded file: the name and type the app gave it, and its bytes. */
    static class FilePart {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        FilePart(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static class Reply {
        final int code;
        final JsonElement body;
        /** A web page instead of JSON (the sign-on page). */
        final String html;
        /** A downloaded file instead of JSON, with its name in Content-Disposition and "filename". */
        byte[] file;
        String fileName;

        Reply(int code, JsonElement body) {
            this(code, body, null);
        }

        Reply(int code, JsonElement body, String html) {
            this.code = code;
            this.body = body;
            this.html = html;
        }
    }

    private final StubData data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer server;

    public StubServer(Path dataFile) throws IOException {
        data = new StubData(dataFile);

        // company look-up and app version
        endpoints.put("AppSettingV3", this::companyDetails);
        endpoints.put("GetCommonLoginDetails", this::commonLogin);
        endpoints.put("getGetPlayStoreAppVersion", request -> new Reply(200, new JsonPrimitive(data.playStoreVersion())));

        // sign-in, passwords
        endpoints.put("EmployeeDetailsV3", this::authenticateEmployee);
        endpoints.put("getForgotPwdInputType", this::forgotPasswordInputType);
        endpoints.put("generateOTPForForgotPwd", this::forgotPasswordOtp);
        endpoints.put("changeESSPwdV2", this::changePassword);
        endpoints.put("SSOLogin", this::singleSignOnPage);

        // home screen
        endpoints.put("api/ACL/GetMobileAppModulesConfiguration", this::appModules);
        endpoints.put("getApprovalList", this::approvalList);
        endpoints.put("getARSettingDetails", this::arSettings);
        endpoints.put("ACL/AddFirebaseToken", this::addFirebaseToken);
        endpoints.put("API/SurveyAcknowledgement/GetAcknowledgementPopup", this::acknowledgementPopup);
        endpoints.put("RegisterDevice", this::registerDevice);

        // the endpoints of each of the app's other areas, one class an area
        new MutualFundSchemeEndpoints(this);
        new MutualFundPortfolioEndpoints(this);
        new PunchEndpoints(this);
        new LeaveEndpoints(this);
        new TravelEndpoints(this);
        new MutualFundEndpoints(this);
        new MutualFundProfileEndpoints(this);
        new AttendanceEndpoints(this);
        new TrustEndpoints(this);
        new ClaimEndpoints(this);
        new ChatbotEndpoints(this);
        new TaxEndpoints(this);
        new GeoTrackingEndpoints(this);
        new ApprovalEndpoints(this);
        new MonthlyExpenseEndpoints(this);
        new HelpDeskEndpoints(this);
    }

    /** The data file named by the system property "stub.data", else stubs/server/data.json. */
    public StubServer() throws IOException {
        this(Paths.get(System.getProperty("stub.data", "stubs/server/data.json")));
    }

    public StubData data() {
        return data;
    }

    /** Starts on the loopback address; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = args.length > 1 ? new StubServer(Paths.get(args[1])) : new StubServer();
        int port = stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server on http://127.0.0.1:" + port + "/  (run the app with -Dess.server=http://127.0.0.1:" + port + "/)");
    }

    // === HTTP =========================================================================== //

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, String> fields = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            // downloads carry the tokens as headers
            for (String token : new String[]{"BrateTraToken", "TrusteToken", "BrateTraCode"}) {
                if (exchange.getRequestHeaders().getFirst(token) != null)
                    fields.put(token, exchange.getRequestHeaders().getFirst(token));
            }
            Request request = new Request(fields, exchange.getRequestHeaders().getFirst("Host"));
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded"))
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            else if (contentType != null && contentType.startsWith("multipart/"))
                parseMultipart(contentType, body, request);
            else if (contentType != null && contentType.contains("json") && body.length > 0) {
                request.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                collectFields(request.json, fields);
            }
            Endpoint endpoint = endpoint(exchange.getRequestURI().getPath());
            if (data.closed(fields.get("BrateTraToken")))
                reply = envelope(null, "SessionExpired", "You have signed in on another device. Please sign in again.", null);
            else if (endpoint == null)
                reply = error(404, "Unknown endpoint " + exchange.getRequestURI().getPath());
            else
                reply = endpoint.handle(request);
        } catch (RuntimeException e) {
            reply = error(500, "Stub server error: " + e);
        }
        byte[] out;
        if (reply.file != null) {
            out = reply.file;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + reply.fileName + "\"");
            exchange.getResponseHeaders().set("filename", reply.fileName);
        } else {
            out = (reply.html != null ? reply.html : gson.toJson(reply.body)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", (reply.html != null ? "text/html" : "application/json") + "; charset=utf-8");
        }
        exchange.sendResponseHeaders(reply.code, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** "/a/b/C" is looked up as "a/b/C", then "b/C", then "C". */
    private Endpoint endpoint(String path) {
        String name = path.startsWith("/") ? path.substring(1) : path;
        while (true) {
            Endpoint endpoint = endpoints.get(name);
            if (endpoint != null || name.indexOf('/') < 0)
                return endpoint;
            name = name.substring(name.indexOf('/') + 1);
        }
    }

    private static void parseForm(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * The parts of a multipart body: text parts go to the fields, file parts (those with a
     * filename) to the files.
     */
    private static void parseMultipart(String contentType, byte[] body, Request request) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so positions in the text are positions in the body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int headersStart = start + boundary.length() + 2;
            int next = text.indexOf(boundary, headersStart);
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next)
                break;
            String headers = text.substring(headersStart, headersEnd);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (fileName != null) {
                String type = "";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:"))
                        type = line.substring(13).trim();
                }
                String key = name;
                for (int n = 2; request.files.containsKey(key); n++)
                    key = name + "#" + n;
                request.files.put(key, new FilePart(fileName, type, content));
            } else if (name != null) {
                request.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    /** A parameter of a part's Content-Disposition, e.g. name="x"; null when absent. */
    private static String headerParam(String headers, String param) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + param + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** The top-level values of a JSON body (and the tokens wherever they sit) as fields. */
    private static void collectFields(JsonElement json, Map<String, String> fields) {
        if (!json.isJsonObject())
            return;
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive())
                fields.putIfAbsent(entry.getKey(), value.getAsString());
            else if (value.isJsonObject())
                collectFields(value, fields);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // === replies ======================================================================== //

    /** A file to download, with its name in the headers the app reads. */
    static Reply download(String fileName, byte[] bytes) {
        Reply reply = new Reply(200, null);
        reply.file = bytes;
        reply.fileName = fileName;
        return reply;
    }

    static Reply error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("Message", message);
        return new Reply(code, body);
    }

    static Reply expired() {
        return error(498, "Your session has expired. Please sign in again.");
    }

    /** AppMainModel; the session's tokens are echoed so the app keeps them. */
    static Reply envelope(StubData.Session session, String status, String message, JsonElement payload) {
        JsonObject body = new JsonObject();
        body.addProperty("Status", status);
        body.addProperty("Message", message);
        if (payload != null)
            body.add("Data", payload);
        if (session != null) {
            body.addProperty("BrateTraToken", session.token);
            body.addProperty("Token", session.token);
            body.addProperty("TrusteToken", session.trusteToken);
        }
        return new Reply(200, body);
    }

    /** An endpoint for a signed-in employee: HTTP 498 for a token the stub never issued. */
    Endpoint signedIn(java.util.function.BiFunction<Request, StubData.Session, Reply> work) {
        return request -> {
            StubData.Session session = session(request);
            return session == null ? expired() : work.apply(request, session);
        };
    }

    /**
     * The session of the request's token, or null when the token is unknown. Trust-side calls send
     * only the TrusteToken.
     */
    StubData.Session session(Request request) {
        StubData.Session session = data.session(request.field("BrateTraToken"));
        return session != null ? session : data.sessionByTrusteToken(request.field("TrusteToken"));
    }

    // === company ======================================================================== //

    /**
     * The company as CompanyDetailsModel: VisibleLogo is the JSON text of every module's
     * ShowInMobileApp (plus the data's extra VisibleLogoFlags), and an empty Url becomes this
     * server's own address.
     */
    private JsonObject companyJson(Request request) {
        JsonObject company = data.company().deepCopy();
        JsonObject visibleLogo = new JsonObject();
        for (JsonElement module : company.getAsJsonArray("HRMSDashboardSequenceNew")) {
            JsonObject m = module.getAsJsonObject();
            visibleLogo.addProperty(StubData.string(m, "ModuleName"), m.get("ShowInMobileApp").getAsBoolean());
        }
        if (company.has("VisibleLogoFlags")) {
            for (Map.Entry<String, JsonElement> flag : company.getAsJsonObject("VisibleLogoFlags").entrySet())
                visibleLogo.add(flag.getKey(), flag.getValue());
            company.remove("VisibleLogoFlags");
        }
        company.addProperty("VisibleLogo", visibleLogo.toString());
        if (StubData.string(company, "Url").isEmpty() && request.host != null)
            company.addProperty("Url", "http://" + request.host + "/");
        return company;
    }

    private Reply companyDetails(Request request) {
        if (request.field("CompanyCode").isEmpty())
            return error(400, "Company code is required.");
        return new Reply(200, companyJson(request));
    }

    private Reply commonLogin(Request request) {
        if (data.employeeByMobileOrEmail(request.field("MobileEmail")) == null)
            return error(404, "No company is registered for this mobile number or e-mail address.");
        return new Reply(200, companyJson(request));
    }

    // === sign-in and passwords ========================================================== //

    private Reply authenticateEmployee(Request request) {
        JsonObject company = data.company();
        String companyCode = request.field("CompanyCode");
        if (!companyCode.isEmpty() && !companyCode.equalsIgnoreCase(StubData.string(company, "CompanyCode")))
            return envelope(null, "Failed", "Invalid company code.", null);

        String userName = request.field("UserName");
        String password = request.field("Password");
        if (userName.isEmpty() && password.isEmpty()) {
            // Single sign-on: the token the sign-on page handed to the app stands for the employee
            JsonObject ssoEmployee = data.takeSsoToken(request.field("OTP"));
            if (ssoEmployee == null)
                return envelope(null, "Failed", "Single sign-on failed. Please sign in again.", null);
            return signedIn(ssoEmployee, false);
        }
        JsonObject employee = data.employee(userName);
        if (employee == null)
            return envelope(null, "Failed", "Invalid user name or password.", null);

        boolean byOtp = data.takeOtp(employee, password) || data.takeOtp(employee, request.field("OTP"));
        if (!byOtp) {
            if (!password.equals(StubData.string(employee, "Password")))
                return envelope(null, "Failed", "Invalid user name or password.", null);
            if (company.get("TFA").getAsBoolean() && Boolean.parseBoolean(request.field("IsFromOTP"))) {
                // Two-factor sign-in: the password is right, the session comes with the OTP.
                data.newOtp(employee);
                return envelope(null, "Success", "An OTP has been sent to your registered mobile number.", employee.getAsJsonObject("Details").deepCopy());
            }
        }

        return signedIn(employee, byOtp);
    }

    private Reply signedIn(JsonObject employee, boolean byOtp) {
        JsonObject company = data.company();
        StubData.Session session = data.openSession(employee, byOtp);
        Reply reply = envelope(session, "Success", "Signed in successfully.", employee.getAsJsonObject("Details").deepCopy());
        JsonObject body = reply.body.getAsJsonObject();
        body.add("TrustDetails", employee.has("TrustDetails") ? employee.get("TrustDetails").deepCopy() : new JsonArray());
        body.addProperty("ReqdPasswordChange", employee.has("ReqdPasswordChange") && employee.get("ReqdPasswordChange").getAsBoolean());
        // A company that has the forced change made with an OTP sends one now (changePassword takes it).
        if (body.get("ReqdPasswordChange").getAsBoolean() && company.has("PasswordChangeWithOTP")
                && company.get("PasswordChangeWithOTP").getAsBoolean()) {
            data.newOtp(employee);
            body.addProperty("IsPasswordChangeWithOTP", true);
        }
        return reply;
    }

    private Reply forgotPasswordInputType(Request request) {
        JsonObject employee = data.employee(request.field("UserName"));
        if (employee == null)
            return error(404, "No employee with this user name.");
        JsonObject input = new JsonObject();
        if (!StubData.string(employee.getAsJsonObject("Details"), "MobileNo").isEmpty()) {
            input.addProperty("label", "Registered mobile number");
            input.addProperty("type", "MobileNo");
        } else {
            input.addProperty("label", "Registered e-mail address");
            input.addProperty("type", "Email");
        }
        // Data is a string holding the JSON, not an object.
        return envelope(null, "Success", "", new JsonPrimitive(input.toString()));
    }

    private Reply forgotPasswordOtp(Request request) {
        JsonObject employee = data.employee(request.field("UserName"));
        if (employee == null)
            return error(404, "No employee with this user name.");
        String inputType = request.field("InputType");
        String registered = StubData.string(employee.getAsJsonObject("Details"), inputType);
        String given = request.field("UserInput").trim();
        if (registered.isEmpty() || !(inputType.equals("Email") ? registered.equalsIgnoreCase(given) : registered.equals(given)))
            return error(400, "The details entered do not match our records.");
        data.newOtp(employee);
        return envelope(null, "Success", "An OTP has been sent to your registered "
                + (inputType.equals("Email") ? "e-mail address." : "mobile number."), null);
    }

    /**
     * Accepted with the current password, with an OTP sent for this employee, or from a session
     * this employee opened with an OTP.
     */
    private Reply changePassword(Request request) {
        JsonObject employee = data.employee(request.field("UserName"));
        if (employee == null)
            return error(404, "No employee with this user name.");
        String password = request.field("Password");
        if (password.isEmpty())
            return error(400, "The new password must not be blank.");
        if (!password.equals(request.field("ConfirmPassword")))
            return error(400, "The new password and its confirmation do not match.");

        StubData.Session session = session(request);
        boolean allowed = request.field("OldPassword").equals(StubData.string(employee, "Password"))
                || data.takeOtp(employee, request.field("SecurityAnswer"))
                || (session != null && session.byOtp && session.userName.equals(StubData.string(employee, "UserName")));
        if (!allowed)
            return error(400, "The current password or OTP is incorrect.");
        employee.addProperty("Password", password);
        employee.addProperty("ReqdPasswordChange", false);
        return envelope(session, "Success", "Your password has been changed.", null);
    }

    /**
     * The company's sign-on page (its SSOUrl), standing in for an outside sign-in service: with the
     * employee's user name and password it issues a one-time token and hands it to the app's page
     * interface ("mobileapp"), as the app's sign-on screen expects; without them it asks for them.
     */
    private Reply singleSignOnPage(Request request) {
        String userName = request.field("UserName");
        String result;
        if (userName.isEmpty()) {
            return new Reply(200, null, "<html><body><form method=\"get\">"
                    + "<input name=\"UserName\"><input name=\"Password\" type=\"password\">"
                    + "<button type=\"submit\">Sign in</button></form></body></html>");
        }
        JsonObject employee = data.employee(userName);
        if (employee != null && request.field("Password").equals(StubData.string(employee, "Password")))
            result = "{\"Status\":\"success\",\"Token\":\"" + data.newSsoToken(employee) + "\"}";
        else
            result = "{\"Status\":\"failed\",\"Token\":\"\"}";
        return new Reply(200, null, "<html><body><script>mobileapp.sso_login('" + result + "');</script></body></html>");
    }

    // === home screen ==================================================================== //

    private Reply appModules(Request request) {
        StubData.Session session = session(request);
        if (session == null)
            return expired();
        return envelope(session, "Success", "", data.company().getAsJsonArray("HRMSDashboardSequenceNew").deepCopy());
    }

    /** The company's attendance-regularisation settings. */
    private Reply arSettings(Request request) {
        StubData.Session session = session(request);
        if (session == null)
            return expired();
        return envelope(session, "Success", "", data.company().getAsJsonObject("ARSettings").deepCopy());
    }

    /** The requests waiting for this employee's action, by workflow. */
    private Reply approvalList(Request request) {
        StubData.Session session = session(request);
        if (session == null)
            return expired();
        JsonObject lists = new JsonObject();
        String[][] buckets = {{"Leave", "LeaveWorkflowActionItem"}, {"Claim", "ClaimWorkflowActionItem"},
                {"Travel", "TravelWorkflowActionItem"}, {"ManualShift", "EmployeeManualShiftType"}};
        for (String[] bucket : buckets)
            lists.add(bucket[1], new JsonArray());
        for (JsonElement element : data.approvals()) {
            JsonObject item = element.getAsJsonObject();
            if (!StubData.string(item, "Approver").equalsIgnoreCase(session.userName)
                    || !StubData.string(item, "CurrentStatus").equalsIgnoreCase("Pending"))
                continue;
            for (String[] bucket : buckets) {
                if (bucket[0].equalsIgnoreCase(StubData.string(item, "WorkflowTypes")))
                    lists.getAsJsonArray(bucket[1]).add(item.deepCopy());
            }
        }
        return envelope(session, "Success", "", lists);
    }

    private Reply addFirebaseToken(Request request) {
        StubData.Session session = session(request);
        if (session == null)
            return expired();
        data.employee(session.userName).getAsJsonObject("Details").addProperty("FirebaseToken", request.field("FirebaseToken"));
        return envelope(session, "Success", "Token saved.", null);
    }

    /** The first acknowledgement addressed to this employee that they have not acknowledged. */
    private Reply acknowledgementPopup(Request request) {
        StubData.Session session = session(request);
        if (session == null)
            return expired();
        for (JsonElement element : data.acknowledgements()) {
            JsonObject ack = element.getAsJsonObject();
            if (contains(ack.getAsJsonArray("UserNames"), session.userName)
                    && !contains(ack.getAsJsonArray("AcknowledgedBy"), session.userName)) {
                JsonObject popup = new JsonObject();
                popup.add("AckMaster", ack.get("AckMaster").deepCopy());
                popup.addProperty("timeRemainingText", StubData.string(ack, "timeRemainingText"));
                return envelope(session, "Success", "", popup);
            }
        }
        return envelope(session, "Success", "No acknowledgement is pending.", null);
    }

    private Reply registerDevice(Request request) {
        StubData.Session session = session(request);
        if (session == null)
            return expired();
        String deviceId = request.field("IMEI");
        if (deviceId.isEmpty())
            return envelope(session, "Failed", "Device id is missing.", null);
        data.employee(session.userName).getAsJsonObject("Details").addProperty("IMEI", deviceId);
        return envelope(session, "Success", "Your device has been registered.", null);
    }

    private static boolean contains(JsonArray array, String userName) {
        if (array == null)
            return false;
        for (JsonElement element : array) {
            if (element.getAsString().equalsIgnoreCase(userName))
                return true;
        }
        return false;
    }
}

package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

/**
 * The mutual-fund module's server (com.ralvivo.mf.api.ApiInterface), as "mf/&lt;Name&gt;". It answers
 * bare models with HTTP 200, and a refusal with a non-200 {"Message": ...}. Its data is the
 * "mutualFund" object of the data file.
 */
class MutualFundEndpoints {

    private final StubServer server;
    private final Random random = new Random();

    MutualFundEndpoints(StubServer server) {
        this.server = server;
        server.endpoints.put("mf/GetFeatureVideoHelp", this::featureVideoHelp);
        server.endpoints.put("mf/GetLatestArticles", this::latestArticles);
        server.endpoints.put("mf/GetAllInfographics", request -> new StubServer.Reply(200, list("infographics")));
        server.endpoints.put("mf/GetAllVideoInfographics", request -> new StubServer.Reply(200, list("videoInfographics")));
        server.endpoints.put("mf/GetVideoInfographicsDetailById", request -> video(request, null));
        server.endpoints.put("mf/ViewVideoInfographicById", request -> video(request, "ViewCount"));
        server.endpoints.put("mf/ClapVideoInfographicById", request -> video(request, "ClapCount"));
        server.endpoints.put("mf/SendRalviVoOTP", this::sendOtp);
        server.endpoints.put("mf/VerifyRalviVoOTP", this::verifyOtp);
        server.endpoints.put("mf/AddOrUpdateUserProfileV2", this::addUser);
        server.endpoints.put("mf/GetUserProfileById", this::userProfile);
    }

    private JsonArray list(String key) {
        return StubData.list(server.data().object("mutualFund"), key);
    }

    /** A one-time password for the mobile number, kept under "otps" (and printed, as the HR stub does). */
    private StubServer.Reply sendOtp(StubServer.Request request) {
        String mobile = request.field("mobile");
        if (!mobile.matches("\\d{10}"))
            return StubServer.error(400, "Enter a valid mobile number.");
        JsonObject otp = new JsonObject();
        synchronized (server.data()) {
            otp.addProperty("smsid", "SMS" + (list("otps").size() + 1));
            otp.addProperty("mobile", mobile);
            otp.addProperty("otp", String.format("%06d", random.nextInt(1000000)));
            list("otps").add(otp);
        }
        System.out.println("[stub server] MF OTP for " + mobile + ": " + StubData.string(otp, "otp"));
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "OTP sent to " + mobile);
        reply.addProperty("smsid", StubData.string(otp, "smsid"));
        return new StubServer.Reply(200, reply);
    }

    /** The message's password, once: right, it is used up; wrong, the refusal. */
    private StubServer.Reply verifyOtp(StubServer.Request request) {
        JsonObject otp = StubData.find(list("otps"), "smsid", request.field("messageId"));
        if (otp == null || otp.has("used") || !StubData.string(otp, "otp").equals(request.field("UserOTP")))
            return StubServer.error(400, "The OTP is not valid.");
        otp.addProperty("used", true);
        return new StubServer.Reply(200, new JsonPrimitive("Verified"));
    }

    /**
     * Registers the user of a mobile number (a new one, or the one already kept under "users")
     * and answers its token and profile; the token, id, name, e-mail and mobile go Base64-encoded,
     * as the module's server sends them.
     */
    private StubServer.Reply addUser(StubServer.Request request) {
        String mobile = request.field("MobileNo");
        // a Google sign-in (LoginActivity) names the user by e-mail instead
        boolean byEmail = mobile.isEmpty() && !request.field("Email").isEmpty();
        if (!byEmail && mobile.isEmpty())
            return StubServer.error(400, "A mobile number is required.");
        JsonObject user;
        synchronized (server.data()) {
            user = byEmail ? StubData.find(list("users"), "Email", request.field("Email")) : StubData.find(list("users"), "MobileNo", mobile);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("Id", "U" + (list("users").size() + 1));
                user.addProperty("Name", request.field("Name"));
                user.addProperty("Email", request.field("Email"));
                user.addProperty("MobileNo", mobile);
                user.add("MFProfileList", new JsonArray());
                list("users").add(user);
            }
            user.addProperty(byEmail ? "VerifiedEmail" : "VerifiedMobileNo", true);
            user.addProperty("Token", "MFT-" + Long.toHexString(random.nextLong()));
        }
        JsonObject wire = new JsonObject();
        for (String key : new String[]{"Id", "Name", "Email", "MobileNo"})
            wire.addProperty(key, encode(StubData.string(user, key)));
        wire.addProperty("VerifiedMobileNo", user.has("VerifiedMobileNo") && user.get("VerifiedMobileNo").getAsBoolean());
        wire.addProperty("VerifiedEmail", user.has("VerifiedEmail") && user.get("VerifiedEmail").getAsBoolean());
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "Success");
        reply.addProperty("token", encode(StubData.string(user, "Token")));
        reply.add("user", wire);
        return new StubServer.Reply(200, reply);
    }

    private static String encode(String value) {
        return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    /** A user kept under "users", with its MF profiles and their brokers. */
    private StubServer.Reply userProfile(StubServer.Request request) {
        JsonObject user = StubData.find(list("users"), "Id", request.field("Id"));
        if (user == null)
            return StubServer.error(404, "No user " + request.field("Id"));
        JsonObject reply = user.deepCopy();
        reply.remove("Token");
        return new StubServer.Reply(200, reply);
    }

    /** The help video of a screen (FeatureName: the screen's class). */
    private StubServer.Reply featureVideoHelp(StubServer.Request request) {
        JsonObject help = StubData.find(list("featureVideos"), "FeatureName", request.field("FeatureName"));
        return help == null ? StubServer.error(404, "No help video for " + request.field("FeatureName"))
                : new StubServer.Reply(200, help);
    }

    /** The articles dated after Date (all of them without one), the newest first. */
    private StubServer.Reply latestArticles(StubServer.Request request) {
        String since = request.field("Date");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : list("articles")) {
            if (StubData.string(item.getAsJsonObject(), "Date").compareTo(since) > 0)
                found.add(item.getAsJsonObject());
        }
        found.sort((a, b) -> StubData.string(b, "Date").compareTo(StubData.string(a, "Date")));
        JsonArray reply = new JsonArray();
        found.forEach(reply::add);
        return new StubServer.Reply(200, reply);
    }

    /** A video infographic by Id; with a counter, counts one more view or clap and answers "Success". */
    private StubServer.Reply video(StubServer.Request request, String counter) {
        JsonObject video = StubData.find(list("videoInfographics"), "Id", request.field("Id"));
        if (video == null)
            return StubServer.error(404, "No video infographic " + request.field("Id"));
        if (counter == null)
            return new StubServer.Reply(200, video);
        synchronized (server.data()) {
            video.addProperty(counter, (video.has(counter) ? video.get(counter).getAsLong() : 0) + 1);
        }
        return new StubServer.Reply(200, new JsonPrimitive("Success"));
    }
}

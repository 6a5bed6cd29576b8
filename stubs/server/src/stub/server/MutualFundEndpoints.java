package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * The mutual-fund module's server (com.ralvivo.mf.api.ApiInterface), as "mf/&lt;Name&gt;". It answers
 * bare models with HTTP 200, and a refusal with a non-200 {"Message": ...}. Its data is the
 * "mutualFund" object of the data file.
 */
class MutualFundEndpoints {

    private final StubServer server;

    MutualFundEndpoints(StubServer server) {
        this.server = server;
        server.endpoints.put("mf/GetFeatureVideoHelp", this::featureVideoHelp);
        server.endpoints.put("mf/GetLatestArticles", this::latestArticles);
        server.endpoints.put("mf/GetAllInfographics", request -> new StubServer.Reply(200, list("infographics")));
        server.endpoints.put("mf/GetAllVideoInfographics", request -> new StubServer.Reply(200, list("videoInfographics")));
        server.endpoints.put("mf/GetVideoInfographicsDetailById", request -> video(request, null));
        server.endpoints.put("mf/ViewVideoInfographicById", request -> video(request, "ViewCount"));
        server.endpoints.put("mf/ClapVideoInfographicById", request -> video(request, "ClapCount"));
    }

    private JsonArray list(String key) {
        JsonObject mf = server.data().object("mutualFund");
        if (!mf.has(key))
            mf.add(key, new JsonArray());
        return mf.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (value != null && value.equals(StubData.string(item.getAsJsonObject(), key)))
                return item.getAsJsonObject();
        }
        return null;
    }

    /** The help video of a screen (FeatureName: the screen's class). */
    private StubServer.Reply featureVideoHelp(StubServer.Request request) {
        JsonObject help = find(list("featureVideos"), "FeatureName", request.field("FeatureName"));
        return help == null ? StubServer.error(404, "No help video for " + request.field("FeatureName"))
                : new StubServer.Reply(200, help);
    }

    /** The articles dated after Date (all of them without one), the newest first. */
    private StubServer.Reply latestArticles(StubServer.Request request) {
        String since = request.field("Date") == null ? "" : request.field("Date");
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
        JsonObject video = find(list("videoInfographics"), "Id", request.field("Id"));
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

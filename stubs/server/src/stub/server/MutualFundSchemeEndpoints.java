package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The mutual-fund server's schemes, orders, SIPs and payments (com.ralvivo.mf.api.ApiInterface),
 * as "mf/&lt;Name&gt;" like MutualFundEndpoints: bare models with HTTP 200, a refusal as a non-200
 * {"Message": ...}. Its data is the "mutualFundSchemes" object of the data file: the schemes (each
 * with its NAV history), the filters and sorts, the profiles that hold a one-time mandate (OTM),
 * the orders (those out of a holding too, see MutualFundPortfolioEndpoints) and SIPs it keeps, and the goals with the schemes suggested for each.
 */
class MutualFundSchemeEndpoints {

    private final StubServer server;

    MutualFundSchemeEndpoints(StubServer server) {
        this.server = server;
        server.endpoints.put("mf/GetAllSchemeNameList", request -> new StubServer.Reply(200, names()));
        server.endpoints.put("mf/GetMFDetailsBySchemeId", this::schemeDetail);
        server.endpoints.put("mf/GetAMCSchemeListBySchemeId", this::amcSchemes);
        server.endpoints.put("mf/GetFilterInfo", request -> new StubServer.Reply(200, filterInfo()));
        server.endpoints.put("mf/GetMFGraphData", this::graph);
        server.endpoints.put("mf/GetPaymentType", this::paymentType);
        server.endpoints.put("mf/CreateOrder", request -> order(request, null));
        server.endpoints.put("mf/StartSIP", this::startSip);
        server.endpoints.put("mf/PaymentGateway", this::paymentGateway);
        server.endpoints.put("mf/PaymentComplete", this::paymentComplete);
        server.endpoints.put("mf/GetOrderListV2", this::orderList);
        server.endpoints.put("mf/CancelOrder", this::cancelOrder);
        server.endpoints.put("mf/GetExistingSIPByMFProfileId", this::sipList);
        server.endpoints.put("mf/GetSIPDetail", this::sipDetail);
        server.endpoints.put("mf/CancelSIP", this::cancelSip);
        server.endpoints.put("mf/GetSchemeListByGoalId", this::goalSchemes);
        server.endpoints.put("mf/GetAllSchemePagedList", this::schemePage);
    }

    private JsonObject root() {
        return server.data().object("mutualFundSchemes");
    }

    private JsonArray list(String key) {
        return StubData.list(root(), key);
    }

    private static JsonObject without(JsonObject object, String... keys) {
        JsonObject copy = object.deepCopy();
        for (String key : keys)
            copy.remove(key);
        return copy;
    }

    /** A scheme as the lists show it (MFSchemeListModel: "id"). */
    static JsonObject listItem(JsonObject scheme) {
        JsonObject item = without(scheme, "Id", "NAVHistory");
        item.addProperty("id", StubData.string(scheme, "Id"));
        return item;
    }

    private JsonArray names() {
        JsonArray names = new JsonArray();
        for (JsonElement scheme : list("schemes")) {
            JsonObject name = new JsonObject();
            name.addProperty("id", StubData.string(scheme.getAsJsonObject(), "Id"));
            name.addProperty("SchemeFullName", StubData.string(scheme.getAsJsonObject(), "SchemeFullName"));
            names.add(name);
        }
        return names;
    }

    private StubServer.Reply schemeDetail(StubServer.Request request) {
        JsonObject scheme = StubData.find(list("schemes"), "Id", request.field("SchemeId"));
        return scheme == null ? StubServer.error(404, "No scheme " + request.field("SchemeId"))
                : new StubServer.Reply(200, without(scheme, "NAVHistory"));
    }

    /** The other schemes of the scheme's fund house (the targets of a switch). */
    private StubServer.Reply amcSchemes(StubServer.Request request) {
        JsonObject scheme = StubData.find(list("schemes"), "Id", request.field("SchemeId"));
        if (scheme == null)
            return StubServer.error(404, "No scheme " + request.field("SchemeId"));
        JsonArray reply = new JsonArray();
        for (JsonElement other : list("schemes")) {
            if (other != scheme && StubData.string(other.getAsJsonObject(), "AMCName").equals(StubData.string(scheme, "AMCName")))
                reply.add(listItem(other.getAsJsonObject()));
        }
        return new StubServer.Reply(200, reply);
    }

    /** Each filter with the values its scheme column takes among the schemes, and the sorts. */
    private JsonObject filterInfo() {
        JsonArray filters = new JsonArray();
        for (JsonElement element : list("filters")) {
            JsonObject filter = element.getAsJsonObject().deepCopy();
            Set<String> values = new TreeSet<>();
            for (JsonElement scheme : list("schemes"))
                values.add(StubData.string(scheme.getAsJsonObject(), StubData.string(filter, "SchemeColumn")));
            JsonArray valueList = new JsonArray();
            values.forEach(valueList::add);
            filter.add("FilterValues", valueList);
            filters.add(filter);
        }
        JsonObject info = new JsonObject();
        info.add("Filter", filters);
        info.add("Sort", list("sorts"));
        return info;
    }

    /** The scheme's NAV and its benchmark over the Days before its last NAV, both also rebased to 100. */
    private StubServer.Reply graph(StubServer.Request request) {
        JsonObject scheme = StubData.find(list("schemes"), "Id", request.field("SchemeId"));
        if (scheme == null)
            return StubServer.error(404, "No scheme " + request.field("SchemeId"));
        JsonArray history = scheme.getAsJsonArray("NAVHistory");
        LocalDate last = LocalDate.parse(history.get(history.size() - 1).getAsJsonArray().get(0).getAsString());
        LocalDate from = last.minusDays(Long.parseLong(request.field("Days")));
        JsonArray reply = new JsonArray();
        double firstNav = 0, firstBenchmark = 0;
        for (JsonElement element : history) {
            JsonArray point = element.getAsJsonArray();
            if (LocalDate.parse(point.get(0).getAsString()).isBefore(from))
                continue;
            double nav = point.get(1).getAsDouble(), benchmark = point.get(2).getAsDouble();
            if (reply.size() == 0) {
                firstNav = nav;
                firstBenchmark = benchmark;
            }
            JsonObject row = new JsonObject();
            row.addProperty("Date", point.get(0).getAsString());
            row.addProperty("SchemeData", nav);
            row.addProperty("BenchmarkData", benchmark);
            row.addProperty("SchemeForGraph", nav * 100 / firstNav);
            row.addProperty("BenchmarkForGraph", benchmark * 100 / firstBenchmark);
            reply.add(row);
        }
        return new StubServer.Reply(200, reply);
    }

    /** Net banking and debit card for every scheme; OTM where the profile holds a one-time mandate. */
    private StubServer.Reply paymentType(StubServer.Request request) {
        if (StubData.find(list("schemes"), "Id", request.field("SchemeId")) == null)
            return StubServer.error(404, "No scheme " + request.field("SchemeId"));
        JsonObject types = new JsonObject();
        types.addProperty("isNetBankingAvailable", true);
        types.addProperty("isDebitCardAvailable", true);
        types.addProperty("isOTMAvailable", list("otmProfiles").contains(new JsonPrimitive(request.field("MFProfileId"))));
        return new StubServer.Reply(200, types);
    }

    private static JsonObject status(String name) {
        JsonObject status = new JsonObject();
        status.addProperty("Status", name);
        status.addProperty("StatusName", name);
        status.addProperty("ActionOn", LocalDateTime.now().withNano(0).toString());
        return status;
    }

    static void setStatus(JsonObject item, String name) {
        item.add("CurrentStatus", status(name));
        StubData.list(item, "StatusHistory").add(status(name));
    }

    /**
     * A purchase (CreateOrder, or a SIP's first instalment): refused below the scheme's minimum
     * (the additional-purchase minimum for an additional purchase) or above its maximum, and OTM
     * refused without a mandate. Paid by OTM it is placed at once; otherwise it waits for the
     * payment gateway's page, which returns to FallBackURL.
     */
    private StubServer.Reply order(StubServer.Request request, JsonObject sip) {
        JsonObject scheme = StubData.find(list("schemes"), "Id", request.field("SchemeId"));
        if (scheme == null)
            return StubServer.error(404, "No scheme " + request.field("SchemeId"));
        double value = Double.parseDouble(request.field("Value").isEmpty() ? "0" : request.field("Value"));
        double min = scheme.get(sip != null ? "SIPMinimumAmount" : "AdditionalPurchase".equals(request.field("OrderType")) ? "AddPurchaseAmount" : "MinimumAmount").getAsDouble();
        double max = scheme.get(sip != null ? "SIPMaximumAmount" : "MaximumAmount").getAsDouble();
        if (value < min || value > max)
            return StubServer.error(400, "The amount must be between " + (long) min + " and " + (long) max);
        boolean otm = "OTM".equals(request.field("PaymentType"));
        if (otm && !list("otmProfiles").contains(new JsonPrimitive(request.field("MFProfileId"))))
            return StubServer.error(400, "No one-time mandate on this profile");
        JsonObject order = new JsonObject();
        synchronized (server.data()) {
            String id = "O" + (list("orders").size() + 1001);
            order.addProperty("Id", id);
            order.addProperty("OrderRefId", "REF" + id);
            order.addProperty("SchemeId", StubData.string(scheme, "Id"));
            order.addProperty("SchemeName", StubData.string(scheme, "SchemeFullName"));
            order.addProperty("OrderType", sip != null ? "SIP" : "Lumpsum");
            order.addProperty("MFProfileId", request.field("MFProfileId"));
            order.addProperty("PaymentType", request.field("PaymentType"));
            order.addProperty("Value", value);
            order.addProperty("CreatedOn", LocalDateTime.now().withNano(0).toString());
            order.addProperty("isCancellable", true);
            setStatus(order, otm ? "Order Placed" : "Payment Pending");
            list("orders").add(order);
            if (sip != null) {
                sip.addProperty("ChildOrderId", id);
                list("sips").add(sip);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("OrderId", StubData.string(order, "Id"));
        if (!otm) {
            String base = "http://" + request.host + "/mf/";
            reply.addProperty("FallBackURL", base + "PaymentReturn");
            reply.addProperty("PaymentGatewayPage", "<html><body><h3>" + StubData.string(order, "SchemeName") + ": " + value + "</h3>"
                    + "<a id=\"pay\" href=\"" + base + "PaymentGateway?OrderId=" + StubData.string(order, "Id") + "&Result=Success\">Pay</a> "
                    + "<a id=\"fail\" href=\"" + base + "PaymentGateway?OrderId=" + StubData.string(order, "Id") + "&Result=Failure\">Cancel</a>"
                    + "</body></html>");
        }
        return new StubServer.Reply(200, reply);
    }

    /** A SIP on the SIP date the app sends; its first instalment is an order like CreateOrder's. */
    private StubServer.Reply startSip(StubServer.Request request) {
        JsonObject sip = new JsonObject();
        sip.addProperty("Id", "S" + (list("sips").size() + 1001));
        sip.addProperty("SIPRegId", "SIPREG" + (list("sips").size() + 1001));
        sip.addProperty("SchemeId", request.field("SchemeId"));
        sip.addProperty("MFProfileId", request.field("MFProfileId"));
        sip.addProperty("SIPDate", request.field("SIPDate"));
        sip.addProperty("Value", Double.parseDouble(request.field("Value").isEmpty() ? "0" : request.field("Value")));
        setStatus(sip, "Active");
        return order(request, sip);
    }

    /** The gateway page's links: the payment is recorded, and the page returns to the app's FallBackURL. */
    private StubServer.Reply paymentGateway(StubServer.Request request) {
        JsonObject order = StubData.find(list("orders"), "Id", request.field("OrderId"));
        if (order == null)
            return StubServer.error(404, "No order " + request.field("OrderId"));
        boolean paid = "Success".equals(request.field("Result"));
        order.addProperty("GatewayResponse", paid ? "Success" : "Failure");
        String back = "http://" + request.host + "/mf/PaymentReturn?OrderId=" + request.field("OrderId") + "&Status=" + (paid ? "Success" : "Failure");
        return new StubServer.Reply(200, null, "<html><body><a id=\"back\" href=\"" + back + "\">Back to the app</a></body></html>");
    }

    /** The app reports the return from the gateway: a paid order is placed, an unpaid one refused. */
    private StubServer.Reply paymentComplete(StubServer.Request request) {
        JsonObject order = StubData.find(list("orders"), "Id", request.field("OrderId"));
        if (order == null)
            return StubServer.error(404, "No order " + request.field("OrderId"));
        if (!"Success".equals(StubData.string(order, "GatewayResponse"))) {
            setStatus(order, "Payment Failed");
            return StubServer.error(400, "The payment for order " + request.field("OrderId") + " was not received");
        }
        setStatus(order, "Order Placed");
        return new StubServer.Reply(200, new JsonPrimitive("Success"));
    }

    /** The profile's lumpsum purchases (OrderType Lumpsum) or redemptions (Redeem), the newest first. */
    private StubServer.Reply orderList(StubServer.Request request) {
        boolean redeem = "Redeem".equals(request.field("OrderType"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (StubData.string(order, "MFProfileId").equals(request.field("MFProfileId"))
                    && StubData.string(order, "OrderType").equals(redeem ? "Redeem" : "Lumpsum"))
                found.add(0, order);
        }
        JsonArray orders = new JsonArray();
        found.forEach(orders::add);
        JsonObject reply = new JsonObject();
        reply.add(redeem ? "Redeem" : "Orders", orders);
        reply.add(redeem ? "Orders" : "Redeem", new JsonArray());
        reply.add("SIPs", new JsonArray());
        reply.add("SwitchOrder", new JsonArray());
        return new StubServer.Reply(200, reply);
    }

    /** Cancels an order that can still be cancelled; a placed or cancelled one is refused. */
    private StubServer.Reply cancelOrder(StubServer.Request request) {
        JsonObject order = StubData.find(list("orders"), "Id", request.field("OrderId"));
        if (order == null)
            return StubServer.error(404, "No order " + request.field("OrderId"));
        if (!order.get("isCancellable").getAsBoolean())
            return StubServer.error(400, "Order " + request.field("OrderId") + " can no longer be cancelled");
        order.addProperty("isCancellable", false);
        setStatus(order, "Cancelled");
        return new StubServer.Reply(200, new JsonPrimitive("Success"));
    }

    /** A SIP with its first instalment as ChildOrder. */
    private JsonObject sipWithOrder(JsonObject sip) {
        JsonObject copy = sip.deepCopy();
        JsonObject order = StubData.find(list("orders"), "Id", StubData.string(sip, "ChildOrderId"));
        if (order != null)
            copy.add("ChildOrder", order);
        return copy;
    }

    private StubServer.Reply sipList(StubServer.Request request) {
        JsonArray reply = new JsonArray();
        for (JsonElement sip : list("sips")) {
            if (StubData.string(sip.getAsJsonObject(), "MFProfileId").equals(request.field("MFProfileId")))
                reply.add(sipWithOrder(sip.getAsJsonObject()));
        }
        return new StubServer.Reply(200, reply);
    }

    private StubServer.Reply sipDetail(StubServer.Request request) {
        JsonObject sip = StubData.find(list("sips"), "Id", request.field("sipid"));
        return sip == null ? StubServer.error(404, "No SIP " + request.field("sipid")) : new StubServer.Reply(200, sipWithOrder(sip));
    }

    /** Stops an active SIP; a cancelled one is refused. */
    private StubServer.Reply cancelSip(StubServer.Request request) {
        JsonObject sip = StubData.find(list("sips"), "Id", request.field("sipid"));
        if (sip == null)
            return StubServer.error(404, "No SIP " + request.field("sipid"));
        if (!"Active".equals(StubData.string(sip.getAsJsonObject("CurrentStatus"), "Status")))
            return StubServer.error(400, "SIP " + request.field("sipid") + " is not active");
        setStatus(sip, "Cancelled");
        return new StubServer.Reply(200, new JsonPrimitive("Success"));
    }

    /** The ids of a RemoveScheme field: the schemes the user already chose, comma-separated. */
    private static Set<String> removed(StubServer.Request request) {
        Set<String> ids = new TreeSet<>();
        for (String id : request.field("RemoveScheme").split(","))
            if (!id.trim().isEmpty())
                ids.add(id.trim());
        return ids;
    }

    /** The schemes the goal suggests, without those already chosen. */
    private StubServer.Reply goalSchemes(StubServer.Request request) {
        JsonObject goal = StubData.find(list("goals"), "Id", request.field("GoalId"));
        if (goal == null)
            return StubServer.error(404, "No goal " + request.field("GoalId"));
        Set<String> removed = removed(request);
        JsonArray reply = new JsonArray();
        for (JsonElement id : goal.getAsJsonArray("SchemeIds")) {
            JsonObject scheme = StubData.find(list("schemes"), "Id", id.getAsString());
            if (scheme != null && !removed.contains(id.getAsString()))
                reply.add(listItem(scheme));
        }
        return new StubServer.Reply(200, reply);
    }

    /** A page (skip, limit) of the schemes whose name holds the query, without those already chosen. */
    private StubServer.Reply schemePage(StubServer.Request request) {
        Set<String> removed = removed(request);
        String query = request.field("query").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list("schemes")) {
            JsonObject scheme = element.getAsJsonObject();
            if (!removed.contains(StubData.string(scheme, "Id")) && StubData.string(scheme, "SchemeFullName").toLowerCase().contains(query))
                found.add(scheme);
        }
        int skip = Integer.parseInt(request.field("skip").isEmpty() ? "0" : request.field("skip"));
        int limit = Integer.parseInt(request.field("limit").isEmpty() ? "10" : request.field("limit"));
        JsonArray page = new JsonArray();
        for (int i = skip; i < Math.min(found.size(), skip + limit); i++)
            page.add(listItem(found.get(i)));
        JsonObject reply = new JsonObject();
        reply.addProperty("count", found.size());
        reply.addProperty("hasMore", skip + limit < found.size());
        reply.add("SchemeList", page);
        return new StubServer.Reply(200, reply);
    }
}

package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The mutual-fund module's portfolio, orders out of it (redeem, switch, instant redemption) and
 * referral calls, as "mf/&lt;Name&gt;" (bare models, HTTP 200; a refusal is a non-200
 * {"Message": ...}). The schemes and the orders are those the scheme endpoints keep (the
 * "mutualFundSchemes" object: an order placed is "Order Placed", one the fund house allotted is
 * "Allotted" with its folio, units and NAV); its own data is the "mutualFundPortfolio" object of
 * the data file: the instant-redemption scheme and the profiles' banks, the amounts credited, and
 * the referral profiles. The portfolio is computed from the orders: allotted purchases and
 * switches in add units, allotted redemptions and switches out take them away, and placed orders
 * are listed as pending (a pending redemption or switch holds its units back from what is
 * available).
 */
class MutualFundPortfolioEndpoints {

    private static final String[] ADDS = {"Lumpsum", "SIP", "SwitchIn"};
    private static final String PLACED = "Order Placed", ALLOTTED = "Allotted";

    private final StubServer server;

    MutualFundPortfolioEndpoints(StubServer server) {
        this.server = server;
        server.endpoints.put("mf/GetMailbackPortfolio", request -> new StubServer.Reply(200, portfolio(request.field("MFProfileId"))));
        server.endpoints.put("mf/GetPortfolio", request -> new StubServer.Reply(200, schemePortfolio(request.field("MFProfileId"))));
        server.endpoints.put("mf/DownloadStatement", this::statement);
        server.endpoints.put("mf/RedeemOrderV2", request -> placeOut(request, "Redeem", "SchemeId", "AllRedeem"));
        server.endpoints.put("mf/SwitchOut", request -> placeOut(request, "SwitchOut", "FromSchemeId", "AllSwitch"));
        server.endpoints.put("mf/GetSwitchOrderDetail", request -> orderDetail(request.field("Id"), true));
        server.endpoints.put("mf/GetOrderDetail", request -> orderDetail(request.field("OrderId"), false));
        server.endpoints.put("mf/GetInstantRedemptionInfo", this::instantInfo);
        server.endpoints.put("mf/SubmitInstantRedemption", this::instantRedeem);
        server.endpoints.put("mf/GetUserReferralInfoByMfProfileId", request -> referralReply(referral(request.field("MFProfileId"))));
        server.endpoints.put("mf/CreateUserReferralProfile", this::createReferral);
        server.endpoints.put("mf/GetTaskByUserMFProfileId", this::referredTasks);
    }

    private JsonObject data() {
        return server.data().object("mutualFundPortfolio");
    }

    private JsonArray list(String key) {
        return StubData.list(data(), key);
    }

    /** Every order of every profile: purchases, SIPs, redemptions and switches. */
    private JsonArray orders() {
        return server.data().object("mutualFundSchemes").getAsJsonArray("orders");
    }

    private static String status(JsonObject order) {
        return StubData.string(order.getAsJsonObject("CurrentStatus"), "Status");
    }

    private static double round(double value, int places) {
        double scale = Math.pow(10, places);
        return Math.round(value * scale) / scale;
    }

    private static boolean adds(String orderType) {
        for (String type : ADDS) {
            if (type.equals(orderType))
                return true;
        }
        return false;
    }

    private static String now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** The scheme as the app's scheme list model has it ("id"). */
    private JsonObject schemeData(String schemeId) {
        JsonObject scheme = StubData.find(server.data().object("mutualFundSchemes").getAsJsonArray("schemes"), "Id", schemeId);
        return scheme == null ? null : MutualFundSchemeEndpoints.listItem(scheme);
    }

    // === the portfolio ================================================================== //

    /** One folio of one scheme, built up from its allotted orders in their order. */
    private static class Folio {
        final JsonArray transactions = new JsonArray();
        double units, invested, held;
    }

    synchronized JsonObject portfolio(String mfProfileId) {
        Map<String, Map<String, Folio>> holdings = new LinkedHashMap<>();
        Map<String, double[]> pending = new LinkedHashMap<>();
        for (String type : new String[]{"LumpSum", "SIP", "Redeem"})
            pending.put(type, new double[2]);
        for (JsonElement element : orders()) {
            JsonObject order = element.getAsJsonObject();
            if (!mfProfileId.equals(StubData.string(order, "MFProfileId")))
                continue;
            String type = StubData.string(order, "OrderType");
            Folio folio = holdings.computeIfAbsent(StubData.string(order, "SchemeId"), id -> new LinkedHashMap<>())
                    .computeIfAbsent(StubData.string(order, "FolioNo"), no -> new Folio());
            if (PLACED.equals(status(order))) {
                double[] count = pending.get("Lumpsum".equals(type) ? "LumpSum" : adds(type) ? type : "Redeem");
                if (count != null) {
                    count[0]++;
                    count[1] += StubData.number(order, "Value");
                }
                if (!adds(type))
                    folio.held += StubData.number(order, "Units");
                continue;
            }
            if (!ALLOTTED.equals(status(order)))
                continue;
            double units = StubData.number(order, "Units");
            if (adds(type)) {
                folio.units += units;
                folio.invested += StubData.number(order, "Value");
            } else {
                folio.invested -= folio.units > 0 ? folio.invested * Math.min(1, units / folio.units) : 0;
                folio.units -= units;
            }
            JsonObject transaction = new JsonObject();
            transaction.addProperty("CreatedOn", StubData.string(order, "CreatedOn"));
            transaction.addProperty("Type", type);
            transaction.addProperty("Units", units);
            transaction.addProperty("Amount", StubData.number(order, "Value"));
            transaction.addProperty("NAV", StubData.number(order, "NAV"));
            transaction.addProperty("FolioNo", StubData.string(order, "FolioNo"));
            transaction.addProperty("OrderNo", StubData.string(order, "Id"));
            folio.transactions.add(transaction);
        }

        JsonArray schemes = new JsonArray();
        double invested = 0, value = 0;
        for (Map.Entry<String, Map<String, Folio>> holding : holdings.entrySet()) {
            JsonObject schemeData = schemeData(holding.getKey());
            if (schemeData == null)
                continue;
            double nav = StubData.number(schemeData, "NAV");
            JsonObject scheme = new JsonObject();
            JsonArray folios = new JsonArray();
            double units = 0, available = 0, schemeInvested = 0;
            for (Map.Entry<String, Folio> entry : holding.getValue().entrySet()) {
                Folio folio = entry.getValue();
                if (folio.units <= 0.0005 && folio.held <= 0)
                    continue;
                JsonObject item = new JsonObject();
                item.addProperty("FolioNo", entry.getKey());
                item.addProperty("TotalUnits", round(folio.units, 3));
                item.addProperty("AvailableUnits", round(Math.max(0, folio.units - folio.held), 3));
                item.addProperty("InvestedAmount", round(folio.invested, 2));
                item.addProperty("CurrentValue", round(folio.units * nav, 2));
                item.addProperty("CurrentGainLoss", round(folio.units * nav - folio.invested, 2));
                item.addProperty("NAV", nav);
                item.add("SortedTransactions", folio.transactions);
                folios.add(item);
                units += folio.units;
                available += Math.max(0, folio.units - folio.held);
                schemeInvested += folio.invested;
            }
            if (folios.size() == 0)
                continue;
            scheme.addProperty("TotalUnits", round(units, 3));
            scheme.addProperty("AvailableUnits", round(available, 3));
            scheme.addProperty("InvestedAmount", round(schemeInvested, 2));
            scheme.addProperty("CurrentValue", round(units * nav, 2));
            scheme.addProperty("CurrentGainLoss", round(units * nav - schemeInvested, 2));
            scheme.addProperty("ROI", schemeInvested > 0 ? round((units * nav - schemeInvested) * 100 / schemeInvested, 2) : 0);
            scheme.addProperty("NAV", String.valueOf(nav));
            scheme.addProperty("NAVDate", StubData.string(schemeData, "NAVDate"));
            scheme.add("SchemeData", schemeData);
            scheme.add("Folios", folios);
            schemes.add(scheme);
            invested += schemeInvested;
            value += units * nav;
        }
        JsonObject portfolio = new JsonObject();
        portfolio.addProperty("MFProfileId", mfProfileId);
        portfolio.addProperty("InvestedAmount", round(invested, 2));
        portfolio.addProperty("CurrentValue", round(value, 2));
        portfolio.addProperty("CurrentGainLoss", round(value - invested, 2));
        portfolio.addProperty("ProfitLoss", round(value - invested, 2));
        portfolio.addProperty("ROI", invested > 0 ? round((value - invested) * 100 / invested, 2) : 0);
        portfolio.add("SchemeWiseTrans", schemes);
        JsonArray pendingList = new JsonArray();
        for (Map.Entry<String, double[]> entry : pending.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("OrderType", entry.getKey());
            item.addProperty("OrderCount", (int) entry.getValue()[0]);
            item.addProperty("Amount", round(entry.getValue()[1], 2));
            pendingList.add(item);
        }
        portfolio.add("PendingOrderList", pendingList);
        return portfolio;
    }

    /**
     * The portfolio as the older GetPortfolio lists it: per scheme its totals, units per folio and
     * every order of it with its status (Pending, Confirmed once allotted, Cancelled).
     */
    private synchronized JsonObject schemePortfolio(String mfProfileId) {
        JsonObject mailback = portfolio(mfProfileId);
        JsonObject reply = new JsonObject();
        for (String key : new String[]{"MFProfileId", "InvestedAmount", "CurrentValue", "ROI", "PendingOrderList"})
            reply.add(key, mailback.get(key));
        JsonArray schemes = new JsonArray();
        for (JsonElement s : mailback.getAsJsonArray("SchemeWiseTrans")) {
            JsonObject holding = s.getAsJsonObject();
            String schemeId = StubData.string(holding.getAsJsonObject("SchemeData"), "id");
            JsonObject scheme = new JsonObject();
            scheme.addProperty("SchemeId", schemeId);
            scheme.addProperty("SchemeName", StubData.string(holding.getAsJsonObject("SchemeData"), "SchemeFullName"));
            scheme.add("InvestedAmount", holding.get("InvestedAmount"));
            scheme.add("CurrentValue", holding.get("CurrentValue"));
            scheme.add("CurrentNAV", holding.get("NAV"));
            scheme.add("CurrentNAVDate", holding.get("NAVDate"));
            scheme.add("Units", holding.get("TotalUnits"));
            scheme.add("ROI", holding.get("ROI"));
            JsonArray folios = new JsonArray();
            for (JsonElement f : holding.getAsJsonArray("Folios")) {
                JsonObject folio = new JsonObject();
                folio.add("FolioNo", f.getAsJsonObject().get("FolioNo"));
                folio.add("Units", f.getAsJsonObject().get("TotalUnits"));
                folios.add(folio);
            }
            scheme.add("FolioWiseUnits", folios);
            JsonArray transactions = new JsonArray();
            for (JsonElement o : orders()) {
                JsonObject order = o.getAsJsonObject();
                if (!mfProfileId.equals(StubData.string(order, "MFProfileId")) || !schemeId.equals(StubData.string(order, "SchemeId")))
                    continue;
                String type = StubData.string(order, "OrderType");
                String status = status(order);
                JsonObject transaction = new JsonObject();
                transaction.add("Id", order.get("Id"));
                transaction.addProperty("Type", "SIP".equals(type) ? "SIP" : adds(type) ? "Lumpsum" : "Redeem");
                transaction.addProperty("Value", StubData.number(order, "Value"));
                transaction.addProperty("Unit", StubData.string(order, "Units"));
                transaction.addProperty("AllotedUnits", ALLOTTED.equals(status) ? StubData.number(order, "Units") : 0);
                transaction.addProperty("AllotedAmount", ALLOTTED.equals(status) ? StubData.number(order, "Value") : 0);
                transaction.add("FolioNo", order.get("FolioNo"));
                transaction.add("RefId", order.get("OrderRefId"));
                transaction.addProperty("Status", ALLOTTED.equals(status) ? "Confirmed" : PLACED.equals(status) ? "Pending" : status);
                transaction.add("CreatedOn", order.get("CreatedOn"));
                transactions.add(transaction);
            }
            scheme.add("SortedTransactions", transactions);
            schemes.add(scheme);
        }
        reply.add("Schemes", schemes);
        return reply;
    }

    private static JsonObject holding(JsonObject portfolio, String schemeId) {
        for (JsonElement scheme : portfolio.getAsJsonArray("SchemeWiseTrans")) {
            if (schemeId.equals(StubData.string(scheme.getAsJsonObject().getAsJsonObject("SchemeData"), "id")))
                return scheme.getAsJsonObject();
        }
        return null;
    }

    /** The profile's allotted transactions as text ("" all schemes, "ELSS" the tax-saving ones). */
    private StubServer.Reply statement(StubServer.Request request) {
        String category = request.field("Category");
        StringBuilder text = new StringBuilder("Statement (" + request.field("StatementType") + ") of " + request.field("MFProfileId") + "\n");
        for (JsonElement scheme : portfolio(request.field("MFProfileId")).getAsJsonArray("SchemeWiseTrans")) {
            JsonObject schemeData = scheme.getAsJsonObject().getAsJsonObject("SchemeData");
            if (!category.isEmpty() && !StubData.string(schemeData, "Category").contains(category))
                continue;
            for (JsonElement folio : scheme.getAsJsonObject().getAsJsonArray("Folios")) {
                for (JsonElement t : folio.getAsJsonObject().getAsJsonArray("SortedTransactions")) {
                    JsonObject transaction = t.getAsJsonObject();
                    text.append(String.join(";", StubData.string(transaction, "CreatedOn"), StubData.string(schemeData, "SchemeFullName"),
                            StubData.string(transaction, "FolioNo"), StubData.string(transaction, "Type"),
                            StubData.string(transaction, "Units"), StubData.string(transaction, "Amount"))).append('\n');
                }
            }
        }
        String name = "Statement_" + request.field("MFProfileId") + (category.isEmpty() ? "" : "_" + category) + ".csv";
        return StubServer.download(name, text.toString().getBytes(StandardCharsets.UTF_8));
    }

    // === orders out of a holding ======================================================== //

    /** An order out of a folio, kept with the purchases in the shape they have, with its units and NAV. */
    private JsonObject newOrder(String mfProfileId, String type, String schemeId, String folioNo, double units, double nav, String status) {
        JsonObject order = new JsonObject();
        synchronized (server.data()) {
            String id = "O" + (orders().size() + 1001);
            order.addProperty("Id", id);
            order.addProperty("OrderRefId", "REF" + id);
            order.addProperty("SchemeId", schemeId);
            order.addProperty("SchemeName", StubData.string(schemeData(schemeId), "SchemeFullName"));
            order.addProperty("OrderType", type);
            order.addProperty("MFProfileId", mfProfileId);
            order.addProperty("Value", round(units * nav, 2));
            order.addProperty("FolioNo", folioNo);
            order.addProperty("Units", round(units, 3));
            order.addProperty("NAV", nav);
            order.addProperty("CreatedOn", now());
            order.addProperty("isCancellable", PLACED.equals(status));
            MutualFundSchemeEndpoints.setStatus(order, status);
            orders().add(order);
        }
        return order;
    }

    /**
     * A redemption or a switch out of one folio, in units ("Unit") or an amount ("Amount"), or all
     * of it; placed, pending its allotment. More than the folio's available units is refused.
     */
    private synchronized StubServer.Reply placeOut(StubServer.Request request, String type, String schemeKey, String allKey) {
        String mfProfileId = request.field("MFProfileId");
        String schemeId = request.field(schemeKey);
        JsonObject scheme = holding(portfolio(mfProfileId), schemeId);
        JsonObject folio = scheme == null ? null : StubData.find(scheme.getAsJsonArray("Folios"), "FolioNo", request.field("FolioNo"));
        if (folio == null)
            return StubServer.error(400, "No holding in folio " + request.field("FolioNo") + ".");
        double nav = StubData.number(folio, "NAV");
        double available = StubData.number(folio, "AvailableUnits");
        double value = request.field("Value").isEmpty() ? 0 : Double.parseDouble(request.field("Value"));
        double units = "true".equals(request.field(allKey)) ? available
                : "Amount".equalsIgnoreCase(request.field("Unit")) ? value / nav : value;
        if (units <= 0)
            return StubServer.error(400, "Enter the units or the amount.");
        if (units > available + 0.0005)
            return StubServer.error(400, "Only " + available + " units of folio " + request.field("FolioNo") + " are available.");
        JsonObject order = newOrder(mfProfileId, type, schemeId, request.field("FolioNo"), Math.min(units, available), nav, PLACED);
        if ("SwitchOut".equals(type)) {
            JsonObject target = schemeData(request.field("ToSchemeId"));
            if (target == null) {
                orders().remove(order);
                return StubServer.error(400, "No scheme " + request.field("ToSchemeId") + ".");
            }
            order.addProperty("ToSchemeId", request.field("ToSchemeId"));
        }
        return new StubServer.Reply(200, new JsonPrimitive(StubData.string(order, "Id")));
    }

    private StubServer.Reply orderDetail(String orderId, boolean switchOrder) {
        JsonObject order = StubData.find(orders(), "Id", orderId);
        if (order == null || (switchOrder && !"SwitchOut".equals(StubData.string(order, "OrderType"))))
            return StubServer.error(404, "No order " + orderId + ".");
        JsonObject detail = order.deepCopy();
        if (order.has("Units")) { // an order in units of a folio
            detail.addProperty("Unit", StubData.string(order, "Units"));
            detail.addProperty("FinalUnits", StubData.number(order, "Units"));
            detail.addProperty("FinalNAV", StubData.number(order, "NAV"));
            detail.addProperty("FinalAmount", StubData.number(order, "Value"));
        }
        if (switchOrder) {
            detail.addProperty("FromSchemeId", StubData.string(order, "SchemeId"));
            detail.addProperty("FromSchemeName", StubData.string(order, "SchemeName"));
            detail.addProperty("ToSchemeId", StubData.string(order, "ToSchemeId"));
            detail.addProperty("ToSchemeName", StubData.string(schemeData(StubData.string(order, "ToSchemeId")), "SchemeFullName"));
        }
        return new StubServer.Reply(200, detail);
    }

    // === instant redemption ============================================================= //

    /** The instant-redemption scheme, the profile's holding in it (if any) and its bank. */
    private synchronized StubServer.Reply instantInfo(StubServer.Request request) {
        String mfProfileId = request.field("MFProfileId");
        JsonObject instant = data().getAsJsonObject("instantRedemption");
        JsonObject info = new JsonObject();
        info.add("Scheme", schemeData(StubData.string(instant, "SchemeId")));
        info.add("PoweredBy", instant.get("PoweredBy"));
        info.add("FAQ", instant.get("FAQ"));
        JsonObject reply = new JsonObject();
        reply.add("Info", info);
        JsonObject portfolio = portfolio(mfProfileId);
        JsonObject holding = holding(portfolio, StubData.string(instant, "SchemeId"));
        reply.add("Portfolio", holding == null ? JsonNull.INSTANCE : holding);
        reply.add("PendingOrderList", portfolio.get("PendingOrderList"));
        JsonObject bank = data().getAsJsonObject("banks").getAsJsonObject(mfProfileId);
        JsonObject redemption = bank == null ? new JsonObject() : bank.deepCopy();
        redemption.addProperty("MFProfileId", mfProfileId);
        redemption.addProperty("Scheme_Code", StubData.string(instant, "SchemeId"));
        redemption.addProperty("MinimumRedemptionAmount", StubData.string(instant, "MinimumRedemptionAmount"));
        redemption.addProperty("Redeem_Mode", "Instant");
        if (holding != null) {
            JsonObject folio = holding.getAsJsonArray("Folios").get(0).getAsJsonObject();
            redemption.addProperty("FolioNo", StubData.string(folio, "FolioNo"));
            redemption.addProperty("Amount", StubData.string(folio, "CurrentValue"));
        }
        reply.add("RedemptionModel", redemption);
        return new StubServer.Reply(200, reply);
    }

    /**
     * Redeems the amount at once from the holding's folio and credits it to the bank account named
     * (kept under "credits"); an amount under the minimum or above the folio's available value is
     * refused. The reply is the order's id.
     */
    private synchronized StubServer.Reply instantRedeem(StubServer.Request request) {
        String mfProfileId = request.field("MFProfileId");
        JsonObject instant = data().getAsJsonObject("instantRedemption");
        String schemeId = StubData.string(instant, "SchemeId");
        JsonObject holding = holding(portfolio(mfProfileId), schemeId);
        JsonObject folio = holding == null ? null : StubData.find(holding.getAsJsonArray("Folios"), "FolioNo", request.field("FolioNo"));
        if (folio == null)
            return StubServer.error(400, "No holding to redeem instantly.");
        double amount = Double.parseDouble(request.field("Amount").isEmpty() ? "0" : request.field("Amount"));
        double nav = StubData.number(folio, "NAV");
        if (amount < StubData.number(instant, "MinimumRedemptionAmount"))
            return StubServer.error(400, "The minimum instant redemption is " + StubData.string(instant, "MinimumRedemptionAmount") + ".");
        if (amount > StubData.number(folio, "AvailableUnits") * nav + 0.005)
            return StubServer.error(400, "The amount is more than the available value.");
        JsonObject order = newOrder(mfProfileId, "InstantRedemption", schemeId, request.field("FolioNo"), amount / nav, nav, ALLOTTED);
        order.addProperty("Value", amount);
        JsonObject credit = new JsonObject();
        credit.addProperty("OrderId", StubData.string(order, "Id"));
        credit.addProperty("MFProfileId", mfProfileId);
        credit.addProperty("Bank_Account", request.field("Bank_Account"));
        credit.addProperty("Amount", amount);
        credit.addProperty("CreatedOn", StubData.string(order, "CreatedOn"));
        list("credits").add(credit);
        return new StubServer.Reply(200, new JsonPrimitive(StubData.string(order, "Id")));
    }

    // === referral ======================================================================= //

    private JsonObject referral(String mfProfileId) {
        return StubData.find(list("referrals"), "ProfileId", mfProfileId);
    }

    /** The referral profile with its tasks' statuses and the totals they add up to ("null" when none). */
    private synchronized StubServer.Reply referralReply(JsonObject referral) {
        if (referral == null)
            return new StubServer.Reply(200, JsonNull.INSTANCE);
        JsonObject reply = referral.deepCopy();
        long done = 0, inProgress = 0;
        double earned = 0, paid = 0;
        for (JsonElement r : reply.getAsJsonArray("Referral")) {
            long userDone = 0, userTasks = 0;
            for (JsonElement t : r.getAsJsonObject().getAsJsonArray("Task")) {
                JsonObject task = t.getAsJsonObject();
                JsonArray history = task.getAsJsonArray("SortedStatusHistory");
                JsonObject current = history.get(history.size() - 1).getAsJsonObject();
                task.add("CurrentStatus", current);
                userTasks++;
                if (current.get("MarkDone").getAsBoolean()) {
                    userDone++;
                    earned += StubData.number(task, "Amount");
                    if (task.has("Paid") && task.get("Paid").getAsBoolean())
                        paid += StubData.number(task, "Amount");
                }
            }
            r.getAsJsonObject().addProperty("TotalTask", userTasks);
            r.getAsJsonObject().addProperty("TaskComplete", userDone);
            r.getAsJsonObject().addProperty("TaskIncomplete", userTasks - userDone);
            done += userDone;
            inProgress += userTasks - userDone;
        }
        reply.addProperty("TaskCompleted", done);
        reply.addProperty("TaskInProgress", inProgress);
        reply.addProperty("TotalEarning", (long) earned);
        reply.addProperty("TotalPaidAmount", (long) paid);
        reply.addProperty("TotalPayableAmount", (long) (earned - paid));
        return new StubServer.Reply(200, reply);
    }

    /** The profile's referral profile, made (with its own link) when it has none. */
    private synchronized StubServer.Reply createReferral(StubServer.Request request) {
        String mfProfileId = request.field("MFProfileId");
        JsonObject referral = referral(mfProfileId);
        if (referral == null) {
            referral = new JsonObject();
            referral.addProperty("Id", "R" + (list("referrals").size() + 1));
            referral.addProperty("ProfileId", mfProfileId);
            referral.addProperty("RefType", request.field("RefType"));
            referral.addProperty("RefLink", "https://invest-app.example/r/" + mfProfileId);
            referral.addProperty("CreatedOn", now());
            referral.add("Referral", new JsonArray());
            referral.add("ExistingUsers", new JsonArray());
            list("referrals").add(referral);
        }
        return referralReply(referral);
    }

    /** The tasks of one referred user (MFProfileId), with their current status. */
    private synchronized StubServer.Reply referredTasks(StubServer.Request request) {
        for (JsonElement referral : list("referrals")) {
            JsonObject computed = referralReply(referral.getAsJsonObject()).body.getAsJsonObject();
            JsonObject user = StubData.find(computed.getAsJsonArray("Referral"), "MFProfileId", request.field("MFProfileId"));
            if (user != null)
                return new StubServer.Reply(200, user.getAsJsonArray("Task"));
        }
        return new StubServer.Reply(200, new JsonArray());
    }
}

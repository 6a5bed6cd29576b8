/*
 * Checks the mutual-fund portfolio, its redemptions, instant redemptions, transaction lists and
 * referral totals against the stub server. Each test reads the server's JSON through `call`,
 * places orders or edits the stub's stored data through `server.data()`, then reads the portfolio
 * again and compares totals before and after. Screens are started with the extras their calling
 * screens would pass. `AlertDialog`s are found with `dialog` and answered with `press`, which
 * idles the main looper so the click's follow-up work runs before the next assertion. `@Before`
 * leaves the module's preferences as a registered user with profile `MF1001`, which every request
 * and screen here relies on.
 */
package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvivo.mf.activities.HowItWorksRedeemActivity;
import com.ralvivo.mf.activities.InstantRedemptionPortfolioActivity;
import com.ralvivo.mf.activities.InstantRedemptionReceiptActivity;
import com.ralvivo.mf.activities.InvestmentTransactionsActivity;
import com.ralvivo.mf.activities.OrderListActivity;
import com.ralvivo.mf.activities.RedeemActivity;
import com.ralvivo.mf.activities.ReferredUserTaskDetailActivity;
import com.ralvivo.mf.models.InstantRedemptionInfoResponseModel;
import com.ralvivo.mf.models.MailbackPortfolioResponseModel;
import com.ralvivo.mf.models.PortfolioResponseModel;
import com.ralvivo.mf.models.ReferralProfileResponseModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The mutual-fund portfolio and the orders out of it (redeem, instant redemption), for a registered
 * user (the module's session as its sign-in leaves it), against the stub's orders.
 */
public class MutualFundPortfolioTest extends AppTestBase {

    /**
     * Every request and order body in this class uses this id, and the preferences in
     * `registeredUser` hold the same one, so the screens and the direct calls read the same
     * profile.
     */
    private static final String PROFILE = "MF1001";

    /**
     * Clears the module's preferences first so nothing carries over between tests. `commit` writes
     * synchronously, so the screens started afterwards already see a registered user.
     */
    @Before
    public void registeredUser() {
        prefs("Prefs_MutualFund").edit().clear().putBoolean("Prefs_isUserRegistered", true)
                .putString("Prefs_profileId", "U1").putString("Prefs_mfProfileId", PROFILE).commit();
    }

    /** What the module's server answers (GET, or POST of a JSON body), as the screens before these read it. */
    private static JsonElement call(String name, String query, JsonObject body) {
        // The base URL comes from the `ess.server` system property and `mf/` is prefixed to every
        // name. `query` is appended as given, so it must carry its own leading `?` or be empty.
        Request.Builder request = new Request.Builder().url(System.getProperty("ess.server") + "mf/" + name + query);
        // A null body makes the request a GET; any other body is sent as a JSON POST.
        if (body != null) request.post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // The whole body is parsed as JSON; a literal `null` body becomes a `JsonNull`, which
            // the referral test relies on for a profile without a referral.
            return JsonParser.parseString(response.body().string());
        } catch (IOException e) {
            // Network failures become assertion errors, so the test fails at the call instead of
            // going on with no data.
            throw new AssertionError(e);
        }
    }

    /** An order's body for the profile in the Bluechip scheme (S1), with these fields. */
    private static JsonObject order(Object... keysAndValues) {
        // Builds the body's fields from alternating key and value arguments; an odd number of
        // arguments makes the last lookup run past the array and throw.
        JsonObject order = new JsonObject();
        order.addProperty("MFProfileId", PROFILE);
        order.addProperty("SchemeId", "S1");
        for (int i = 0; i < keysAndValues.length; i += 2)
            order.add((String) keysAndValues[i], new Gson().toJsonTree(keysAndValues[i + 1]));
        return order;
    }

    private static JsonObject portfolio() {
        // Reads the same mailback portfolio the portfolio screens show, for this test's profile.
        return call("GetMailbackPortfolio", "?MFProfileId=" + PROFILE, null).getAsJsonObject();
    }

    private static JsonObject scheme(JsonObject portfolio, String schemeId) {
        // Matches on the nested `SchemeData.id`, not on a top-level field, and returns the whole
        // scheme entry.
        for (JsonElement scheme : portfolio.getAsJsonArray("SchemeWiseTrans"))
            if (schemeId.equals(scheme.getAsJsonObject().getAsJsonObject("SchemeData").get("id").getAsString())) return scheme.getAsJsonObject();
        // Returns null when the scheme holds no units, so a test can assert that a scheme is
        // absent.
        return null;
    }

    private static double pending(JsonObject portfolio, String type, String what) {
        // Takes the first pending entry whose `OrderType` matches and reads the requested numeric
        // field from it.
        for (JsonElement item : portfolio.getAsJsonArray("PendingOrderList"))
            if (type.equals(item.getAsJsonObject().get("OrderType").getAsString())) return item.getAsJsonObject().get(what).getAsDouble();
        // With no pending entry of that type this yields 0, so a before-and-after difference still
        // works when the first such order is placed.
        return 0;
    }

    private static AlertDialog dialog() {
        // Waits until the latest dialog is an `AlertDialog` that is showing. A dialog that is
        // still open counts too, which is why a caller that needs a new one compares instances.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // Reads the platform's standard message view, which is where `AlertDialog` puts its
        // message text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The click only posts the dismissal and the listener's follow-up. Idling the main looper
        // runs that work before the test reads the next dialog or result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The redemption screen as the folio list opens it (InvestmentDetail: the scheme as the portfolio lists it). */
    private static RedeemActivity redeem(JsonObject scheme) {
        // Gson turns the portfolio JSON into the same model object the folio list puts into
        // `InvestmentDetail`, so the screen gets data shaped like the real extra.
        return start(RedeemActivity.class, new Intent(context(), RedeemActivity.class)
                .putExtra("InvestmentDetail", new Gson().fromJson(scheme, MailbackPortfolioResponseModel.SchemeWiseTrans.class)));
    }

    /**
     * Selects the by-units option before typing, so the amount entered is read as units rather
     * than as money.
     */
    private static void redeemUnits(RedeemActivity redeem, String units) {
        ((RadioGroup) redeem.findViewById(R.id.rgRedeemOption)).check(R.id.rbRedeemOptionUnits);
        ((EditText) redeem.findViewById(R.id.etRedeemUnits)).setText(units);
        redeem.findViewById(R.id.btnRedeemWithdrawFunds).performClick();
    }

    @Test
    public void portfolioIsComputedFromTheOrders() {
        // Every figure is checked against its parts. Each scheme's `CurrentValue` must equal
        // `TotalUnits` × `NAV`, and the portfolio totals must equal the sums over schemes.
        JsonObject portfolio = portfolio();
        double invested = 0, value = 0;
        for (JsonElement s : portfolio.getAsJsonArray("SchemeWiseTrans")) {
            invested += s.getAsJsonObject().get("InvestedAmount").getAsDouble();
            value += s.getAsJsonObject().get("CurrentValue").getAsDouble();
            JsonObject scheme = s.getAsJsonObject();
            assertEquals(scheme.get("TotalUnits").getAsDouble() * scheme.get("NAV").getAsDouble(), scheme.get("CurrentValue").getAsDouble(), 0.01);
        }
        assertEquals(invested, portfolio.get("InvestedAmount").getAsDouble(), 0.01);
        assertEquals(value, portfolio.get("CurrentValue").getAsDouble(), 0.01);
        // ROI is the gain as a percentage of the amount invested. For example, 10000 invested and
        // 11000 current gives (11000 − 10000) × 100 / 10000 = 10.
        assertEquals((value - invested) * 100 / invested, portfolio.get("ROI").getAsDouble(), 0.01);
        // the SIP waiting for its allotment is listed as pending and holds no units yet
        assertNull(scheme(portfolio, "S3"));
        // Scheme `S3` has no entry among the holdings, yet at least one SIP order is counted as
        // pending.
        assertTrue(pending(portfolio, "SIP", "OrderCount") >= 1);

        // a purchase placed (paid by mandate, as BuyMFActivity places it) is pending until it is allotted
        JsonObject purchase = order("Value", 2400);
        purchase.addProperty("OrderType", "AdditionalPurchase");
        purchase.addProperty("PaymentType", "OTM");
        String orderId = call("CreateOrder", "", purchase).getAsJsonObject().get("OrderId").getAsString();
        JsonObject placed = portfolio();
        // A delta of 0 makes the count comparison exact: exactly one more pending lump-sum order.
        assertEquals(pending(portfolio, "LumpSum", "OrderCount") + 1, pending(placed, "LumpSum", "OrderCount"), 0);
        assertEquals(pending(portfolio, "LumpSum", "Amount") + 2400, pending(placed, "LumpSum", "Amount"), 0.01);
        // A pending purchase adds nothing to `InvestedAmount`; its money only shows in the pending
        // amount.
        assertEquals(portfolio.get("InvestedAmount").getAsDouble(), placed.get("InvestedAmount").getAsDouble(), 0.01);

        // allotted by the fund house (units at its NAV, into the folio) it adds its units and amount to the totals
        for (JsonElement kept : server.data().object("mutualFundSchemes").getAsJsonArray("orders")) {
            JsonObject order = kept.getAsJsonObject();
            if (!orderId.equals(order.get("Id").getAsString())) continue;
            order.addProperty("FolioNo", "F-1");
            order.addProperty("Units", 100);
            order.addProperty("NAV", 24);
            order.getAsJsonObject("CurrentStatus").addProperty("Status", "Allotted");
        }
        JsonObject after = portfolio();
        // Once allotted, the order leaves the pending list, so the lump-sum count drops back to
        // what it was before the purchase.
        assertEquals(pending(portfolio, "LumpSum", "OrderCount"), pending(after, "LumpSum", "OrderCount"), 0);
        assertEquals(portfolio.get("InvestedAmount").getAsDouble() + 2400, after.get("InvestedAmount").getAsDouble(), 0.01);
        // Current value uses the scheme's NAV of 25.5 and not the allotment NAV: 100 × 25.5 = 2550
        // is added, while the invested amount grows by the 2400 paid.
        assertEquals(portfolio.get("CurrentValue").getAsDouble() + 100 * 25.5, after.get("CurrentValue").getAsDouble(), 0.01);
        assertEquals(scheme(portfolio, "S1").get("TotalUnits").getAsDouble() + 100, scheme(after, "S1").get("TotalUnits").getAsDouble(), 0.001);
    }

    @Test
    public void redeemPlacesAnOrderThatHoldsTheUnitsBack() {
        JsonObject before = portfolio();
        JsonObject bluechip = scheme(before, "S1");
        // The first folio's free units before redeeming, used to check that the order holds units
        // back and that cancelling frees them again.
        double available = bluechip.getAsJsonArray("Folios").get(0).getAsJsonObject().get("AvailableUnits").getAsDouble();
        RedeemActivity redeem = redeem(bluechip);
        assertTrue(texts(redeem).contains("Demo Bluechip Fund - Growth"));

        redeemUnits(redeem, "10");
        AlertDialog confirm = dialog();
        // The confirmation names the amount and the folio. 10 units at the scheme's NAV of 25.5
        // give 255.00.
        assertTrue(message(confirm), message(confirm).contains("255.00 (10 Units)") && message(confirm).contains("F-1"));
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        AlertDialog placed = dialog();
        // `dialog` would also return a confirmation that is still showing, so this check proves
        // the "placed" dialog is a new one.
        assertTrue(placed != confirm);
        press(placed, DialogInterface.BUTTON_POSITIVE);

        // After the placed dialog is accepted, the screen opens the how-it-works screen flagged as
        // a successful redemption and returns `RESULT_OK` to its caller.
        Intent howItWorks = nextStarted(redeem);
        assertEquals(HowItWorksRedeemActivity.class.getName(), howItWorks.getComponent().getClassName());
        assertTrue(howItWorks.getBooleanExtra("isRedeemSuccess", false));
        assertEquals(Activity.RESULT_OK, shadowOf(redeem).getResultCode());
        JsonObject after = portfolio();
        // The redemption lowers the folio's available units by 10 but leaves `TotalUnits` as it
        // was. The units are held back until the order completes, not yet taken out.
        assertEquals(available - 10, scheme(after, "S1").getAsJsonArray("Folios").get(0).getAsJsonObject().get("AvailableUnits").getAsDouble(), 0.001);
        assertEquals(bluechip.get("TotalUnits").getAsDouble(), scheme(after, "S1").get("TotalUnits").getAsDouble(), 0.001);
        assertEquals(pending(before, "Redeem", "OrderCount") + 1, pending(after, "Redeem", "OrderCount"), 0);
        // The pending redemption amount grows by 10 × 25.5 = 255.
        assertEquals(pending(before, "Redeem", "Amount") + 255, pending(after, "Redeem", "Amount"), 0.01);

        // the portfolio's pending-redemptions card lists it with the purchases' orders; cancelled there, its units are free again
        OrderListActivity orders = start(OrderListActivity.class, new Intent(context(), OrderListActivity.class).putExtra("SelectOrderType", "Redeem"));
        // Rows read as "scheme | ₹ amount · status"; the wait covers the list's asynchronous load.
        waitUntil("the redemption listed", () -> texts(orders).contains("Demo Bluechip Fund - Growth | \u20b9 255.00 · Order Placed"));
        ((RecyclerView) orders.findViewById(R.id.rvOrderList)).getChildAt(0).performClick();
        // On the order's dialog, the negative button is the one that cancels the order.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        waitUntil("the redemption cancelled", () -> texts(orders).contains("Demo Bluechip Fund - Growth | \u20b9 255.00 · Cancelled"));
        // Cancelling returns the held units, so the folio's available units are back at the
        // starting figure.
        assertEquals(available, scheme(portfolio(), "S1").getAsJsonArray("Folios").get(0).getAsJsonObject().get("AvailableUnits").getAsDouble(), 0.001);
    }

    @Test
    public void redemptionsOfMoreThanIsAvailableAreRefused() {
        JsonObject bluechip = scheme(portfolio(), "S1");
        double available = bluechip.getAsJsonArray("Folios").get(0).getAsJsonObject().get("AvailableUnits").getAsDouble();

        // the screen's own check: more units than the folio has
        RedeemActivity redeem = redeem(bluechip);
        // One unit over the folio's available units, for example "51.0" when 50 are free;
        // `String.valueOf` on a double always adds a decimal part.
        redeemUnits(redeem, String.valueOf(available + 1));
        AlertDialog refused = dialog();
        assertTrue(message(refused), message(refused).startsWith(context().getString(R.string.redemption_amount_should_be_not_be_greater_than_current_value)));
        press(refused, DialogInterface.BUTTON_POSITIVE);
        // A refusal keeps the screen open so the user can change the amount.
        assertFalse(redeem.isFinishing());

        // the server's: the units are held back by an order placed meanwhile (here from another screen)
        call("RedeemOrderV2", "", order("Value", available - 5, "FolioNo", "F-1", "Unit", "Unit"));
        redeemUnits(redeem, "10");
        // The confirmation is accepted so the order reaches the server, whose refusal then comes
        // back as a new dialog.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && message((AlertDialog) ShadowDialog.getLatestDialog()).startsWith("Only 5.0 units"));
        assertFalse(redeem.isFinishing());
    }

    /** The instant-redemption screens as InstantRedemptionActivity opens them, from the server's info. */
    private static InstantRedemptionInfoResponseModel instantInfo() {
        JsonObject body = new JsonObject();
        body.addProperty("MFProfileId", PROFILE);
        // The info is fetched with a POST carrying the profile id and turned into the model the
        // instant-redemption screens take.
        return new Gson().fromJson(call("GetInstantRedemptionInfo", "", body), InstantRedemptionInfoResponseModel.class);
    }

    private static InstantRedemptionPortfolioActivity instantPortfolio(InstantRedemptionInfoResponseModel info) {
        // The portfolio and the redemption limits travel as two separate extras, both taken from
        // the same info response.
        return start(InstantRedemptionPortfolioActivity.class, new Intent(context(), InstantRedemptionPortfolioActivity.class)
                .putExtra("InstantRedemptionPortfolio", info.getPortfolio()).putExtra("InstantRedemptionDetail", info.getRedemptionModel()));
    }

    @Test
    public void instantRedemptionCreditsTheAmountAndShowsItsReceipt() {
        InstantRedemptionInfoResponseModel info = instantInfo();
        // Units held before, to check afterwards how many the redemption took.
        double units = info.getPortfolio().getTotalUnits();
        InstantRedemptionPortfolioActivity screen = instantPortfolio(info);
        assertTrue(texts(screen).contains("Demo Liquid Fund - Growth"));

        ((EditText) screen.findViewById(R.id.etInstantRedemptionAmount)).setText("1200");
        screen.findViewById(R.id.btnInstantRedemptionRedeem).performClick();
        // A valid amount goes straight to the receipt, with no confirmation dialog, and the entry
        // screen finishes.
        Intent receiptIntent = nextStarted(screen);
        assertEquals(InstantRedemptionReceiptActivity.class.getName(), receiptIntent.getComponent().getClassName());
        assertEquals("123456789012", receiptIntent.getStringExtra("BankAcNo"));
        assertTrue(screen.isFinishing());

        // The stub records each instant credit; the last one is the one this redemption made.
        JsonArray credits = server.data().object("mutualFundPortfolio").getAsJsonArray("credits");
        JsonObject credit = credits.get(credits.size() - 1).getAsJsonObject();
        assertEquals(receiptIntent.getStringExtra("OrderId"), credit.get("OrderId").getAsString());
        assertEquals(1200, credit.get("Amount").getAsDouble(), 0);
        assertEquals("123456789012", credit.get("Bank_Account").getAsString());
        // Redeeming 1200 takes exactly one unit from scheme `S2`, so the stub's liquid fund is
        // valued at 1200 a unit.
        assertEquals(units - 1, scheme(portfolio(), "S2").get("TotalUnits").getAsDouble(), 0.001);

        InstantRedemptionReceiptActivity receipt = start(InstantRedemptionReceiptActivity.class, receiptIntent);
        waitUntil("the receipt", () -> texts(receipt).contains("Demo Liquid Fund - Growth"));
        // The receipt shows the amount with grouping separators and two decimals, along with the
        // account credited.
        assertTrue(texts(receipt), texts(receipt).contains("\u20B9 1,200.00") && texts(receipt).contains("123456789012"));
    }

    @Test
    public void instantRedemptionRefusesAmountsOutsideItsLimits() {
        InstantRedemptionInfoResponseModel info = instantInfo();
        // The stored order count before any attempt, to prove that refused amounts place nothing.
        int orders = server.data().object("mutualFundSchemes").getAsJsonArray("orders").size();
        InstantRedemptionPortfolioActivity screen = instantPortfolio(info);
        EditText amount = screen.findViewById(R.id.etInstantRedemptionAmount);

        // 499 is one below the minimum, which the error message shows as 500.00.
        amount.setText("499");
        screen.findViewById(R.id.btnInstantRedemptionRedeem).performClick();
        // The refusal is shown as the field's error and not as a dialog; `String.valueOf` turns a
        // null error into "null", so a missing error fails the comparison.
        assertEquals(context().getString(R.string.mf_minimum_redemption, "500.00"), String.valueOf(amount.getError()));

        // One more than the holding's current value, which is the upper limit.
        amount.setText(String.valueOf(info.getPortfolio().getCurrentValue() + 1));
        screen.findViewById(R.id.btnInstantRedemptionRedeem).performClick();
        assertEquals(context().getString(R.string.mf_more_than_holding), String.valueOf(amount.getError()));
        // Neither refusal starts a screen or stores an order on the server.
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertEquals(orders, server.data().object("mutualFundSchemes").getAsJsonArray("orders").size());
    }

    /** The first line of each row the tab's list shows. */
    private static List<String> rows(InvestmentTransactionsActivity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.transactionListViewPager);
        // Switching the page alone does not redraw the list. Idling the looper for 100 ms lets the
        // layout pass attach the rows before they are read.
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));   // a layout pass redraws the list
        // The tab's fragment comes from the pager's own adapter, so the list read is the one
        // actually shown on that page.
        ViewGroup list = ((com.ralvivo.mf.adapters.MFPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rvMfTransactions);
        List<String> rows = new ArrayList<>();
        // Only rows the `RecyclerView` has attached are counted, so a tab whose rows don't all fit
        // would look shorter than its data.
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tvMfItemTitle)).getText() + " | "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.tvMfItemSubtitle)).getText());
        return rows;
    }

    @Test
    public void transactionsAreListedByStatusAndFilteredByType() {
        // Redeeming one unit of `S1` gives the scheme a pending redemption row worth 1 × 25.5 =
        // 25.50.
        call("RedeemOrderV2", "", order("Value", 1, "FolioNo", "F-1", "Unit", "Unit"));
        PortfolioResponseModel.Schemes bluechip = null;
        // Picks `S1` from the portfolio model the transactions screen is opened with. If it were
        // missing, `bluechip` would stay null and the size check would throw.
        for (PortfolioResponseModel.Schemes scheme : new Gson().fromJson(call("GetPortfolio", "?MFProfileId=" + PROFILE, null), PortfolioResponseModel.class).getSchemes())
            if ("S1".equals(scheme.getSchemeId())) bluechip = scheme;
        InvestmentTransactionsActivity screen = start(InvestmentTransactionsActivity.class,
                new Intent(context(), InvestmentTransactionsActivity.class).putExtra("PortfolioScheme", bluechip));

        List<String> all = rows(screen, 0);
        // The All tab lists every transaction the model sorts, one row each.
        assertEquals(bluechip.getSortedTransactions().size(), all.size());
        assertTrue(all.toString(), all.contains("Lumpsum · ₹ 10,000.00 | Confirmed · 2026-06-01T10:00:00"));
        List<String> pendingRows = rows(screen, 1);
        assertFalse(pendingRows.isEmpty());
        for (String row : pendingRows) assertTrue(row, row.contains("| Pending"));
        // The last pending row is the redemption placed above, so pending rows are ordered with
        // the newest last.
        assertTrue(pendingRows.toString(), pendingRows.get(pendingRows.size() - 1).startsWith("Redeem · ₹ 25.50"));

        // the type filter narrows the tab shown; a page change puts it back to All
        shadowOf(screen).clickMenuItem(R.id.menu_transactions_lumpsum);
        // With the lump-sum filter on, the pending tab shows no rows.
        assertTrue(rows(screen, 1).isEmpty());
        shadowOf(screen).clickMenuItem(R.id.menu_transactions_redeem);
        // The redemption filter leaves the pending tab unchanged, since every pending row here is
        // a redemption. Reading tab 0 afterwards shows that changing page resets the filter to
        // All.
        assertEquals(pendingRows, rows(screen, 1));
        assertEquals(all, rows(screen, 0));
    }

    @Test
    public void referralTotalsFollowTheTasksAndATaskOpensItsDetail() {
        // The same referral info the referral screens read, turned into their model.
        ReferralProfileResponseModel referral = new Gson().fromJson(call("GetUserReferralInfoByMfProfileId", "?MFProfileId=" + PROFILE, null), ReferralProfileResponseModel.class);
        assertEquals(1, referral.getTaskCompleted());
        assertEquals(1, referral.getTaskInProgress());
        assertEquals(100, referral.getTotalEarning());
        assertEquals(0, referral.getTotalPayableAmount());

        // a referred user's task as the "Referred users" tab opens it
        ReferralProfileResponseModel.Task task = referral.getReferral().get(0).getTask().get(1);
        ReferredUserTaskDetailActivity detail = start(ReferredUserTaskDetailActivity.class,
                new Intent(context(), ReferredUserTaskDetailActivity.class).putExtra("ReferredUserTaskData", task));
        assertTrue(texts(detail), texts(detail).contains("Invest 3,000 in a tax saver") && texts(detail).contains("1,000.00") && texts(detail).contains("In progress"));

        // the task done: earned and payable until it is paid
        JsonObject done = new JsonObject();
        // Adding a `Completed`, marked-done entry to the task's status history in the stub's
        // stored data is what completes the task here.
        done.addProperty("StatusName", "Completed");
        done.addProperty("MarkDone", true);
        done.addProperty("CreatedOn", "2026-12-01T09:00:00");
        server.data().object("mutualFundPortfolio").getAsJsonArray("referrals").get(0).getAsJsonObject().getAsJsonArray("Referral").get(0)
                .getAsJsonObject().getAsJsonArray("Task").get(1).getAsJsonObject().getAsJsonArray("SortedStatusHistory").add(done);
        referral = new Gson().fromJson(call("GetUserReferralInfoByMfProfileId", "?MFProfileId=" + PROFILE, null), ReferralProfileResponseModel.class);
        // The completed task's 1,000 is added to earnings (100 + 1000 = 1100) and is all payable,
        // since none of it has been paid yet.
        assertEquals(2, referral.getTaskCompleted());
        assertEquals(1100, referral.getTotalEarning());
        assertEquals(1000, referral.getTotalPayableAmount());

        // a profile without one has none until the screen creates it, with its own link
        assertTrue(call("GetUserReferralInfoByMfProfileId", "?MFProfileId=MF4004", null).isJsonNull());
        // The create call is a form POST, not JSON, so it is built here rather than through
        // `call`.
        Request create = new Request.Builder().url(System.getProperty("ess.server") + "mf/CreateUserReferralProfile")
                .post(new okhttp3.FormBody.Builder().add("MFProfileId", "MF4004").add("RefType", "User").build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(create).execute()) {
            // The returned referral link ends with the profile's own id.
            assertEquals("https://invest-app.example/r/MF4004", JsonParser.parseString(response.body().string()).getAsJsonObject().get("RefLink").getAsString());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // After creation the lookup finds the profile, with the type given at creation.
        assertEquals("User", call("GetUserReferralInfoByMfProfileId", "?MFProfileId=MF4004", null).getAsJsonObject().get("RefType").getAsString());
    }
}

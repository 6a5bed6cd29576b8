/*
 * Drives the mutual-fund screens under Robolectric against a stub server, and reads that server's
 * JSON data back to check order statuses. A @Before step stores a registered profile in shared
 * preferences. Each test then starts a screen with the intent the app would send, acts on its
 * views, and checks what the screen shows, the result it returns or the next intent it starts.
 * Helpers chain the screens: buy fills the buy form, toGateway walks from the buy form to the
 * payment page, and payOnPage follows the page's links over HTTP and hands the way back to the
 * page's WebViewClient. A test that needs another profile must call registeredAs before starting
 * any screen.
 */
package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvivo.mf.activities.BuyMFActivity;
import com.ralvivo.mf.activities.BuyMFPaymentActivity;
import com.ralvivo.mf.activities.BuyMFSuccessActivity;
import com.ralvivo.mf.activities.CompareMFSchemesActivity;
import com.ralvivo.mf.activities.HowItWorksPurchaseActivity;
import com.ralvivo.mf.activities.InstantRedemptionReceiptActivity;
import com.ralvivo.mf.activities.MFGoalSelectSchemeActivity;
import com.ralvivo.mf.activities.MFSchemeDetailActivity;
import com.ralvivo.mf.activities.OrderListActivity;
import com.ralvivo.mf.activities.PaymentWebViewActivity;
import com.ralvivo.mf.activities.SIPActivity;
import com.ralvivo.mf.activities.SchemeFilterActivity;
import com.ralvivo.mf.activities.SchemeSelectionActivity;
import com.ralvivo.mf.activities.VideoInfographicsActivity;
import com.ralvivo.mf.models.MFSchemeListModel;
import com.ralvivo.mf.models.SchemeFilterRequestModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The mutual-fund module's schemes, buying, payment, orders and SIPs, opened the way the app opens
 * them (the chatbot's activity button, or the screen before), for a user the module knows: the
 * session values its sign-in stores (registered, MF profile MF1001 with a one-time mandate, MF1002
 * without one).
 */
public class MutualFundSchemeTest extends AppTestBase {

    /**
     * Runs before every test, so each test starts as profile MF1001, the one with a mandate,
     * unless it calls registeredAs again itself.
     */
    @Before
    public void registeredUser() {
        // MF1001 lets a purchase be placed without the gateway, so the buy helper lands directly
        // on the success screen in the tests that keep this profile.
        registeredAs("MF1001");
    }

    private static void registeredAs(String mfProfileId) {
        // Uses commit rather than apply, so the values are written before the next line starts a
        // screen that reads them; a later call overwrites the profile id set by the @Before step.
        prefs("Prefs_MutualFund").edit().putBoolean("Prefs_isUserRegistered", true)
                .putString("Prefs_mfProfileId", mfProfileId).putBoolean("Prefs_isAppIntroFirstTime", false).commit();
    }

    /** The intent ChatAdapter's activity button builds for a class and its data. */
    private static Intent fromChatbot(Class<?> type, String... keysAndValues) {
        // The intent is built from the test context rather than from an activity, which is why the
        // flags below are set as well.
        Intent intent = new Intent(context(), type);
        // Both flags are set together, replacing any flags already on the intent, so the started
        // screen sees the same launch flags as one opened from the chat.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Reads the varargs as key, value pairs: ("OrderId", "O1", "BankAcNo", "123456789012")
        // gives two string extras. No arguments gives no extras, and an odd count throws on the
        // missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        return intent;
    }

    private static Dialog waitForDialog() {
        // Checks both that a dialog exists and that it is showing, because getLatestDialog keeps
        // returning a dialog after it has been dismissed.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // This is the latest dialog, so a second call while that dialog is still open returns the
        // same one; the tests rely on this to tap a button after reading the message.
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogMessage() {
        // Looks up the platform message view, which a dialog built with a plain message has. A
        // custom dialog without that view would make findViewById return null and the getText call
        // fail.
        return ((TextView) waitForDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static JsonObject stubItem(String list, String id) {
        // Reads the live stub data, so orders the screens have created or changed through the
        // server are visible here; list names the array, such as "orders".
        for (JsonElement item : server.data().object("mutualFundSchemes").getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("Id").getAsString().equals(id)) return item.getAsJsonObject();
        }
        // Returns null when no item has that Id, and status() on that null then throws, which
        // fails the calling test.
        return null;
    }

    private static String status(JsonObject item) {
        // Reads the nested CurrentStatus.StatusName, giving strings such as "Payment Pending",
        // "Order Placed" or "Cancelled".
        return item.getAsJsonObject("CurrentStatus").get("StatusName").getAsString();
    }

    /** What a browser does with a link of the page: fetches it and answers the page the server sends. */
    private static String follow(String page, String linkId) throws Exception {
        // The pattern needs the id attribute followed by exactly one space and then href in double
        // quotes; the first such link in the page is taken.
        Matcher link = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]+)\"").matcher(page);
        // The page itself is the failure message, so a missing link shows what the server actually
        // sent.
        assertTrue(page, link.find());
        // Opens a real connection to the link's URL; try-with-resources closes the stream even
        // when reading fails.
        try (InputStream in = new URL(link.group(1)).openStream()) {
            // readAllBytes reads the whole response, which is then decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Buys on the buy screen: mode, amount and (for a SIP) the day; the screen it goes on to. */
    private static Intent buy(BuyMFActivity buy, boolean sip, String amount) {
        // Waits for the net-banking option because the payment types appear only after the screen
        // has loaded the scheme; clicking earlier would act on a form that is not ready.
        waitUntil("the payment types", () -> buy.findViewById(R.id.rbBuyMFNetBanking).getVisibility() == View.VISIBLE);
        if (sip) {
            // Choosing SIP before setting the amount lets the SIP limits apply; index 1 is the
            // spinner's second day, which the SIP test expects to read as day 10.
            buy.findViewById(R.id.rbBuyMFSIP).performClick();
            ((Spinner) buy.findViewById(R.id.spBuyMFSIPDate)).setSelection(1);
        }
        ((EditText) buy.findViewById(R.id.etBuyMFAmount)).setText(amount);
        // A refused amount starts nothing, so callers that expect refusal use the amount's error
        // text rather than this helper.
        buy.findViewById(R.id.btnBuyMFInvest).performClick();
        // Returns the intent of the next screen, either the payment summary (no mandate) or the
        // success screen (mandate), and leaves it to the caller to start it.
        return nextStarted(buy);
    }

    /** From the buy screen through the payment summary to the gateway's page; the page screen and its order. */
    private static PaymentWebViewActivity toGateway(BuyMFPaymentActivity[] payment) {
        // Opens the buy screen directly, not through the chat, with scheme SC1 as a new purchase.
        BuyMFActivity buy = start(BuyMFActivity.class, new Intent(context(), BuyMFActivity.class)
                .putExtra("SchemeId", "SC1").putExtra("OrderType", "NewPurchase"));
        // Lumpsum 6000 is above the 5,000.00 minimum that the limits test shows for SC1, so the
        // form accepts it.
        Intent summary = buy(buy, false, "6000");
        // Reaching the summary depends on a profile without a mandate; the gateway tests switch to
        // MF1002 before calling this.
        assertEquals(BuyMFPaymentActivity.class.getName(), summary.getComponent().getClassName());
        // The array slot returns the summary screen to the caller alongside the page screen, since
        // the caller later delivers the page's result to it.
        payment[0] = start(BuyMFPaymentActivity.class, summary);
        // The summary echoes the amount and mode: 6000 formatted as "₹ 6,000.00" followed by "/
        // Lumpsum".
        waitForText(payment[0], "₹ 6,000.00 / Lumpsum");
        payment[0].findViewById(R.id.btnBuyMFPayment).performClick();
        // Taken from the started-for-result record, so the caller can later hand the page's result
        // back with receiveResult.
        Intent page = shadowOf(payment[0]).getNextStartedActivityForResult().intent;
        assertEquals(PaymentWebViewActivity.class.getName(), page.getComponent().getClassName());
        return start(PaymentWebViewActivity.class, page);
    }

    /** The gateway's page as the device's browser shows it: the link tapped, its answer's way back handed to the page screen. */
    private static void payOnPage(PaymentWebViewActivity page, String linkId) throws Exception {
        WebView webView = page.findViewById(R.id.wvPayment);
        // Robolectric records the HTML the screen loaded with loadDataWithBaseURL; the link with
        // the given id is fetched from that HTML.
        String answer = follow(shadowOf(webView).getLastLoadDataWithBaseURL().data, linkId);
        // The server's answer carries a link with id "back", the address the gateway would send
        // the browser to after paying.
        Matcher back = Pattern.compile("id=\"back\" href=\"([^\"]+)\"").matcher(answer);
        assertTrue(answer, back.find());
        // Hands that address to the screen's own WebViewClient, as the WebView would; true means
        // the client handled the URL itself instead of loading it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, back.group(1)));
        // The client is expected to finish the page screen after handling the way back; the result
        // code set before finishing is what the callers check.
        waitUntil("the page screen closes", page::isFinishing);
    }

    @Test
    public void compareFillsEachColumnFromTheServerAndBuysTheChosenScheme() {
        // SwitchActivity opens it with the first scheme; the second is picked from the list of all schemes
        CompareMFSchemesActivity compare = start(CompareMFSchemesActivity.class,
                fromChatbot(CompareMFSchemesActivity.class, "FirstSchemeId", "SC1"));
        // Each column is filled once the server answers, so the assertions below are made only
        // after the first name has arrived.
        waitUntil("the first column", () -> text(compare, R.id.tvCompareMFSchemes1stName).equals("Bluechip Equity Fund - Growth"));
        assertEquals("47.50(12 Dec 2026)", text(compare, R.id.tvCompareMFSchemes1stNAV));
        assertEquals("7.70%", text(compare, R.id.tvCompareMFSchemes1stReturn1Y));
        assertEquals("₹ 5,000.00", text(compare, R.id.tvCompareMFSchemes1stMinLumpSum));

        AutoCompleteTextView second = compare.findViewById(R.id.actvCompereMFSchemeSecond);
        // Six schemes in the stub list; the adapter is set only once they have loaded.
        waitUntil("the scheme list", () -> second.getAdapter() != null && second.getAdapter().getCount() == 6);
        // A ListView stands in for the drop-down, so the listener receives an AdapterView whose
        // adapter is the field's own.
        ListView popup = new ListView(compare);
        popup.setAdapter(second.getAdapter());
        // Position 2 is the third scheme, which the next lines show to be the Midcap fund with id
        // SC3.
        second.getOnItemClickListener().onItemClick(popup, null, 2, 2);
        waitUntil("the second column", () -> text(compare, R.id.tvCompareMFSchemes2ndName).equals("Midcap Opportunities Fund - Growth"));
        assertEquals("High", text(compare, R.id.tvCompareMFSchemes2ndRisk));

        // The second column's button buys the scheme picked for that column, so the buy intent
        // carries SC3 rather than SC1.
        compare.findViewById(R.id.btnCompareMFSchemesSecond).performClick();
        Intent buy = nextStarted(compare);
        assertEquals(BuyMFActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("SC3", buy.getStringExtra("SchemeId"));
        assertEquals("NewPurchase", buy.getStringExtra("OrderType"));
    }

    @Test
    public void selectionListsTheFundHousesOtherSchemesAndHandsTheChosenOneBack() {
        // Started with SC1, so the list shows the other schemes of SC1's fund house.
        SchemeSelectionActivity selection = start(SchemeSelectionActivity.class,
                new Intent(context(), SchemeSelectionActivity.class).putExtra("SchemeId", "SC1"));
        waitForText(selection, "Short Term Debt Fund - Growth");
        // Neither SC1 itself (Bluechip Equity) nor the Midcap scheme is listed.
        assertFalse(texts(selection).contains("Bluechip Equity") || texts(selection).contains("Midcap"));
        tap(selection, "Short Term Debt Fund - Growth");
        // Tapping a row ends the screen at once, with no confirm step.
        assertTrue(selection.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        // The chosen scheme comes back as a serialized model under "SchemeData"; the Short Term
        // Debt fund is SC2.
        assertEquals("SC2", ((MFSchemeListModel) shadowOf(selection).getResultIntent().getSerializableExtra("SchemeData")).getId());
    }

    @Test
    public void filterOffersTheValuesOfTheServersSchemesAndReturnsTheCheckedOnesAndTheSort() {
        // filterInfo is static and outlives a screen, so it is cleared here to start with nothing
        // checked from an earlier test.
        SchemeFilterActivity.filterInfo = null;
        SchemeFilterActivity filter = start(SchemeFilterActivity.class, fromChatbot(SchemeFilterActivity.class));
        // Equity is tapped while the category list is showing; tapping "Risk" switches the list to
        // risk values, and "High" is checked there.
        tap(filter, "Equity");
        tap(filter, "Risk");
        tap(filter, "High");
        // The summary lines confirm that each checked value was recorded under its own group.
        waitForText(filter, "Category: Equity");
        waitForText(filter, "Risk: High");
        filter.findViewById(R.id.btnFilterSort).performClick();
        // The sort options appear in a dialog, so the tap searches the dialog's views instead of
        // the screen's.
        tap(waitForDialog().getWindow().getDecorView(), "1 year return");
        waitForText(filter, "Sort by: 1 year return");

        filter.findViewById(R.id.btnFilterSubmit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        SchemeFilterRequestModel request = (SchemeFilterRequestModel) shadowOf(filter).getResultIntent().getSerializableExtra("FilterRequest");
        // Groups come back in order: index 0 holds the category values and index 1 the risk
        // values.
        assertEquals(Arrays.asList("Equity"), request.getFilter().get(0).getValue());
        assertEquals(Arrays.asList("High"), request.getFilter().get(1).getValue());
        // The label "1 year return" is sent to the server as the column name FundReturn1y.
        assertEquals("FundReturn1y", request.getSort().getSchemeColumnName());
    }

    @Test
    public void schemeDetailShowsTheFactsAndTheYearsGraphSharesAndBuys() {
        MFSchemeDetailActivity detail = start(MFSchemeDetailActivity.class, fromChatbot(MFSchemeDetailActivity.class, "SchemeId", "SC1"));
        waitForText(detail, "Bluechip Equity Fund - Growth");
        assertEquals("47.50(12 Dec 2026)", text(detail, R.id.tvMFSchemeDetailNAV));
        LineChart graph = detail.findViewById(R.id.lcMFSchemeDetailGraph);
        // The graph data is set only after the history loads, so the size checks wait for it.
        waitUntil("the graph", () -> graph.getData() != null);
        // the last year of the scheme's NAV (three points) and its benchmark, rebased to 100
        assertEquals(2, graph.getData().getDataSets().size());
        assertEquals(3, graph.getData().getDataSets().get(0).getEntryCount());
        // Every point is divided by the first NAV and multiplied by 100, so the first point is
        // exactly 100.
        assertEquals(100f, graph.getData().getDataSets().get(0).getValues().get(0).getY(), 0.01f);
        // With a first NAV of 44.1 and a last of 47.5, the last point is 47.5 × 100 / 44.1 ≈
        // 107.71; the tolerance is 0.01.
        assertEquals(47.5 * 100 / 44.1, graph.getData().getDataSets().get(0).getValues().get(2).getY(), 0.01);

        shadowOf(detail).clickMenuItem(R.id.action_mf_scheme_share);
        // The menu item starts a chooser, and the share intent itself is the chooser's
        // EXTRA_INTENT.
        Intent share = nextStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Bluechip Equity Fund - Growth: "));

        detail.findViewById(R.id.btnMFSchemeDetailBuy).performClick();
        Intent buy = nextStarted(detail);
        assertEquals(BuyMFActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("SC1", buy.getStringExtra("SchemeId"));
    }

    @Test
    public void aPaidPurchaseGoesThroughTheGatewayAndIsPlaced() throws Exception {
        // MF1002 has no one-time mandate, so the purchase has to go through the payment page.
        registeredAs("MF1002");
        BuyMFPaymentActivity[] payment = new BuyMFPaymentActivity[1];
        PaymentWebViewActivity page = toGateway(payment);
        String orderId = page.getIntent().getStringExtra("OrderId");
        // The order exists on the server before payment, created with the status Payment Pending;
        // its id travels to the page screen in the intent.
        assertEquals("Payment Pending", status(stubItem("orders", orderId)));

        payOnPage(page, "pay");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The server changes the status on the "pay" link; the app only reports the result.
        assertEquals("Order Placed", status(stubItem("orders", orderId)));

        // Passing the page's own intent lets Robolectric match the result to the request the
        // summary screen started.
        shadowOf(payment[0]).receiveResult(page.getIntent(), Activity.RESULT_OK, null);
        Intent howItWorks = nextStarted(payment[0]);
        assertEquals(HowItWorksPurchaseActivity.class.getName(), howItWorks.getComponent().getClassName());
        // isPaymentDone tells the next screen that the order was paid; false is used as the
        // default when the extra is absent.
        assertTrue(howItWorks.getBooleanExtra("isPaymentDone", false));
        HowItWorksPurchaseActivity placed = start(HowItWorksPurchaseActivity.class, howItWorks);
        // The placed screen reads the order back and shows scheme, amount and status in a single
        // line.
        waitForText(placed, "Bluechip Equity Fund - Growth: ₹ 6,000.00 · Order Placed");
    }

    @Test
    public void aPaymentThePageReportsFailedIsRefusedAndOffersToTryAgain() throws Exception {
        registeredAs("MF1002");
        BuyMFPaymentActivity[] payment = new BuyMFPaymentActivity[1];
        PaymentWebViewActivity page = toGateway(payment);
        payOnPage(page, "fail");
        // A failed payment finishes the page screen with RESULT_CANCELED rather than RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals("Payment Failed", status(stubItem("orders", page.getIntent().getStringExtra("OrderId"))));

        shadowOf(payment[0]).receiveResult(page.getIntent(), Activity.RESULT_CANCELED, null);
        // The caution dialog's negative button is relabelled as try again for this case.
        View tryAgain = waitForDialog().findViewById(R.id.btnCautionInverseNegative);
        assertEquals(context().getString(R.string.try_again), ((TextView) tryAgain).getText().toString());
        // The listener is attached after the dialog's view exists, so clicking before this would
        // do nothing.
        waitUntil("the dialog shown", tryAgain::hasOnClickListeners);
        tryAgain.performClick();
        Intent again = shadowOf(payment[0]).getNextStartedActivityForResult().intent;
        assertEquals(PaymentWebViewActivity.class.getName(), again.getComponent().getClassName());
        // Trying again reuses the same order id instead of creating a new order.
        assertEquals(page.getIntent().getStringExtra("OrderId"), again.getStringExtra("OrderId"));
    }

    @Test
    public void amountsOutsideTheSchemesLimitsAreRefusedAndAnAdditionalPurchaseHasItsOwnMinimum() {
        // Counted before the attempts, so the check at the end proves that a refused amount placed
        // no order on the server.
        int orders = server.data().object("mutualFundSchemes").getAsJsonArray("orders").size();
        BuyMFActivity buy = start(BuyMFActivity.class, new Intent(context(), BuyMFActivity.class).putExtra("SchemeId", "SC1"));
        // Waits for the one-time-mandate option, which appears for MF1001 as well as the other
        // payment types.
        waitUntil("the payment types", () -> buy.findViewById(R.id.rbBuyMFOTM).getVisibility() == View.VISIBLE);
        EditText amount = buy.findViewById(R.id.etBuyMFAmount);
        amount.setText("4000");
        buy.findViewById(R.id.btnBuyMFInvest).performClick();
        // 4000 is below the lumpsum minimum of 5,000.00, so the field shows the lumpsum range.
        assertEquals("Enter an amount between ₹ 5,000.00 and ₹ 10,00,000.00", amount.getError().toString());
        buy.findViewById(R.id.rbBuyMFSIP).performClick();
        amount.setText("200000");
        buy.findViewById(R.id.btnBuyMFInvest).performClick();
        // After switching to SIP the range changes to 500.00 to 1,00,000.00, and 200000 is above
        // its maximum.
        assertEquals("Enter an amount between ₹ 500.00 and ₹ 1,00,000.00", amount.getError().toString());
        // Neither refusal started a screen.
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertEquals(orders, server.data().object("mutualFundSchemes").getAsJsonArray("orders").size());

        // investing more in a scheme the user holds (FolioListActivity) asks for less; the mandate pays at once
        BuyMFActivity more = start(BuyMFActivity.class, new Intent(context(), BuyMFActivity.class)
                .putExtra("SchemeId", "SC1").putExtra("OrderType", "AdditionalPurchase"));
        // 1500 would be refused as a new lumpsum (below 5,000.00) but is accepted as an additional
        // purchase.
        Intent placed = buy(more, false, "1500");
        assertEquals(BuyMFSuccessActivity.class.getName(), placed.getComponent().getClassName());
        // The success intent carries the order number as "OrderNo", and the order is already
        // placed on the server.
        assertEquals("Order Placed", status(stubItem("orders", placed.getStringExtra("OrderNo"))));
    }

    @Test
    public void ordersListTheirStatusAndACancelledOrderIsListedAsCancelled() {
        BuyMFActivity buy = start(BuyMFActivity.class, new Intent(context(), BuyMFActivity.class).putExtra("SchemeId", "SC2"));
        // SC2 with the mandate goes straight to the success screen.
        Intent placed = buy(buy, false, "7000");
        BuyMFSuccessActivity success = start(BuyMFSuccessActivity.class, placed);
        waitForText(success, "₹ 7,000.00");
        assertEquals(placed.getStringExtra("OrderNo"), text(success, R.id.tvBuyMFSuccessOrderNo));

        OrderListActivity orders = start(OrderListActivity.class, fromChatbot(OrderListActivity.class, "SelectOrderType", "Lumpsum"));
        // The row text joins the formatted amount and the server status.
        waitForText(orders, "₹ 7,000.00 · Order Placed");
        assertFalse(texts(orders).contains("Redeemed"));
        tap(orders, "₹ 7,000.00 · Order Placed");
        // The details message starts with "Order REF" followed by the order number.
        assertTrue(dialogMessage().startsWith("Order REF" + placed.getStringExtra("OrderNo")));
        tap(waitForDialog().getWindow().getDecorView(), "Cancel order");
        // The row updates to Cancelled after the cancel request, and the server data agrees.
        waitForText(orders, "₹ 7,000.00 · Cancelled");
        assertEquals("Cancelled", status(stubItem("orders", placed.getStringExtra("OrderNo"))));

        // a redemption that is done can't be cancelled
        OrderListActivity redeemed = start(OrderListActivity.class, fromChatbot(OrderListActivity.class, "SelectOrderType", "Redeem"));
        // This row comes from the stub's existing redeem orders, not from anything this test
        // placed.
        tap(redeemed, "₹ 2,500.00 · Redeemed");
        waitForDialog();
        // find returns null when the dialog has no such button.
        assertNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel order"));
    }

    @Test
    public void aSipPaidByMandateStartsIsListedAndCancelled() {
        BuyMFActivity buy = start(BuyMFActivity.class, new Intent(context(), BuyMFActivity.class).putExtra("SchemeId", "SC3"));
        // A SIP of 1000 on the spinner's second day, which is within the SIP range of 500.00 to
        // 1,00,000.00.
        Intent placed = buy(buy, true, "1000");
        assertEquals(BuyMFSuccessActivity.class.getName(), placed.getComponent().getClassName());

        SIPActivity sips = start(SIPActivity.class, fromChatbot(SIPActivity.class, "SelectOrderType", "SIP"));
        // The SIP list shows the chosen day, 10, with the status Active.
        waitForText(sips, "₹ 1,000.00 on day 10 · Active");
        tap(sips, "₹ 1,000.00 on day 10 · Active");
        assertTrue(dialogMessage().contains("on day 10 of each month"));
        tap(waitForDialog().getWindow().getDecorView(), "Cancel SIP");
        waitForText(sips, "₹ 1,000.00 on day 10 · Cancelled");
    }

    @Test
    public void goalSchemesAreTheGoalsSuggestionsWithoutThoseChosenAndViewAllPagesTheRest() {
        // the chatbot opens it with the goal and the schemes it already has
        Intent opened = ChatTest.screenFromChatbot("Schemes for my retirement goal", "The schemes suggested for your retirement goal.");
        // The chatbot's reply opens the goal scheme screen for that goal.
        assertEquals(MFGoalSelectSchemeActivity.class.getName(), opened.getComponent().getClassName());
        MFGoalSelectSchemeActivity select = start(MFGoalSelectSchemeActivity.class, opened);
        waitForText(select, "Bluechip Equity Fund - Growth");
        // A scheme the goal already has is left out of the suggestions.
        assertFalse(texts(select).contains("Midcap"));

        // nothing chosen yet: the screen asks for a scheme and stays
        select.findViewById(R.id.btnMFGoalSelectSchemeContinue).performClick();
        // With no scheme chosen, the screen shows a message instead of returning a result.
        assertEquals(context().getString(R.string.please_select_schemes_to_start_sip), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the message leaves the screen open.
        assertFalse(select.isFinishing());

        // View all loads further schemes, still without the ones already chosen.
        select.findViewById(R.id.btnMFGoalSelectSchemeListViewAll).performClick();
        waitForText(select, "Short Term Debt Fund - Growth");
        assertFalse(texts(select).contains("Midcap"));
        tap(select, "Short Term Debt Fund - Growth");
        select.findViewById(R.id.btnMFGoalSelectSchemeContinue).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The result is a list of scheme models under "SelectedGoalSchemes"; here it holds the one
        // tapped scheme, SC2.
        List<?> chosen = (List<?>) shadowOf(select).getResultIntent().getSerializableExtra("SelectedGoalSchemes");
        assertEquals("SC2", ((MFSchemeListModel) chosen.get(0)).getId());
    }

    @Test
    public void aScreenClosedWhileItLoadsTakesItsSpinnerDown() throws Exception {
        // Three screens that each show a loading dialog while their request is pending.
        for (Intent intent : Arrays.asList(fromChatbot(CompareMFSchemesActivity.class, "FirstSchemeId", "SC1"),
                fromChatbot(VideoInfographicsActivity.class),
                // as the instant redemption opens its receipt
                fromChatbot(InstantRedemptionReceiptActivity.class, "OrderId", "O1", "BankAcNo", "123456789012"))) {
            // the looper is not run, so the answer cannot come before the screen goes
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create().start().resume();
            // Right after resume the latest dialog is the loading spinner, since the answer cannot
            // have arrived yet.
            Dialog spinner = ShadowDialog.getLatestDialog();
            assertTrue(spinner.isShowing());
            // Ends the screen without ever running the looper, the same as closing it before the
            // answer comes.
            screen.pause().stop().destroy();
            // The short class name is the failure message, so it names the screen that left its
            // spinner showing.
            assertFalse(intent.getComponent().getShortClassName(), spinner.isShowing());
        }
    }
}

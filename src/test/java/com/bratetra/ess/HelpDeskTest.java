/*
 * Robolectric tests that drive the help-desk ticket list, the ticket form, the ticket thread and
 * the support-ticket screens against the in-process stub server, then check both what each screen
 * shows and what the stub stored. Before each test signIn saves the stub's helpDesk object and
 * supportTickets array as JSON text. After the test, restore writes that text back into the same
 * live objects, so the stub keeps its references and every test starts from the data file's
 * tickets. Each screen is started by hand from the intent the screen before it recorded. Activity
 * results such as picked files are delivered with receiveResult, and the FileImageDecoder shadow
 * lets a picked image file decode into a preview.
 */
package com.bratetra.ess;

import static com.bratetra.ess.ClaimsTest.pickerOption;
import static com.bratetra.ess.ClaimsTest.row;
import static com.bratetra.ess.ClaimsTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.activities.HelpDeskAllTicketListActivity;
import com.bratetra.ess.activities.HelpDeskTicketDetailActivity;
import com.bratetra.ess.activities.SelectQueryTypeActivity;
import com.bratetra.ess.activities.SupportActivity;
import com.bratetra.ess.activities.SupportAllTicketActivity;
import com.bratetra.ess.activities.SupportTicketDetailActivity;
import com.bratetra.ess.services.DownloadService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** Help-desk tickets and their threads, the vendor's support tickets. */
@Config(qualifiers = "w411dp-h1400dp", shadows = HelpDeskTest.FileImageDecoder.class)
public class HelpDeskTest extends AppTestBase {

    /**
     * Robolectric 4.18.1's ImageDecoder shadow lacks SDK 35's nCreate(FileDescriptor, long, boolean,
     * Source), the call ImageView.setImageURI makes for a file:// image, so the decoder came back
     * null; here the file is read from its descriptor the way the shadow reads a stream.
     */
    @org.robolectric.annotation.Implements(value = android.graphics.ImageDecoder.class, isInAndroidSdk = false, minSdk = 28)
    public static class FileImageDecoder extends org.robolectric.shadows.ShadowImageDecoder {
        /**
         * Registered only from SDK 31 upward, this sends descriptor-based decoder creation through
         * the stream-based creation the parent shadow already implements.
         */
        @org.robolectric.annotation.Implementation(minSdk = 31)
        protected static android.graphics.ImageDecoder nCreate(java.io.FileDescriptor fd, long length, boolean preferAnimation,
                                                               android.graphics.ImageDecoder.Source source) {
            // The descriptor is wrapped in a FileInputStream so the parent shadow reads the file
            // as it would any stream; length and preferAnimation are not used.
            return ImageDecoder_nCreateInputStream(new java.io.FileInputStream(fd), null, source);
        }
    }

    /**
     * The intent the sign-in screen opens home with. Tests hand it to ClaimsTest.pushed to reach
     * each help-desk screen through the home routing.
     */
    private Intent home;
    /**
     * Snapshots are kept as immutable JSON strings, so nothing a test changes in the live stub
     * data can reach them before restore parses them back.
     */
    private String savedHelpDesk, savedSupport;

    @Before
    public void signIn() {
        // The snapshot is taken before signing in, so restore returns the stub to the state that
        // came before the whole test.
        savedHelpDesk = server.data().object("helpDesk").toString();
        savedSupport = server.data().list("supportTickets").toString();
        home = ClaimsTest.signInE1001();
    }

    /** Each test starts from the data file's tickets. */
    @After
    public void restore() {
        // The live object is cleared and refilled in place rather than replaced, because the stub
        // keeps its own reference to it.
        JsonObject helpDesk = server.data().object("helpDesk");
        // The keys are copied first; removing members while iterating JsonObject's live key set
        // would fail with a ConcurrentModificationException.
        for (String key : new java.util.ArrayList<>(helpDesk.keySet())) helpDesk.remove(key);
        for (java.util.Map.Entry<String, JsonElement> e : JsonParser.parseString(savedHelpDesk).getAsJsonObject().entrySet())
            helpDesk.add(e.getKey(), e.getValue());
        // The array is restored the same way: emptied from the front, then refilled with a freshly
        // parsed copy of the snapshot.
        JsonArray support = server.data().list("supportTickets");
        while (support.size() > 0) support.remove(0);
        support.addAll(JsonParser.parseString(savedSupport).getAsJsonArray());
    }

    /**
     * Returns the stub's live array, so a read after waitUntil sees whatever the server has stored
     * by then.
     */
    private static JsonArray tickets() {
        return server.data().object("helpDesk").getAsJsonArray("tickets");
    }

    /** A file the device's picker hands back. */
    private static Intent picked(String name, String content) throws Exception {
        File file = new File(context().getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes());
        // Only the data Uri is set, which is what the screens read from a picker's result.
        return new Intent().setData(android.net.Uri.fromFile(file));
    }

    /** Picks the query type on the screen SupportActivity opens for it. */
    private static void chooseQueryType(SupportActivity form, String type) {
        // Clicking the query field starts SelectQueryTypeActivity for a result; the shadow only
        // records that request, and nothing is launched.
        form.findViewById(R.id.etQuerySelectCreateSupportTicket).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(form).getNextStartedActivityForResult();
        // The chooser is started from the recorded intent so its list can be clicked.
        SelectQueryTypeActivity types = start(SelectQueryTypeActivity.class, choose.intent);
        RecyclerView list = types.findViewById(R.id.recHelpDeskQueryType);
        // Waits for exactly three query types, the number the stub data provides; any other count
        // makes the wait fail.
        waitUntil("the query types", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            // Every row whose text equals the type is clicked; with no match the chooser keeps
            // whatever result it started with.
            if (rowText(list, i).equals(type)) row(list, i).performClick();
        }
        // Hands the chooser's result code and intent back to the form, as the system would when
        // the chooser finishes.
        shadowOf(form).receiveResult(choose.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
    }

    @Test
    public void ticketIsRaisedWithAFileAndEdited() throws Exception {
        // Home routes the HelpDeskAllTicketListActivity key to the ticket list; pushed returns the
        // intent it started.
        Intent next = ClaimsTest.pushed(home, "HelpDeskAllTicketListActivity", HelpDeskAllTicketListActivity.class);
        HelpDeskAllTicketListActivity screen = start(HelpDeskAllTicketListActivity.class, next);
        RecyclerView list = screen.findViewById(R.id.recHelpDeskAllTickets);
        // The data file holds two tickets, so the new one is expected at index 2 once it is saved.
        waitUntil("the tickets", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        screen.findViewById(R.id.fabHelpDeskAddTicket).performClick();
        // The add button starts the form directly rather than for a result, so it is taken from
        // getNextStartedActivity.
        SupportActivity form = start(SupportActivity.class, shadowOf(screen).getNextStartedActivity());
        chooseQueryType(form, "Leave policy");
        ((EditText) form.findViewById(R.id.etSupportFeedback)).setText("How many casual leaves carry over?");
        form.findViewById(R.id.rlAttachScreenShot).performClick();
        // Chooses the documents entry of the attachment options; the form then starts the device
        // picker for a result.
        pickerOption(context().getString(R.string.documents));
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // The picked file comes back with RESULT_OK, as a successful pick would.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, picked("policy.png", "screenshot"));
        form.findViewById(R.id.btnSupportSend).performClick();
        // The save happens through the stub server, so the test waits until the ticket array grows
        // from 2 to 3.
        waitUntil("the ticket saved", () -> tickets().size() == 3);
        JsonObject raised = tickets().get(2).getAsJsonObject();
        assertEquals("Leave policy", raised.get("Subject").getAsString());
        assertEquals("policy.png", raised.get("AttachmentName").getAsString());

        // edit the open ticket from its row
        row(list, 0).findViewById(R.id.ivHelpDeskTicketEdit).performClick();
        // The edit click can record more than one started intent; the edit form is the first one
        // that carries the TicketData extra, and those before it are skipped.
        Intent edit = nextStarted(screen);
        while (!edit.hasExtra("TicketData")) edit = nextStarted(screen);
        SupportActivity editForm = start(SupportActivity.class, edit);
        // The form opens prefilled with the existing ticket's message.
        assertEquals("Form 16 is missing", ((EditText) editForm.findViewById(R.id.etSupportFeedback)).getText().toString());
        ((EditText) editForm.findViewById(R.id.etSupportFeedback)).setText("Form 16 for FY 2023-24 is missing");
        // a screenshot picked, then removed from its preview, is not sent
        editForm.findViewById(R.id.rlAttachScreenShot).performClick();
        pickerOption(context().getString(R.string.documents));
        shadowOf(editForm).receiveResult(shadowOf(editForm).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked("draft.png", "screenshot"));
        // Removing the preview drops the picked screenshot before sending.
        editForm.findViewById(R.id.ivSupportScreenshotRemove).performClick();
        editForm.findViewById(R.id.btnSupportSend).performClick();
        // Waits for the first ticket's Message to change; the edit updates that ticket in place.
        waitUntil("the ticket changed", () -> tickets().get(0).getAsJsonObject().get("Message").getAsString().equals("Form 16 for FY 2023-24 is missing"));
        // Still three tickets: the edit adds nothing.
        assertEquals(3, tickets().size());
        // No AttachmentName after the edit, which shows the removed screenshot was not sent.
        assertNull(tickets().get(0).getAsJsonObject().get("AttachmentName"));
    }

    @Test
    public void ticketThreadIsRepliedToAndItsFileDownloaded() throws Exception {
        HelpDeskAllTicketListActivity screen = start(HelpDeskAllTicketListActivity.class,
                ClaimsTest.pushed(home, "HelpDeskAllTicketListActivity", HelpDeskAllTicketListActivity.class));
        RecyclerView list = screen.findViewById(R.id.recHelpDeskAllTickets);
        waitUntil("the tickets", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 0 is the ticket whose thread holds the original message and one reply.
        row(list, 0).performClick();
        HelpDeskTicketDetailActivity thread = start(HelpDeskTicketDetailActivity.class, nextStarted(screen));
        RecyclerView messages = thread.findViewById(R.id.recSupportTicketDetailMessages);
        // Two messages: the ticket's own message and its reply.
        waitUntil("the thread", () -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 2);

        // the reply's file
        int withFile = rowText(messages, 0).contains("form16.txt") ? 0 : 1;
        row(messages, withFile).findViewById(R.id.btnHelpDeskMessageAttachment).performClick();
        // The download runs as a service started on the application, not the activity, so it is
        // read from the application's shadow.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // The shadow only records the service start, so the test runs the service itself with
        // flags 0 and start id 1.
        Robolectric.buildIntentService(DownloadService.class, download).create().startCommand(0, 1);
        // The service writes to filesDir/folderPath/fileName, taken from the same extras it
        // receives.
        File file = new File(context().getFilesDir(), download.getStringExtra("folderPath") + "/" + download.getStringExtra("fileName"));
        // Waits for content because the service may finish writing after startCommand returns.
        waitUntil("the file", () -> file.length() > 0);
        assertEquals("Form 16 for FY 2023-24 is attached.", new String(Files.readAllBytes(file.toPath())));

        // a reply with a picture picked with the device's file picker, previewed before it is sent
        // (Robolectric's decoder reads the file through FileImageDecoder)
        thread.findViewById(R.id.ivSupportTicketDetailAttachment).performClick();
        pickerOption(context().getString(R.string.documents));
        Intent picker = shadowOf(thread).getNextStartedActivityForResult().intent;
        // Unlike picked(), which writes plain text, this writes a real 4 by 4 PNG so the preview
        // can be decoded.
        File picture = new File(context().getCacheDir(), "receipt.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(thread).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        // A non-null drawable shows the preview decoded through FileImageDecoder.
        assertTrue(((android.widget.ImageView) thread.findViewById(R.id.ivSupportTicketDetailScreenshot)).getDrawable() != null);
        ((EditText) thread.findViewById(R.id.etSupportTicketDetailMessage)).setText("Thanks, received");
        thread.findViewById(R.id.btnSupportTicketDetailMessageSend).performClick();
        // Three messages once the thread reloads with the new reply.
        waitUntil("the thread reloaded", () -> messages.getAdapter().getItemCount() == 3);
        // The thread showed one stored reply, so the new reply is the second entry of the ticket's
        // Replies.
        JsonObject reply = tickets().get(0).getAsJsonObject().getAsJsonArray("Replies").get(1).getAsJsonObject();
        assertEquals("Thanks, received", reply.get("Message").getAsString());
        assertEquals("receipt.png", reply.get("AttachmentName").getAsString());
    }

    @Test
    public void supportTicketIsAnsweredAndItsDocumentDownloaded() {
        // The AddSupportTicket route opens the vendor support ticket list.
        SupportAllTicketActivity screen = start(SupportAllTicketActivity.class,
                ClaimsTest.pushed(home, "AddSupportTicket", SupportAllTicketActivity.class));
        RecyclerView list = screen.findViewById(R.id.recSupportAllTicket);
        // The stub holds a single support ticket.
        waitUntil("the support tickets", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(rowText(list, 0).contains("Cannot reset PIN"));
        row(list, 0).performClick();
        SupportTicketDetailActivity detail = start(SupportTicketDetailActivity.class, nextStarted(screen));
        RecyclerView messages = detail.findViewById(R.id.recSupportTicketDetailMessages);
        waitUntil("the messages", () -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 2);
        // SUP-101 is the ticket's number as shown on the detail screen.
        assertTrue(texts(detail).contains("SUP-101"));

        // the support's document, named by the reply's header
        int withDocument = rowText(messages, 0).contains("reset-steps.txt") ? 0 : 1;
        row(messages, withDocument).findViewById(R.id.btnSupportTicketDetailSupportFileOpen).performClick();
        // The support document is saved under filesDir/Documents/ with its own name.
        File document = new File(new File(context().getFilesDir(), "Documents/"), "reset-steps.txt");
        // Written asynchronously, so the test waits for bytes to appear.
        waitUntil("the document", () -> document.length() > 0);

        ((EditText) detail.findViewById(R.id.etSupportTicketDetailMessage)).setText("Done, it works now");
        detail.findViewById(R.id.btnSupportTicketDetailMessageSend).performClick();
        waitUntil("the message listed", () -> messages.getAdapter().getItemCount() == 3);
        // The ticket's messages are kept in its Message array; the two already there put the new
        // one at index 2.
        JsonArray kept = server.data().list("supportTickets").get(0).getAsJsonObject().getAsJsonArray("Message");
        assertEquals("Done, it works now", kept.get(2).getAsJsonObject().get("Message").getAsString());
        // A message the employee sends is stored with Type UserReply.
        assertEquals("UserReply", kept.get(2).getAsJsonObject().get("Type").getAsString());
    }
}

package com.bratetra.ess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.ess.activities.MonthlyExpenseActivity;
import com.bratetra.ess.activities.UserHomeActivity;
import com.bratetra.ess.utilities.MemoryStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** Monthly / travel expense claims: the first flow and the newer application flow. */
@Config(qualifiers = "w411dp-h1400dp")
public class MonthlyExpenseTest extends AppTestBase {

    @Before
    public void device() {
        MemoryStore.clear();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The monthly claim of this id in the stub's expense-claim list, or null. */
    private static JsonObject claim(String id) {
        for (JsonElement element : server.data().object("claims").getAsJsonArray("expenseClaims"))
            if (element.getAsJsonObject().get("Id").getAsString().equals(id)) return element.getAsJsonObject();
        return null;
    }

    /** The row of the list at this position, laid out. */
    private static android.view.View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts a view shows, joined by " | ". */
    private static String text(android.view.View view) {
        if (view.getVisibility() != android.view.View.VISIBLE) return "";
        StringBuilder out = new StringBuilder(view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText() : "");
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++)
            out.append(" | ").append(text(((android.view.ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    private static RecyclerView claimList(MonthlyExpenseActivity screen, int tab) {
        Fragment page = screen.getSupportFragmentManager().getFragments().get(tab);
        return page.getView().findViewById(R.id.recMonthlyExpList);
    }

    @Test
    public void claimListSubmitsDeletesAndDownloadsTheDeviationReport() throws IOException {
        Intent home = TrustTest.signIn();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        MonthlyExpenseActivity screen = start(MonthlyExpenseActivity.class);
        RecyclerView drafts = claimList(screen, 0);
        waitUntil("the drafts", () -> drafts.getAdapter().getItemCount() == 2);
        assertTrue(text(row(drafts, 1)), text(row(drafts, 1)).contains("MEC-601"));

        // the deviation report of the claim whose bus fare is above its eligibility
        row(drafts, 1).findViewById(R.id.iconMore).performClick();
        TrustTest.choose(5);
        String report = TrustTest.download("HelpDeskTicketAttachment");
        assertTrue(report, report.contains("claimed 1200.00, eligible 1000.00, deviation 200.00"));

        row(drafts, 1).findViewById(R.id.iconMore).performClick();
        TrustTest.choose(2);
        TrustTest.confirm();
        waitUntil("the claim submitted", () -> claim("601").get("isSubmitted").getAsBoolean());
        RecyclerView submitted = claimList(screen, 1);
        waitUntil("the submitted tab", () -> submitted.getAdapter().getItemCount() == 1);

        row(drafts, 0).findViewById(R.id.iconMore).performClick();
        TrustTest.choose(3);
        TrustTest.confirm();
        waitUntil("the claim deleted", () -> drafts.getAdapter().getItemCount() == 0);
        assertEquals(null, claim("602"));
    }
}

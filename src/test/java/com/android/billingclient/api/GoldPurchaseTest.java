/*
 * Robolectric tests of the gold screens, run against the backend that Host.serve starts. Each test
 * registers and signs in one member, then drives GoldActivity or GoldHavaleActivity. It then
 * checks the server's UserCount/ reply and the session against each other. A purchase succeeds
 * only when BillingClient.setTestPurchase has queued one; otherwise the purchase is unpaid. The
 * bank-transfer tests check the package list, the transfer page dialog and an error reply.
 */
package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalterix.sevgili.Activity_Home;
import com.zalterix.sevgili.GoldActivity;
import com.zalterix.sevgili.GoldHavaleActivity;
import com.zalterix.sevgili.HelpcenterActivity;
import com.zalterix.sevgili.Host;
import com.zalterix.sevgili.R;
import com.zalterix.sevgili.helper.SessionManagement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Gold screens; here because the billing stand-in's purchase hook is package-private. */
@RunWith(RobolectricTestRunner.class)
public class GoldPurchaseTest {
    private JsonObject ali;
    private SessionManagement session;

    @Before
    public void setUp() {
        // Serving, registering and signing in again for each test gives every test its own newly
        // registered member and a session for that member.
        Host.serve();
        ali = Host.register("ali", "Erkek", "Ankara");
        session = Host.signIn(ali);
    }


    private RecyclerView packages() {
        RecyclerView list = Host.launch(GoldActivity.class).findViewById(R.id.recycler_view);
        // Every test expects five packages. The tests rely on row 0 being the one-month gold
        // package, row 1 the gold_3_ay package and row 3 the 50-credit pack.
        assertEquals(5, list.getAdapter().getItemCount());
        return list;
    }

    private void buy(RecyclerView list, int position) {
        Host.row(list, position).findViewById(R.id.GoldButton).performClick();
        // Idling lets the purchase and the server calls that follow it finish before anything is
        // asserted.
        Host.idle();
    }

    private JsonObject counts() {
        // Reads the member's counts fresh from the server on each call, so the server's values can
        // be compared with the session's.
        return Host.call("UserCount/", Host.as(ali));
    }

    /** A gold package bought through billing makes the member gold and opens home with Payment=OK. */
    @Test
    public void goldPurchase() {
        RecyclerView list = packages();
        assertEquals("1 Ay", ((TextView) Host.row(list, 0).findViewById(R.id.GoldTime)).getText().toString());
        // The purchase must be queued before the click; its product id selects what the server
        // grants.
        BillingClient.setTestPurchase(new Purchase("gold_1_ay", "token-1", "order-1"));
        buy(list, 0);
        String gold = counts().get("GoldStatus").getAsString();
        // GoldStatus is compared as a string: any value other than "0" counts as gold, and the
        // session must hold exactly the same value.
        assertNotEquals("0", gold);
        assertEquals(gold, session.isUserStatus());
        Intent home = Host.started();
        assertEquals(Activity_Home.class.getName(), home.getComponent().getClassName());
        assertEquals("OK", home.getStringExtra("Payment"));
    }

    /** A credit pack adds credit on the server and in the session, and leaves the member standard. */
    @Test
    public void creditPurchase() {
        RecyclerView list = packages();
        BillingClient.setTestPurchase(new Purchase("kredi_50", "token-2", "order-2"));
        buy(list, 3);
        // Credit is checked on the server and, through isCredit, in the session; both must be 50.
        assertEquals(50, counts().get("Credit").getAsInt());
        assertEquals(50, (int) session.isCredit());
        assertEquals("0", counts().get("GoldStatus").getAsString());
        assertEquals("0", session.isUserStatus());
    }

    /** Without the test hook the stand-in answers unpaid: an error toast, nothing bought, no home screen. */
    @Test
    public void unpaid() {
        RecyclerView list = packages();
        buy(list, 0);
        // Only the start of the toast text is checked, so any text after it does not fail the
        // test.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ödemeniz alınırken bir hata oluştu"));
        assertEquals("0", counts().get("GoldStatus").getAsString());
        assertEquals("0", session.isUserStatus());
        // A null from Host.started means no activity was started after the failed purchase.
        assertNull(Host.started());
    }

    /** The bank-transfer screen lists the packages and shows the transfer page in a dialog. */
    @Test
    public void bankTransfer() throws Exception {
        Host.launch(GoldActivity.class).findViewById(R.id.havalebtn).performClick();
        // Host.next returns the activity that the click started, as a live screen.
        GoldHavaleActivity screen = (GoldHavaleActivity) Host.next();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());
        Host.row(list, 1).findViewById(R.id.GoldButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        WebView page = (WebView) shadowOf(dialog).getView();
        // The transfer page's URL must end with the SkuID of row 1, gold_3_ay.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("SkuID=gold_3_ay"));
        // The positive button is expected to lead to HelpcenterActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(HelpcenterActivity.class.getName(), Host.started().getComponent().getClassName());
    }

    /** An error status on the bank-transfer packages: no crash, an empty list. */
    @Test
    public void bankTransferErrorStatus() {
        // The 500 status is set before launch, so the screen's package request fails; the list
        // must then be empty and the screen must not crash.
        Host.failWith(500);
        RecyclerView list = Host.launch(GoldHavaleActivity.class).findViewById(R.id.recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}

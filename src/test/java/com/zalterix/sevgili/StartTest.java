/*
 * Robolectric tests for LoadingActivity's start-up routing. With a stored key it renews the
 * session, saves the server's counters and opens home. With no key or a refused key it opens the
 * login screen. With no network, an error status or a closed port it opens NoNetworkActivity. Each
 * test prepares server and session state, launches the screen, and reads the first started
 * activity through next().
 */
package com.zalterix.sevgili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.zalterix.sevgili.helper.SessionManagement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        Host.serve();
    }

    /**
     * Returns the class name of the next started intent. Reading it uses up that start, which is
     * why a following Host.started() can be null.
     */
    private static String next() {
        return Host.started().getComponent().getClassName();
    }

    /** A stored key renews the session, stores the server's counters and opens Home. */
    @Test
    public void storedKeyRenewsSessionAndOpensHome() {
        // Gives the member one visit, one friend request and a purchase of kredi_50; the counters
        // and the 50 credits are checked against these.
        JsonObject me = Host.register("ayse", "Kadın", "İzmir");
        JsonObject other = Host.register("mehmet", "Erkek", "Ankara");
        JsonObject visit = Host.as(other);
        visit.addProperty("ProfilUserID", me.get("UserID").getAsString());
        Host.call("UserDetail/", visit);
        visit.addProperty("Action", "AddFriend");
        Host.call("ProfilAction/", visit);
        JsonObject buy = Host.as(me);
        buy.addProperty("Type", "success");
        buy.addProperty("SkuID", "kredi_50");
        Host.call("GoldUpdate/", buy);
        SessionManagement session = Host.signIn(me);

        Host.launch(LoadingActivity.class);

        assertEquals(Activity_Home.class.getName(), next());
        assertEquals("1", session.isVisitorCount());
        assertEquals("1", session.isPendingCount());
        assertEquals("0", session.isMessageCount());
        assertEquals(50, (int) session.isCredit());
        assertEquals("0", session.isUserStatus());
        assertEquals("Kadın", Host.app().getSharedPreferences("Dating", 0).getString("Gender", null));
        String key = session.SecyrityKey();
        // The renewed key must differ from the one issued at registration, and the new key must
        // still work on UserCount.
        assertNotEquals(me.get("SecurityKey").getAsString(), key);
        JsonObject count = new JsonObject();
        count.addProperty("UserID", session.isUserID());
        count.addProperty("SecurityKey", key);
        assertEquals("Kadın", Host.call("UserCount/", count).get("Gender").getAsString());
    }

    /** No key and a refused key lead to the log-in screen; no network opens NoNetworkActivity. */
    @Test
    public void missingOrRefusedKeyOrNoNetwork() {
        Host.launch(LoadingActivity.class);
        assertEquals(LoginActivity.class.getName(), next());
        // Each path starts exactly one screen, so nothing further is queued.
        assertNull(Host.started());

        SessionManagement session = new SessionManagement(Host.app());
        // Stores a key the server does not know, which gives the refused case.
        session.SecyrityKeyUpdate("refused");
        Host.launch(LoadingActivity.class);
        assertEquals(LoginActivity.class.getName(), next());
        assertNull(Host.started());

        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the active network as disconnected wifi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Host.launch(LoadingActivity.class);
        assertEquals(NoNetworkActivity.class.getName(), next());
        assertNull(Host.started());
    }

    /** An error status or a closed port at the silent login or at the counters opens NoNetworkActivity. */
    @Test
    public void failedLoginOrCountersOpenNoNetwork() throws InterruptedException {
        // Four rounds: status 500 or 0, each failing either at the silent login or at the
        // counters. fail() treats 0 as going offline.
        for (int status : new int[] {500, 0}) {
            for (boolean atCounters : new boolean[] {false, true}) {
                JsonObject me = Host.register("uye" + status + atCounters, "Kadın", "İzmir");
                SessionManagement session = Host.signIn(me);
                // Host.online() is called at the start of every round because the previous round
                // ended with a failure switched on.
                Host.online();
                if (!atCounters) {
                    fail(status);
                }
                LoadingActivity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
                // In the counters case, the login must succeed first. The loop waits in real time
                // until the session's key differs from the registration key, meaning the renewal
                // has landed, and only then is the failure switched on.
                while (atCounters && me.get("SecurityKey").getAsString().equals(session.SecyrityKey())) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                if (atCounters) {
                    fail(status);
                }
                Host.idle();
                assertEquals(NoNetworkActivity.class.getName(), next());
                assertTrue(screen.isFinishing());
            }
        }
    }

    /**
     * Status 0 means going offline; any other value is passed to failWith as the status the server
     * answers.
     */
    private static void fail(int status) {
        if (status == 0) {
            Host.offline();
        } else {
            Host.failWith(status);
        }
    }
}

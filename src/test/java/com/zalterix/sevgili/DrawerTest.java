/*
 * Robolectric tests of the navigation drawer on the home screen, run against the replacement
 * server that Host starts. Each test signs a member into the stored session, launches a screen and
 * finds the drawer by id. Small helpers read texts from the drawer header and from the badge views
 * of menu items. The tap helper clicks a menu item and returns whatever intent the app started.
 * The second test first builds up server state through direct calls, then goes through the start
 * screen so that the drawer shows what the server reports.
 */
package com.zalterix.sevgili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.zalterix.sevgili.helper.SessionManagement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private JsonObject me;

    @Before
    public void setUp() {
        // Host.serve stops any earlier server and starts a fresh one, so each test starts with no
        // members and must register after this call.
        Host.serve();
        me = Host.register("selin", "Kadın", "Bolu");
    }

    private static String header(NavigationView nav, int id) {
        return ((TextView) nav.getHeaderView(0).findViewById(id)).getText().toString();
    }

    /**
     * Each badge is the item's action view cast to a TextView; empty text means that no counter is
     * shown.
     */
    private static String badge(NavigationView nav, int id) {
        return ((TextView) nav.getMenu().findItem(id).getActionView()).getText().toString();
    }

    /**
     * Returns null when the item starts no screen, as the home item does on the home screen
     * itself.
     */
    private static Intent tap(NavigationView nav, int id) {
        nav.getMenu().performIdentifierAction(id, 0);
        return Host.started();
    }

    /**
     * Host.as builds a new object on every call, so each request body here is separate from the
     * others.
     */
    private static JsonObject with(JsonObject member, String key, String value) {
        JsonObject data = Host.as(member);
        data.addProperty(key, value);
        return data;
    }

    /** Menu items open their screens (not the current one), the header shows a standard member, logout ends the session. */
    @Test
    public void menuOpensScreensAndLogsOut() {
        // signIn stores the session with the gold value "0", which matches the standard-member
        // header expected below.
        SessionManagement session = Host.signIn(me);
        NavigationView nav = Host.launch(Activity_Home.class).findViewById(R.id.nav_view);

        assertEquals("selin", header(nav, R.id.HeaderUserName));
        assertEquals("Standart Üye", header(nav, R.id.headerUserStatus));
        assertEquals("Kalan Kredi: 0", header(nav, R.id.headerUserKredi));
        assertNull(tap(nav, R.id.HomePage));
        assertEquals(ChatRoomActivity.class.getName(), tap(nav, R.id.Messajlar).getComponent().getClassName());
        assertEquals(GoldActivity.class.getName(), tap(nav, R.id.Gold).getComponent().getClassName());
        assertEquals(YakinUyeler.class.getName(), tap(nav, R.id.YakinUyelers).getComponent().getClassName());
        assertEquals(HelpcenterActivity.class.getName(), tap(nav, R.id.Yardim).getComponent().getClassName());

        Intent login = tap(nav, R.id.Logout);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The mask isolates the clear-top bit, so other flags on the intent cannot affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertFalse(session.isLoggedIn());
        // Logging out clears the stored security key as well as the logged-in flag.
        assertNull(session.SecyrityKey());
    }

    /** After the start loads the server's counters, the header shows Gold and credit, and badges show set counters only. */
    @Test
    public void headerAndBadgesFollowServer() throws Exception {
        JsonObject other = Host.register("kaan", "Erkek", "Bolu");
        Host.gold(me);
        // Buying kredi_50 gives me 50 credits, which the header later shows as "Kalan Kredi: 50".
        JsonObject buy = with(me, "Type", "success");
        buy.addProperty("SkuID", "kredi_50");
        Host.call("GoldUpdate/", buy);
        Host.gold(other);
        JsonObject action = with(other, "ProfilUserID", me.get("UserID").getAsString());
        action.addProperty("Action", "CreateChat");
        // The CreateChat reply carries the new room's id in its "Error" field, and the message
        // below is sent to that id.
        String room = Host.call("ProfilAction/", action).get("Error").getAsString();
        // The same body is reused with only the action changed, so this friend request also goes
        // to me.
        action.addProperty("Action", "AddFriend");
        Host.call("ProfilAction/", action);
        JsonObject message = with(other, "ChatRoomID", room);
        message.addProperty("Message", "Merhaba");
        Host.call("chat_send/", message);
        // The session is stored after the server changes and still holds gold "0", so the Gold
        // header can only come from what the start screen loads.
        Host.signIn(me);

        // The start screen loads the counters and then starts the next screen, which Host.next
        // launches as the system would.
        Host.launch(LoadingActivity.class);
        Activity home = Host.next();
        NavigationView nav = home.findViewById(R.id.nav_view);

        assertEquals("Gold Üye", header(nav, R.id.headerUserStatus));
        assertEquals("Kalan Kredi: 50", header(nav, R.id.headerUserKredi));
        assertEquals("1", badge(nav, R.id.Messajlar));
        assertEquals("1", badge(nav, R.id.Arkadaslar));
        // Nobody visited the profile or sent a gift, so these badges stay empty rather than
        // showing "0".
        assertEquals("", badge(nav, R.id.ProfilGezenler));
        assertEquals("", badge(nav, R.id.GelenHediyeler));
    }
}

/*
 * Robolectric tests of the friends screen, which has a friends tab and a pending-requests tab,
 * against the replacement server. Helpers send friend requests and accept them by making server
 * calls directly as the members involved. A member is signed in before the screen is launched. The
 * tests then find each tab's fragment view and read or click rows once they are laid out. Each
 * click is followed by Host.idle, which waits for the reply, before the row counts are checked.
 * Server calls afterwards confirm what the screen sent.
 */
package com.zalterix.sevgili;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private JsonObject ali;

    @Before
    public void setUp() {
        Host.serve();
        ali = Host.register("ali", "Erkek", "Ankara");
    }

    /**
     * Sends a friend request from one member to another, as the profile screen's add-friend action
     * does.
     */
    private void request(JsonObject from, JsonObject to) {
        JsonObject data = Host.as(from);
        data.addProperty("ProfilUserID", to.get("UserID").getAsString());
        data.addProperty("Action", "AddFriend");
        Host.call("ProfilAction/", data);
    }

    /** A member asks ali, and ali accepts. */
    private void befriend(JsonObject member) {
        request(member, ali);
        JsonObject accept = Host.as(ali);
        accept.addProperty("Action", "Kabul");
        // Takes the first pending entry, which is the only one because befriend is always called
        // before any other request reaches ali.
        accept.addProperty("PendingID", Host.call("PendingFriendList/", Host.as(ali))
                .getAsJsonArray("PendingFriend").get(0).getAsJsonObject().get("PendingID").getAsString());
        Host.call("PendingFriendList/", accept);
    }

    private JsonArray friends(JsonObject member) {
        return Host.call("MyFriendList/", Host.as(member)).getAsJsonArray("FriendList");
    }

    /**
     * Scans the fragments that the screen has attached and fails the test if the wanted tab is not
     * among them.
     */
    private View tab(FriendsActionActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The friends tab lists friends, the pending tab accepts and rejects requests. */
    @Test
    public void friends() {
        JsonObject ayse = Host.register("ayse", "Kadın", "İzmir");
        JsonObject can = Host.register("can", "Erkek", "Bursa");
        JsonObject ece = Host.register("ece", "Kadın", "Adana");
        befriend(ayse);
        request(can, ali);
        request(ece, ali);

        // A pending count of "2" is stored before launch so the next assertion can show that
        // opening the screen clears it.
        Host.signIn(ali).UpdatePendingCount("2");
        FriendsActionActivity screen = Host.launch(FriendsActionActivity.class);
        assertEquals("", Host.signIn(ali).isPendingCount());
        RecyclerView friendList = tab(screen, FriendsActionFragmentFriend.class).findViewById(R.id.recycler_view);
        assertEquals(1, friendList.getAdapter().getItemCount());
        View friend = Host.row(friendList, 0);
        assertEquals("ayse", ((TextView) friend.findViewById(R.id.Name)).getText().toString());
        friend.findViewById(R.id.Images).performClick();
        Intent profile = Host.started();
        assertEquals(UserProfilActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ayse.get("UserID").getAsString(), profile.getStringExtra("ProfilUserID"));

        View pendingTab = tab(screen, FriendsActionFragmentPending.class);
        RecyclerView pending = pendingTab.findViewById(R.id.recycler_view);
        assertEquals(2, pending.getAdapter().getItemCount());
        View first = Host.row(pending, 0);
        // Ece asked after can, yet she is the first row, so the newest request is listed first.
        assertEquals("ece", ((TextView) first.findViewById(R.id.Name)).getText().toString());
        // Accepting sends a request, and Host.idle waits for its reply before the row count drops
        // from 2 to 1.
        first.findViewById(R.id.Kabulet).performClick();
        Host.idle();
        assertEquals(1, pending.getAdapter().getItemCount());
        Host.row(pending, 0).findViewById(R.id.Reddet).performClick();
        Host.idle();
        assertEquals(0, pending.getAdapter().getItemCount());
        // Once the last request is handled, the empty view is shown on this tab.
        assertEquals(View.VISIBLE, pendingTab.findViewById(R.id.nocount).getVisibility());

        assertEquals(2, friends(ali).size());
        // Ece was accepted after ayse and comes first, so the friend list also puts the newest
        // friend first.
        assertEquals("ece", friends(ali).get(0).getAsJsonObject().get("FriendName").getAsString());
        // Can's request was rejected, so he has no friends on the server.
        assertEquals(0, friends(can).size());
        assertEquals(0, Host.call("PendingFriendList/", Host.as(ali)).getAsJsonArray("PendingFriend").size());
    }

    /** Two drags before the reply add the next page of friends once; handling a full page of requests shows the rest. */
    @Test
    public void fullPages() {
        // Members uye0 to uye20 become friends (21) and uye21 to uye41 send requests that stay
        // pending (21).
        for (int i = 0; i < 42; i++) {
            if (i < 21) {
                befriend(Host.register("uye" + i, "Kadın", "Bolu"));
            } else {
                request(Host.register("uye" + i, "Kadın", "Bolu"), ali);
            }
        }
        Host.signIn(ali);
        FriendsActionActivity screen = Host.launch(FriendsActionActivity.class);
        RecyclerView grid = tab(screen, FriendsActionFragmentFriend.class).findViewById(R.id.recycler_view);
        // Only the first page of 20 friends is shown at the start.
        assertEquals(20, grid.getAdapter().getItemCount());
        MembersTest.swipeTwice(grid);
        Host.idle();
        // The two drags fetch the next page only once: 20 + 1 = 21 rows, not 22.
        assertEquals(21, grid.getAdapter().getItemCount());

        RecyclerView pending = tab(screen, FriendsActionFragmentPending.class).findViewById(R.id.recycler_view);
        // Rejecting all 20 rows of the first page makes the screen load the 21st request, which
        // leaves 1 row.
        for (int i = 0; i < 20; i++) {
            Host.row(pending, 0).findViewById(R.id.Reddet).performClick();
            Host.idle();
        }
        assertEquals(1, pending.getAdapter().getItemCount());
    }

    /** A member without friends or requests sees the empty view on both tabs. */
    @Test
    public void noFriends() {
        Host.signIn(ali);
        FriendsActionActivity screen = Host.launch(FriendsActionActivity.class);
        assertEquals(View.VISIBLE,
                tab(screen, FriendsActionFragmentFriend.class).findViewById(R.id.nocount).getVisibility());
        assertEquals(View.VISIBLE,
                tab(screen, FriendsActionFragmentPending.class).findViewById(R.id.nocount).getVisibility());
    }
}

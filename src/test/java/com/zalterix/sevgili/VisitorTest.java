/*
 * Checks, under Robolectric, the screens that list the gifts a member received (GelenHediyeler)
 * and the members who visited her profile (MyProfilVisitor). Each test starts from setUp, which
 * registers and signs in "ayse" and keeps her JSON reply in me and her SessionManagement in
 * session. The test then builds state by calling the server as other members, launches the screen,
 * and checks four things: the RecyclerView rows, the navigation badge, the session counters and
 * the server's UserCount reply. The count, drag and tap helpers come from MembersTest.
 */
package com.zalterix.sevgili;

import static com.zalterix.sevgili.MembersTest.count;
import static com.zalterix.sevgili.MembersTest.drag;
import static com.zalterix.sevgili.MembersTest.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.zalterix.sevgili.helper.SessionManagement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gifts received (GelenHediyeler) and visitors (MyProfilVisitor). */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest {
    /**
     * Registration reply for ayse; its UserID is the receiver of every gift and visit in these
     * tests.
     */
    private JsonObject me;
    private SessionManagement session;

    @Before
    public void setUp() {
        Host.serve();
        me = Host.register("ayse", "Kadın", "İzmir");
        session = Host.signIn(me);
    }

    /** Received gifts in a grid, a tap opens the sender's profile, the gift badge is cleared in the app and on the server. */
    @Test
    public void giftsReceived() {
        JsonObject ali = Host.register("ali", "Erkek", "Ankara");
        JsonObject pack = Host.as(ali);
        pack.addProperty("Type", "success");
        pack.addProperty("SkuID", "kredi_50");
        Host.call("GoldUpdate/", pack);
        JsonObject gift = Host.as(ali);
        gift.addProperty("ProfilUserID", id(me));
        gift.addProperty("GiftID", "1");
        Host.call("HediyeSend/", gift);
        // The gift count is copied from the server's GiftCount into the session by hand, so the
        // screen starts with "1" and must clear it.
        session.UpdateGiftCount(Host.call("UserCount/", Host.as(me)).get("GiftCount").getAsString());
        assertEquals("1", session.isGiftCount());

        // Opening the screen must clear the count in three places: the badge text, the session
        // value ("") and the server's GiftCount ("0").
        GelenHediyeler screen = Host.launch(GelenHediyeler.class);
        RecyclerView grid = screen.findViewById(R.id.GelenHediyelerRecyclerView);
        assertEquals(1, count(grid));
        assertEquals("", badge(screen, R.id.GelenHediyeler));
        assertEquals("", session.isGiftCount());
        assertEquals("0", Host.call("UserCount/", Host.as(me)).get("GiftCount").getAsString());
        // Taps the Images view of the first row, which must start the sender's profile.
        tap(grid, 0, R.id.Images);
        assertProfile(id(ali));
    }

    /** Visitors in a grid, a tap opens the visitor's profile, the visitor badge is cleared in the app and on the server. */
    @Test
    public void visitors() {
        JsonObject ali = visit("ali");
        // Seeds the session visitor count the same way as the gift count, so the screen has a "1"
        // to clear.
        session.UpdateVisitorCount(Host.call("UserCount/", Host.as(me)).get("VisitorCount").getAsString());
        assertEquals("1", session.isVisitorCount());

        MyProfilVisitor screen = Host.launch(MyProfilVisitor.class);
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        assertEquals(1, count(grid));
        // The nocount view must stay hidden while the grid has rows.
        assertEquals(View.GONE, screen.findViewById(R.id.nocount).getVisibility());
        assertEquals("", badge(screen, R.id.ProfilGezenler));
        assertEquals("", session.isVisitorCount());
        assertEquals("0", Host.call("UserCount/", Host.as(me)).get("VisitorCount").getAsString());
        tap(grid, 0, R.id.Images);
        assertProfile(id(ali));
    }

    /** No visitors shows the empty view; visitors come in pages of 20 on a drag to the end and stop after a short page. */
    @Test
    public void visitorPages() {
        MyProfilVisitor screen = Host.launch(MyProfilVisitor.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nocount).getVisibility());
        // With 23 visitors the first page holds 20 and the second holds the remaining 3; a third
        // drag must add nothing, because that short page ends the paging.
        for (int i = 0; i < 23; i++) {
            visit("uye" + i);
        }
        // Launched again because the first screen opened before any visits existed.
        RecyclerView grid = Host.launch(MyProfilVisitor.class).findViewById(R.id.recycler_view);
        assertEquals(20, count(grid));
        drag(grid);
        assertEquals(23, count(grid));
        drag(grid);
        assertEquals(23, count(grid));
    }

    /** An error status on the gifts received and on the visitors: both screens open empty, without a crash. */
    @Test
    public void errorStatus() {
        // With every server reply failing with status 500, both screens must open without a crash
        // and show zero rows.
        Host.failWith(500);
        assertEquals(0, count(Host.launch(GelenHediyeler.class).findViewById(R.id.GelenHediyelerRecyclerView)));
        assertEquals(0, count(Host.launch(MyProfilVisitor.class).findViewById(R.id.recycler_view)));
    }

    /**
     * Registers a new member and has it open ayse's profile with an empty Action. The visitor
     * tests count this as one visit.
     */
    private JsonObject visit(String name) {
        JsonObject visitor = Host.register(name, "Erkek", "Ankara");
        JsonObject look = Host.as(visitor);
        look.addProperty("ProfilUserID", id(me));
        look.addProperty("Action", "");
        Host.call("UserDetail/", look);
        return visitor;
    }

    /**
     * Reads the text of a navigation menu item's action view; an empty string means no badge is
     * shown.
     */
    private static String badge(Activity screen, int item) {
        NavigationView nav = screen.findViewById(R.id.nav_view);
        return ((TextView) nav.getMenu().findItem(item).getActionView()).getText().toString();
    }

    /**
     * Checks that the last started Intent opens UserProfilActivity with the expected ProfilUserID
     * extra.
     */
    private static void assertProfile(String userId) {
        Intent profile = Host.started();
        assertEquals(UserProfilActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(userId, profile.getStringExtra("ProfilUserID"));
    }

    private static String id(JsonObject member) {
        return member.get("UserID").getAsString();
    }
}

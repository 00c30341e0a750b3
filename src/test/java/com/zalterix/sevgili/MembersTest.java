package com.zalterix.sevgili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalterix.sevgili.helper.SessionManagement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Online, new, searched and nearby members; the paging rules they share. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {
    private JsonObject me;

    @Before
    public void setUp() {
        Host.serve();
        me = Host.register("ayse", "Kadın", "İzmir");
        Host.signIn(me);
    }

    /** Online members fill the grid, newest first; a tap opens that member's profile. */
    @Test
    public void onlineMembers() throws Exception {
        Host.register("ali", "Erkek", "Ankara");
        JsonObject veli = Host.register("veli", "Erkek", "İzmir");
        RecyclerView grid = grid(Host.launch(OnlineUserActivity.class));
        // The count is two, not three, because the signed-in member is left out of her own grid.
        assertEquals(2, count(grid));
        // veli registered last, so newest-first puts him at position 0.
        assertTrue(cell(grid, 0).startsWith("veli, "));
        tap(grid, 0, R.id.Images);
        assertTrue(Host.next() instanceof UserProfilActivity);
        // Opening the profile leaves a visit in veli's visitor list that names the signed-in
        // member.
        JsonObject visit = Host.call("MyVisitor/", Host.as(veli)).getAsJsonArray("Visitor").get(0).getAsJsonObject();
        assertEquals(me.get("UserID").getAsString(), visit.get("VisitorID").getAsString());
    }

    /** New members fill the grid; a tap opens the member's profile. */
    @Test
    public void newMembers() {
        JsonObject ali = Host.register("ali", "Erkek", "Ankara");
        RecyclerView grid = grid(Host.launch(OnlineNewUserActivity.class));
        assertEquals(1, count(grid));
        tap(grid, 0, R.id.Images);
        Intent profile = Host.started();
        assertEquals(UserProfilActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ali.get("UserID").getAsString(), profile.getStringExtra("ProfilUserID"));
        assertEquals("ali", profile.getStringExtra("ProfilUserName"));
    }

    /** A chosen city narrows the results; criteria that nobody meets bring the "no match" dialog. */
    @Test
    public void search() {
        Host.register("ali", "Erkek", "Ankara");
        Host.register("veli", "Erkek", "İzmir");
        SearchUserActivity screen = Host.launch(SearchUserActivity.class);
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        assertEquals(2, count(grid));
        choose(screen.findViewById(R.id.SearchCity), "Ankara");
        screen.findViewById(R.id.btn_search).performClick();
        Host.idle();
        assertEquals(1, count(grid));
        assertTrue(cell(grid, 0).startsWith("ali, "));
        choose(screen.findViewById(R.id.SearchAge), "18 - 24");
        screen.findViewById(R.id.btn_search).performClick();
        Host.idle();
        // The age range and the city still chosen apply together; nobody meets both, so the grid
        // empties and the dialog shows.
        assertEquals(0, count(grid));
        assertEquals("Arama sonucuna uygun üye bulunamadı lütfen arama kriterlerinizi kontrol edip tekrar deneyin.",
                message());
    }

    /** Nearby members are the members of my own city only. */
    @Test
    public void nearbyMembers() {
        Host.register("ali", "Erkek", "Ankara");
        Host.register("veli", "Erkek", "İzmir");
        RecyclerView grid = grid(Host.launch(YakinUyeler.class));
        // Only veli shares the signed-in member's city. ali, in Ankara, and the member herself are
        // left out.
        assertEquals(1, count(grid));
        assertTrue(cell(grid, 0).startsWith("veli, "));
    }

    /** Paging: a standard member gets the gold prompt instead of page 2; gold members get pages of 20 (search: 18) until a short page. */
    @Test
    public void pagingRules() {
        // 24 members make one full page of 20 and a short page of 4.
        for (int i = 0; i < 24; i++) {
            Host.register("uye" + i, "Erkek", "İzmir");
        }
        RecyclerView grid = grid(Host.launch(OnlineUserActivity.class));
        assertEquals(20, count(grid));
        drag(grid);
        // A standard member's drag brings the prompt and loads nothing, so the count stays 20.
        assertEquals("Daha fazla üye görmek için gold üye olmalısınız", message());
        assertEquals(20, count(grid));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(GoldActivity.class.getName(), Host.started().getComponent().getClassName());

        gold(me);
        grid = grid(Host.launch(OnlineNewUserActivity.class));
        assertEquals(20, count(grid));
        drag(grid);
        // Page 2 adds the 4 left. Because it is short, it ends paging, and the next drag adds
        // none.
        assertEquals(24, count(grid));
        drag(grid);
        assertEquals(24, count(grid));

        grid = grid(Host.launch(SearchUserActivity.class));
        // Search pages hold 18, so page 2 brings the other 6.
        assertEquals(18, count(grid));
        drag(grid);
        assertEquals(24, count(grid));
    }

    /** An error status crashes no grid; a second drag before the reply asks no page twice. */
    @Test
    public void errorsAndQuickDrags() {
        // Each screen must survive the error status at launch. The later steps run after
        // Host.online().
        Host.failWith(500);
        Host.launch(OnlineUserActivity.class);
        Host.launch(OnlineNewUserActivity.class);
        Host.launch(SearchUserActivity.class);
        Host.online();
        for (int i = 0; i < 24; i++) {
            Host.register("uye" + i, "Erkek", "İzmir");
        }
        gold(me);
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(
                OnlineUserActivity.class, OnlineNewUserActivity.class, SearchUserActivity.class)) {
            RecyclerView grid = grid(Host.launch(screen));
            swipeTwice(grid);
            Host.idle();
            // 24, not 28: the two drags made before the reply asked for page 2 only once.
            assertEquals(24, count(grid));
        }
    }

    // ---- helpers, also used by the other test classes of these jobs

    /** Makes the signed-in member gold on the server and in the session. */
    static void gold(JsonObject member) {
        new SessionManagement(Host.app()).GOldUpdate(Host.gold(member));
    }

    static String message() {
        // android.R.id.message is the AlertDialog's message view.
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return text.getText().toString();
    }

    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        Host.idle();
    }

    static int count(RecyclerView list) {
        // This counts adapter items, not laid-out children, so items off screen are included.
        return list.getAdapter().getItemCount();
    }

    static void tap(RecyclerView list, int position, int view) {
        // Only positions that are laid out have a holder; any other gives null and this call
        // throws.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(view).performClick();
        Host.idle();
    }

    /** A finger drag from far below to the top: scrolls the list to its end. */
    static void drag(RecyclerView list) {
        swipe(list);
        Host.idle();
    }

    /** The same drag, without waiting for the replies it asks for. */
    /** Drags to the end, backs up, then drags to the end again before the reply lands. */
    static void swipeTwice(RecyclerView list) {
        swipe(list);
        // Scrolling back up lets the second swipe reach the end again while the first reply is
        // still pending.
        list.scrollBy(0, -20000);
        swipe(list);
    }

    static void swipe(RecyclerView list) {
        // The down at y 20000 lies far below any item, so the move to 0 covers the whole list.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 0, 0));
        // CANCEL instead of UP ends the gesture without a fling, leaving the list where the move
        // put it.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_CANCEL, 10, 0, 0));
    }

    private static RecyclerView grid(android.app.Activity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    private static String cell(RecyclerView grid, int position) {
        TextView name = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.Name);
        return name.getText().toString();
    }

    private static void choose(Spinner spinner, String item) {
        // Matching uses equals, so item must equal the spinner entry exactly. With no match the
        // selection stays as it was.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        // Selection callbacks are posted, so idling lets the screen react before the search button
        // is pressed.
        Host.idle();
    }
}

/*
 * Robolectric tests of the chat list and chat screens, run against the backend that Host.serve
 * starts. setUp registers two members and makes ali gold. Ali then opens a room with ayse and
 * sends one message, so every test starts with one room holding one message. The helpers post
 * messages straight to the server, read a thread back, type into an open Chat screen, and send the
 * ChatNotification local broadcast after which the screens reload. The tests sign in as ayse and
 * compare the rows shown with the server's state.
 */
package com.zalterix.sevgili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalterix.sevgili.adapter.ChatRoomThreadAdapter;
import com.zalterix.sevgili.adapter.ChatRoomsAdapter;
import com.zalterix.sevgili.adapter.MyGiftAdapter;
import com.zalterix.sevgili.adapter.VisitorAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private JsonObject ali, ayse;
    /**
     * The room id that openRoom returned in setUp; the one-argument say and thread always use it.
     */
    private String room;

    @Before
    public void setUp() {
        Host.serve();
        ali = Host.register("ali", "Erkek", "Ankara");
        ayse = Host.register("ayse", "Kadın", "İzmir");
        room = openRoom(ali, ayse);
    }

    /** A gold member opens a room with another and says "Merhaba" in it; returns the room id. */
    static String openRoom(JsonObject from, JsonObject to) {
        Host.gold(from);
        JsonObject chat = Host.as(from);
        chat.addProperty("ProfilUserID", to.get("UserID").getAsString());
        chat.addProperty("Action", "CreateChat");
        // The ProfilAction/ reply carries the new room id in its Error field, read as a string.
        String room = Host.call("ProfilAction/", chat).get("Error").getAsString();
        // This opening Merhaba is why every test starts with one message and an unread count of 1.
        say(from, room, "Merhaba");
        return room;
    }

    static void say(JsonObject member, String room, String text) {
        JsonObject data = Host.as(member);
        data.addProperty("ChatRoomID", room);
        data.addProperty("Message", text);
        // These helpers only ever send Type Text.
        data.addProperty("Type", "Text");
        Host.call("chat_send/", data);
    }

    private void say(JsonObject member, String text) {
        say(member, room, text);
    }

    private JsonArray thread(JsonObject member) {
        JsonObject data = Host.as(member);
        data.addProperty("ChatRoomID", room);
        // Returns the messages array of the chat/ reply as this member sees the room.
        return Host.call("chat/", data).getAsJsonArray("messages");
    }

    /** Types into the chat's input (rows have a "message" view too) and taps send. */
    static void send(Chat screen, String text) {
        // The input is looked up under the send button's parent, which keeps the search inside the
        // input bar.
        View button = screen.findViewById(R.id.btn_send);
        ((EditText) ((ViewGroup) button.getParent()).findViewById(R.id.message)).setText(text);
        button.performClick();
    }

    static void notifyChat() {
        // Sent through the app's LocalBroadcastManager; idling afterwards lets the screen's reload
        // finish before the asserts.
        LocalBroadcastManager.getInstance(Host.app()).sendBroadcast(new Intent("ChatNotification"));
        Host.idle();
    }

    private Intent chatIntent() {
        // ChatRoomUserID is ali's id, so the screen opens as ayse's view of her chat with ali.
        return new Intent(Host.app(), Chat.class).putExtra("ChatRoomID", room).putExtra("ChatName", "ali")
                .putExtra("ChatRoomUserID", ali.get("UserID").getAsString());
    }

    /** Rooms with unread counts, reload on ChatNotification, tap opens Chat, delete empties the list. */
    @Test
    public void conversations() {
        Host.signIn(ayse);
        ChatRoomActivity screen = Host.launch(ChatRoomActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // setUp left exactly one room, with Merhaba as its last message and 1 unread.
        assertEquals(1, list.getAdapter().getItemCount());
        View item = Host.row(list, 0);
        assertEquals("ali", ((TextView) item.findViewById(R.id.Name)).getText().toString());
        assertEquals("Merhaba", ((TextView) item.findViewById(R.id.message)).getText().toString());
        assertEquals("1", ((TextView) item.findViewById(R.id.count)).getText().toString());

        // A second message from ali becomes the last message and raises the count from 1 to 2, but
        // only after the broadcast-driven reload.
        say(ali, "Nasılsın?");
        notifyChat();
        item = Host.row(list, 0);
        assertEquals("Nasılsın?", ((TextView) item.findViewById(R.id.message)).getText().toString());
        assertEquals("2", ((TextView) item.findViewById(R.id.count)).getText().toString());

        // Tapping the row's foreground view starts Chat with the room id and the other member's
        // name.
        item.findViewById(R.id.view_foreground).performClick();
        Intent open = Host.started();
        assertEquals(Chat.class.getName(), open.getComponent().getClassName());
        assertEquals(room, open.getStringExtra("ChatRoomID"));
        assertEquals("ali", open.getStringExtra("ChatName"));

        // Deleting removes the row, shows the empty marker nocount, and leaves the Output array of
        // the server's chat_rooms/ reply for ayse empty.
        item.findViewById(R.id.delete_icon).performClick();
        Host.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nocount).getVisibility());
        assertEquals(0, Host.call("chat_rooms/", Host.as(ayse)).getAsJsonArray("Output").size());
    }

    /** Two reloads in flight list each room once; an error status crashes neither the delete nor the list. */
    @Test
    public void conversationsOverlapAndErrors() {
        Host.signIn(ayse);
        ChatRoomActivity screen = Host.launch(ChatRoomActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // A raw broadcast without idling, followed by notifyChat, leaves two reloads in flight
        // together; the list must still hold the one room, not two copies of it.
        LocalBroadcastManager.getInstance(Host.app()).sendBroadcast(new Intent("ChatNotification"));
        notifyChat();
        assertEquals(1, list.getAdapter().getItemCount());

        // While the server fails, the delete must close its dialog and keep the row, and launching
        // the screen again must not crash.
        Host.failWith(500);
        Host.row(list, 0).findViewById(R.id.delete_icon).performClick();
        Host.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, list.getAdapter().getItemCount());
        Host.launch(ChatRoomActivity.class);
    }

    /** In every list with times, a time on today's day number of an earlier month shows its date; one of now only its time. */
    @Test
    public void timeStamps() {
        new ChatRoomsAdapter(Host.app(), new ArrayList<>(), null);
        new ChatRoomThreadAdapter(Host.app(), new ArrayList<>(), "1", null);
        new VisitorAdapter(Host.app(), new ArrayList<>(), null);
        new MyGiftAdapter(Host.app(), new ArrayList<>(), null);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar now = Calendar.getInstance();
        Calendar old;
        int back = 0;
        // Steps back one month at a time until the day of the month matches today's. For example,
        // on the 31st the step into a 30-day month lands on the 30th, so the loop goes back one
        // more month.
        do {
            old = (Calendar) now.clone();
            old.add(Calendar.MONTH, --back);
        } while (old.get(Calendar.DAY_OF_MONTH) != now.get(Calendar.DAY_OF_MONTH));
        // The expected text for a stamp taken now: hours and minutes in 24-hour form, with no
        // date.
        String hour = new SimpleDateFormat("HH:mm").format(now.getTime());
        for (Function<String, String> stamp : Arrays.<Function<String, String>>asList(ChatRoomsAdapter::getTimeStamp,
                ChatRoomThreadAdapter::getTimeStamp, VisitorAdapter::getTimeStamp, MyGiftAdapter::getTimeStamp)) {
            // Each of the four getTimeStamp functions must show only HH:mm for the current time
            // and a text containing a comma for the older one.
            assertEquals(hour, stamp.apply(format.format(now.getTime())));
            // Only the comma is checked, so the exact date format may change without failing this
            // test.
            assertTrue(stamp.apply(format.format(old.getTime())).contains(","));
        }
    }

    /** The thread, sending a text, reload on ChatNotification, getRoomID names the open room. */
    @Test
    public void conversation() {
        Host.signIn(ayse);
        Chat screen = Host.launch(Chat.class, chatIntent());
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The thread opens with setUp's Merhaba, and getRoomID names this room while the screen is
        // open.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Merhaba", ((TextView) Host.row(list, 0).findViewById(R.id.message)).getText().toString());
        assertEquals(room, Chat.getRoomID());

        send(screen, "Selam");
        Host.idle();
        // After sending, the screen shows two messages, and the server's thread holds Selam second
        // with ayse's id as its user.
        assertEquals(2, list.getAdapter().getItemCount());
        JsonArray held = thread(ali);
        assertEquals("Selam", held.get(1).getAsJsonObject().get("message").getAsString());
        assertEquals(ayse.get("UserID").getAsString(),
                held.get(1).getAsJsonObject().getAsJsonObject("user").get("user_id").getAsString());

        say(ali, "Nasılsın?");
        notifyChat();
        // A message posted on the server shows up as the third row only after the ChatNotification
        // reload.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Nasılsın?", ((TextView) Host.row(list, 2).findViewById(R.id.message)).getText().toString());
    }

    /** A blank text sends nothing, and a left chat no longer names its room. */
    @Test
    public void blankTextAndLeftChat() {
        Host.signIn(ayse);
        // Built through a controller rather than Host.launch so that the test can pause it later.
        ActivityController<Chat> chat = Robolectric.buildActivity(Chat.class, chatIntent()).setup();
        Host.idle();
        // Three spaces count as blank: nothing reaches the server, and the list keeps its one row.
        send(chat.get(), "   ");
        Host.idle();
        assertEquals(1, thread(ali).size());
        assertEquals(1, ((RecyclerView) chat.get().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Pausing alone is enough to clear getRoomID; the activity is not destroyed.
        chat.pause();
        assertNull(Chat.getRoomID());
    }
}

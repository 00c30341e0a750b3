/*
 * Robolectric tests for push handling. MyFirebaseMessagingService is given hand-built
 * RemoteMessages, and the tests check which notifications it posts, their GoPage extras and
 * titles, when it refreshes an open chat or room list instead, and how a new token reaches the
 * session and the server. Other tests drive NotifGoActivity taps, the install-referrer broadcast,
 * and InAppPopup texts and clicks. setUp starts the server, registers two members and creates a
 * fresh service for each test. push() is the usual way a message reaches the service, and
 * notifications(), goPage() and serverToken() read back what was posted or stored.
 */
package com.zalterix.sevgili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.zalterix.sevgili.service.MyFirebaseMessagingService;
import com.zalterix.sevgili.util.InAppPopup;
import com.zalterix.sevgili.util.NotificationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private JsonObject ali, ayse;
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        Host.serve();
        ali = Host.register("ali", "Erkek", "Ankara");
        ayse = Host.register("ayse", "Kadın", "İzmir");
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /**
     * Every push carries Type plus a Title and an Aciklama derived from it; for example,
     * push("Gift") sends Title "Gift başlık". Extra arguments are read as key, value pairs, so
     * callers must pass an even count, or keyValues[i + 1] runs past the end.
     */
    private void push(String type, String... keyValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("x@gcm").addData("Type", type)
                .addData("Title", type + " başlık").addData("Aciklama", type + " metin");
        for (int i = 0; i < keyValues.length; i += 2) {
            message.addData(keyValues[i], keyValues[i + 1]);
        }
        // The message goes straight to the service instead of through Firebase, and Host.idle()
        // runs before the caller asserts.
        service.onMessageReceived(message.build());
        Host.idle();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Reads the GoPage extra from the Intent saved in the notification's content PendingIntent,
     * which names the screen that a tap on notification id would open.
     */
    private static String goPage(int id) {
        Notification n = notifications().getNotification(id);
        return shadowOf(n.contentIntent).getSavedIntent().getStringExtra("GoPage");
    }

    /**
     * Uses reflection to read the server's private users map, keyed by the member's UserID, and
     * then that user's private token field. The member must be registered, or user is null and
     * user.getClass() fails.
     */
    private static String serverToken(JsonObject member) throws Exception {
        Field users = BackendServer.class.getDeclaredField("users");
        users.setAccessible(true);
        Object user = ((Map<?, ?>) users.get(Host.server)).get(member.get("UserID").getAsString());
        Field token = user.getClass().getDeclaredField("token");
        token.setAccessible(true);
        return (String) token.get(user);
    }

    /** A notification per Type, a reload instead while the chat is in front, a new token sent and stored. */
    @Test
    public void pushMessages() throws Exception {
        Host.signIn(ayse);
        // A message with no Type posts no notification, so the count stays 0.
        service.onMessageReceived(new RemoteMessage.Builder("x@gcm").addData("Title", "Duyuru").build());
        assertEquals(0, notifications().size());
        String[][] pages = {{"Visitor", "MyProfilVisitor"}, {"PendingFriend", "FriendsActionActivity"},
                {"Gift", "GelenHediyeler"}, {"PhotoLike", "PhotoLikeActivity"}, {"Support", "HelpcenterActivity"}};
        // Each row pairs a Type with the GoPage that its notification must carry.
        for (String[] page : pages) {
            push(page[0]);
        }
        assertEquals(5, notifications().size());
        for (int i = 0; i < pages.length; i++) {
            // Notifications are looked up by id i + 2, so the five pushes are expected under ids 2
            // to 6 in push order; Gift, the third, is therefore id 4 below.
            assertEquals(pages[i][1], goPage(i + 2));
        }
        assertEquals("Gift başlık", notifications().getNotification(4).extras.getString(Notification.EXTRA_TITLE));

        String room = ChatTest.openRoom(ali, ayse);
        // With Chat open on the same room, a Message push for that room must not add a
        // notification; instead the recycler must hold 2 items afterwards, which shows the open
        // chat was refreshed.
        Chat chat = Host.launch(Chat.class, new Intent(Host.app(), Chat.class).putExtra("ChatRoomID", room));
        ChatTest.say(ali, room, "Orada mısın?");
        push("Message", "ChatRoomID", room, "Username", "ali");
        assertEquals(5, notifications().size());
        assertEquals(2, ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // The new token must end up both in the local session (isToken) and in the server's stored
        // user.
        service.onNewToken("token-2");
        Host.idle();
        assertEquals("token-2", Host.signIn(ayse).isToken());
        assertEquals("token-2", serverToken(ayse));
    }

    /** A Message push notifies in the background or for another room, reloads the room list in front; a signed-out token stays local. */
    @Test
    public void messagePushBranches() throws Exception {
        Host.signIn(ayse);
        String room = ChatTest.openRoom(ali, ayse);
        ChatRoomActivity rooms = Host.launch(ChatRoomActivity.class);
        ChatTest.say(ali, room, "Orada mısın?");
        // Room 999 matches nothing open. With ChatRoomActivity in front, no notification is
        // posted, and the first room row's count reads 2.
        push("Message", "ChatRoomID", "999");
        assertEquals(0, notifications().size());
        View row = Host.row(rooms.findViewById(R.id.recycler_view), 0);
        assertEquals("2", ((TextView) row.findViewById(R.id.count)).getText().toString());

        // With Chat open on the real room, a push for another room does notify, and notification
        // id 1 leads to ChatRoomActivity.
        Host.launch(Chat.class, new Intent(Host.app(), Chat.class).putExtra("ChatRoomID", room));
        push("Message", "ChatRoomID", "999");
        assertEquals("ChatRoomActivity", goPage(1));

        ((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Reports the app's only process as cached, which is the background case; then even a push
        // for the room that is open in Chat posts exactly one notification.
        ActivityManager am = (ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = am.getRunningAppProcesses().get(0);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        push("Message", "ChatRoomID", room);
        assertEquals(1, notifications().size());

        // After logout, onNewToken still stores the token in the session, but the server keeps the
        // token it held before.
        String before = serverToken(ayse);
        Host.signIn(ayse).logoutUser();
        service.onNewToken("token-3");
        Host.idle();
        assertEquals("token-3", Host.signIn(ayse).isToken());
        assertEquals(before, serverToken(ayse));
    }

    /** A notification tap clears notifications, refreshes the counters and opens the GoPage screen. */
    @Test
    public void notificationTap() {
        // Seeds one profile visit and one friend request toward the second member, so the counters
        // fetched on tap read 1 and 1.
        JsonObject visit = Host.as(ayse);
        visit.addProperty("ProfilUserID", ali.get("UserID").getAsString());
        Host.call("UserDetail/", visit);
        visit.addProperty("Action", "AddFriend");
        Host.call("ProfilAction/", visit);
        Host.signIn(ali);
        // Posts a visitor notification that the tap must clear, leaving a count of 0.
        NotificationUtils.sendNotificationVisitor(Host.app(), "ayse", "Profilinize baktı", null);

        Host.launch(NotifGoActivity.class, new Intent(Host.app(), NotifGoActivity.class)
                .putExtra("GoPage", "MyProfilVisitor"));
        assertEquals(0, notifications().size());
        assertEquals(MyProfilVisitor.class.getName(), Host.started().getComponent().getClassName());
        com.zalterix.sevgili.helper.SessionManagement session = Host.signIn(ali);
        assertEquals("1", session.isVisitorCount());
        assertEquals("1", session.isPendingCount());
    }

    /** An unknown GoPage opens home, also when the counters answer an error; coming back opens home and the page again. */
    @Test
    public void notificationTapBranches() {
        Host.signIn(ali);
        // With failWith(500) in place, an unknown GoPage "X" must still open home.
        Host.failWith(500);
        Host.launch(NotifGoActivity.class, new Intent(Host.app(), NotifGoActivity.class).putExtra("GoPage", "X"));
        assertEquals(Activity_Home.class.getName(), Host.started().getComponent().getClassName());

        ActivityController<NotifGoActivity> tap = Robolectric.buildActivity(NotifGoActivity.class,
                new Intent(Host.app(), NotifGoActivity.class).putExtra("GoPage", "ChatRoomActivity")).setup();
        assertEquals(ChatRoomActivity.class.getName(), Host.started().getComponent().getClassName());
        // After pause and resume, two further starts are expected in order, ChatRoomActivity and
        // then home; each Host.started() call yields the next one.
        tap.pause().resume();
        assertEquals(ChatRoomActivity.class.getName(), Host.started().getComponent().getClassName());
        assertEquals(Activity_Home.class.getName(), Host.started().getComponent().getClassName());
        Host.idle();
    }

    /** The install-referrer broadcast stores the referrer. */
    @Test
    public void installReferrer() {
        // The broadcast targets the app's own package, and the referrer is expected in the Dating
        // preferences under Referrer.
        Host.app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(Host.app().getPackageName()).putExtra("referrer", "utm_source=kampanya"));
        Host.idle();
        assertEquals("utm_source=kampanya",
                Host.app().getSharedPreferences("Dating", Context.MODE_PRIVATE).getString("Referrer", null));
    }

    /**
     * Builds the popup on a NoNetworkActivity host, fills the sender fields and shows it; callers
     * differ only in the type.
     */
    private InAppPopup popup(String type) {
        InAppPopup popup = new InAppPopup(Host.launch(NoNetworkActivity.class));
        popup.setNotiftype(type);
        popup.setUsername("ayse");
        popup.setAge("25");
        popup.setCity("İzmir");
        popup.show();
        return popup;
    }

    private static String text(InAppPopup popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    /** The popup shows the sender and the message, and "Message" opens the chat rooms. */
    @Test
    public void inAppPopup() {
        Host.signIn(ali);
        InAppPopup popup = popup("Message");
        // Username and age are joined as "ayse, 25", and the city line keeps a trailing space.
        assertEquals("ayse, 25", text(popup, R.id.PopupUsername));
        assertEquals("İzmir ", text(popup, R.id.PopupCityAge));
        assertEquals("Size mesaj gönderdi", text(popup, R.id.PopupMessage));
        popup.findViewById(R.id.angry_btn).performClick();
        assertFalse(popup.isShowing());
        assertEquals(ChatRoomActivity.class.getName(), Host.started().getComponent().getClassName());
    }

    /** Each type has its own message; Support hides the sender; only Message opens a screen. */
    @Test
    public void inAppPopupTypes() {
        assertEquals("Profilinize baktı", text(popup("Visitor"), R.id.PopupMessage));
        assertEquals("Fotoğrafınızı beğendi.", text(popup("PhotoLike"), R.id.PopupMessage));
        assertEquals("size arkadaşlık istegi gönderdi", text(popup("PendingFriend"), R.id.PopupMessage));
        InAppPopup support = popup("Support");
        assertEquals("Yardım talebiniz cevaplandı", text(support, R.id.PopupMessage));
        assertEquals(View.INVISIBLE, support.findViewById(R.id.PopupUsername).getVisibility());
        assertEquals(View.INVISIBLE, support.findViewById(R.id.PopupCityAge).getVisibility());
        support.findViewById(R.id.angry_btn).performClick();
        assertFalse(support.isShowing());
        // Nothing has been started since the popups were built, so Support's button only closes
        // the popup.
        assertNull(Host.started());
    }
}

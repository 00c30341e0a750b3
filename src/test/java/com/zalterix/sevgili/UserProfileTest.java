/*
 * Robolectric tests for UserProfilActivity, viewed by a signed-in member looking at a second
 * member who has two uploaded photos and a saved phone number. They cover the details and photo
 * strip, the big-photo dialog and full-screen pager, adding and removing a friend, gifting,
 * gold-gated messaging and phone viewing, blocking, and an error status on the phone request. Most
 * checks call the server again through Host.call to confirm what it recorded. open(), click() and
 * text() share the screen field, and click() idles after each press so replies are applied before
 * the asserts.
 */
package com.zalterix.sevgili;

import static com.zalterix.sevgili.MembersTest.count;
import static com.zalterix.sevgili.MembersTest.message;
import static com.zalterix.sevgili.MembersTest.press;
import static com.zalterix.sevgili.MembersTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.Period;
import java.util.Base64;

/** A member's profile (UserProfilActivity, ProfilFragmentInfo, FullScreenViewActivity, PhotoAdapter). */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    private JsonObject me;
    private JsonObject mehmet;
    private UserProfilActivity screen;

    @Before
    public void setUp() {
        Host.serve();
        me = Host.register("ayse", "Kadın", "İzmir");
        Host.signIn(me);
        mehmet = Host.register("mehmet", "Erkek", "Ankara");
        // Two uploads, so the photo strip and the full-screen pager both count 2. ImageData is
        // three arbitrary bytes, base64-encoded.
        for (int i = 0; i < 2; i++) {
            JsonObject photo = Host.as(mehmet);
            photo.addProperty("Action", "Upload");
            photo.addProperty("ImageData", Base64.getEncoder().encodeToString(new byte[] {1, 2, 3}));
            Host.call("MyPicturesList/", photo);
        }
        // Stores the phone number that a gold member is shown later.
        JsonObject phone = Host.as(mehmet);
        phone.addProperty("Action", "Save");
        phone.addProperty("Username", "mehmet");
        phone.addProperty("Phone", "05551234567");
        Host.call("ProfilEdit/", phone);
    }

    /** Details and photo strip, a big photo, the full-screen pager, add then remove friend, gift; the server records each. */
    @Test
    public void profile() throws Exception {
        open();
        assertEquals("mehmet", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Ankara", text(R.id.UserCity));
        // The shown age must equal the whole years between the birth date in this line and today,
        // computed with Period.
        assertEquals(String.valueOf(Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears()), text(R.id.UserAge));
        // Opening the profile records a visit; the first entry on the viewed member's visitor list
        // must name the viewer.
        JsonObject visit = Host.call("MyVisitor/", Host.as(mehmet)).getAsJsonArray("Visitor").get(0).getAsJsonObject();
        assertEquals(id(me), visit.get("VisitorID").getAsString());

        RecyclerView strip = screen.findViewById(R.id.PhotoRecyclerView);
        assertEquals(2, count(strip));
        // Tapping photo 1 opens the big-photo dialog, and its close button must dismiss it.
        tap(strip, 1, R.id.image_view);
        Dialog big = ShadowDialog.getLatestDialog();
        assertTrue(big.isShowing());
        big.findViewById(R.id.FullScreenClose).performClick();
        assertFalse(big.isShowing());
        screen.findViewById(R.id.ProfilPhoto).performClick();
        FullScreenViewActivity full = (FullScreenViewActivity) Host.next();
        assertEquals(2, ((ViewPager) full.findViewById(R.id.pager)).getAdapter().getCount());

        // The same button toggles: the first press sends a request and the second withdraws it,
        // and both are checked against the server's pending list.
        click(R.id.ArkadasEkle);
        assertEquals("Arkadaşlıktan Çıkart", text(R.id.AddFriendText));
        JsonArray requests = Host.call("PendingFriendList/", Host.as(mehmet)).getAsJsonArray("PendingFriend");
        assertEquals(id(me), requests.get(0).getAsJsonObject().get("PendingUserID").getAsString());
        click(R.id.ArkadasEkle);
        assertEquals("Arkadaş Ekle", text(R.id.AddFriendText));
        assertEquals(0, Host.call("PendingFriendList/", Host.as(mehmet)).getAsJsonArray("PendingFriend").size());

        click(R.id.HediyeGonder);
        Intent gift = Host.started();
        assertEquals(hediyegonder.class.getName(), gift.getComponent().getClassName());
        assertEquals(id(mehmet), gift.getStringExtra("ProfilUserID"));
    }

    /** Message and phone: a standard member gets the gold prompts; a gold member opens Chat on the room the server made and sees the number. */
    @Test
    public void messageAndPhoneNeedGold() {
        open();
        // Without gold, messaging shows a prompt whose positive button leads to GoldActivity, and
        // the server creates no chat room.
        click(R.id.MesajGonder);
        assertEquals("Mesaj gönderebilmek için gold üye olmalısınız", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(GoldActivity.class.getName(), Host.started().getComponent().getClassName());
        click(R.id.UserPhoneLook);
        assertEquals("Kullanıcının numarasını görmek için gold üye olmalısınız", message());
        assertEquals(0, Host.call("chat_rooms/", Host.as(me)).getAsJsonArray("Output").size());

        // After gold, the server creates the room, and its id is passed to Chat together with the
        // other member's id.
        MembersTest.gold(me);
        click(R.id.MesajGonder);
        Intent chat = Host.started();
        assertEquals(Chat.class.getName(), chat.getComponent().getClassName());
        JsonObject room = Host.call("chat_rooms/", Host.as(me)).getAsJsonArray("Output").get(0).getAsJsonObject();
        assertEquals(room.get("ChatRoomID").getAsString(), chat.getStringExtra("ChatRoomID"));
        assertEquals(id(mehmet), chat.getStringExtra("ChatRoomUserID"));
        Host.launch(Chat.class, chat);
        click(R.id.UserPhoneLook);
        assertEquals("05551234567", message());
    }

    /** Block: "Vazgeç" keeps the profile; "Engelle" closes it and the server hides the two members from each other. */
    @Test
    public void block() {
        open();
        click(R.id.UserBlock);
        // The negative button keeps the screen open with 1 member still listed. After the positive
        // button, each member's NewUser list is empty.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());
        assertEquals(1, Host.call("NewUser/", Host.as(me)).getAsJsonArray("OnlineList").size());
        click(R.id.UserBlock);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        assertEquals(0, Host.call("NewUser/", Host.as(me)).getAsJsonArray("OnlineList").size());
        assertEquals(0, Host.call("NewUser/", Host.as(mehmet)).getAsJsonArray("OnlineList").size());
    }

    /** Error status on the phone request: no crash. */
    @Test
    public void phoneOnErrorStatus() {
        open();
        // From here the server answers 500; the phone click must leave the screen open.
        Host.failWith(500);
        click(R.id.UserPhoneLook);
        assertFalse(screen.isFinishing());
    }

    /**
     * Starts the profile with the other member's id and name as extras.
     */
    private void open() {
        Intent intent = new Intent(Host.app(), UserProfilActivity.class)
                .putExtra("ProfilUserID", id(mehmet)).putExtra("ProfilUserName", "mehmet");
        screen = Host.launch(UserProfilActivity.class, intent);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        Host.idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String id(JsonObject member) {
        return member.get("UserID").getAsString();
    }
}

/*
 * Robolectric tests of the gift-sending screen, opened for member ali by the signed-in ayse. Each
 * test opens the screen through open, taps a gift and answers the confirmation dialogs with the
 * shared MembersTest helpers. It then checks the screen state, the stored session and the server's
 * records. One test points the app at a server that fails every request, to check how the screen
 * handles errors.
 */
package com.zalterix.sevgili;

import static com.zalterix.sevgili.MembersTest.count;
import static com.zalterix.sevgili.MembersTest.message;
import static com.zalterix.sevgili.MembersTest.press;
import static com.zalterix.sevgili.MembersTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalterix.sevgili.helper.SessionManagement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Send a gift (hediyegonder). */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {
    private JsonObject me;
    private JsonObject ali;
    /**
     * Holds the screen that open launched most recently, so the tests can check whether it is
     * finishing.
     */
    private hediyegonder screen;

    @Before
    public void setUp() {
        Host.serve();
        me = Host.register("ayse", "Kadın", "İzmir");
        Host.signIn(me);
        ali = Host.register("ali", "Erkek", "Ankara");
    }

    /** The gift list, confirm, send; the server moves the gift and the credit, and the session holds the new credit. */
    @Test
    public void sendGift() {
        // Buying kredi_50 gives ayse 50 credits before the screen opens.
        JsonObject pack = Host.as(me);
        pack.addProperty("Type", "success");
        pack.addProperty("SkuID", "kredi_50");
        Host.call("GoldUpdate/", pack);
        RecyclerView gifts = open();
        assertEquals("ali Kullanıcısına hediye gönder", ((TextView) screen.findViewById(R.id.UsernameText)).getText().toString());
        assertEquals(4, count(gifts));
        // The gift at index 1 costs 10 credits: 50 before the send and 40 after it in both the
        // session and the server.
        tap(gifts, 1, R.id.Images);
        assertEquals("ali kullanıcısına hediye göndermek istediğinize emin misiniz?", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("ali kullanıcısına hediye başarıyla gönderilmiştir.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        // The session gets the new credit from the send's reply without a separate reload.
        assertEquals(40, (int) new SessionManagement(screen).isCredit());
        assertEquals(40, Host.call("UserCount/", Host.as(me)).get("Credit").getAsInt());
        JsonArray received = Host.call("GelenHediyeler/", Host.as(ali)).getAsJsonArray("GiftList");
        assertEquals(me.get("UserID").getAsString(), received.get(0).getAsJsonObject().get("UserID").getAsString());
    }

    /** "İptal" closes the screen and sends nothing; out of credit the send offers buying credit (GoldActivity). */
    @Test
    public void cancelAndOutOfCredit() {
        // No credit was bought here, so ayse has 0 credits when she sends a gift.
        tap(open(), 0, R.id.Images);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
        // The first screen is finishing, so a new one is opened for the out-of-credit case.
        tap(open(), 0, R.id.Images);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Hediye gönderebilmek için yeterli krediniz bulunmamaktadır.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(GoldActivity.class.getName(), Host.started().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(0, Host.call("GelenHediyeler/", Host.as(ali)).getAsJsonArray("GiftList").size());
    }

    /** An error status on the send and on the gift list: no crash, the screen stays with an error toast. */
    @Test
    public void errorStatus() {
        RecyclerView gifts = open();
        // The failure starts after the list has loaded, so only the send meets the 500 status.
        Host.failWith(500);
        tap(gifts, 0, R.id.Images);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Host.app().getString(R.string.Error_TryAgain), ShadowToast.getTextOfLatestToast());
        // A screen opened while every request still fails shows an empty gift list.
        assertEquals(0, count(open()));
    }

    private RecyclerView open() {
        // The screen reads the receiver from the ProfilUserID extra.
        Intent intent = new Intent(Host.app(), hediyegonder.class).putExtra("ProfilUserID", ali.get("UserID").getAsString());
        screen = Host.launch(hediyegonder.class, intent);
        return screen.findViewById(R.id.HediyeRecyclerView);
    }
}

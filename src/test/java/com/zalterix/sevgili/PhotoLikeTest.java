/*
 * Robolectric tests of the photo-like screen. Its send tab shows a deck of other members' photos
 * to like or skip, and its other tab lists the members who liked mine. The helpers work on the
 * Host server directly: upload adds a photo and returns an ID, like sends a Liked action for a
 * photo, and likesOf counts the likes on an owner's photos. Each test builds the likes it needs,
 * then launches the screen and finds each tab's view by its fragment type.
 */
package com.zalterix.sevgili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class PhotoLikeTest {
    /**
     * setUp registers both members again before each test.
     */
    private JsonObject ali, ayse;

    @Before
    public void setUp() {
        Host.serve();
        ali = Host.register("ali", "Erkek", "Ankara");
        ayse = Host.register("ayse", "Kadın", "İzmir");
    }

    private String upload(JsonObject member) {
        JsonObject data = Host.as(member);
        data.addProperty("Action", "Upload");
        data.addProperty("ImageData", Base64.getEncoder().encodeToString("photo".getBytes()));
        // The ID is read from the head of the reply's Pictures list.
        return Host.call("MyPicturesList/", data).getAsJsonArray("Pictures").get(0).getAsJsonObject()
                .get("PictureID").getAsString();
    }

    private void like(JsonObject member, String photo) {
        JsonObject data = Host.as(member);
        data.addProperty("Action", "Liked");
        data.addProperty("PhotoID", photo);
        Host.server.handle("PhotoLike/", data.toString());
    }

    private int likesOf(JsonObject owner) {
        JsonObject data = Host.as(owner);
        data.addProperty("Action", "OtherSender");
        // The OtherSender reply is a JSON array, and its size is the count the tests compare.
        return JsonParser.parseString(Host.server.handle("PhotoLikeSender/", data.toString())).getAsJsonArray().size();
    }

    private View tab(PhotoLikeActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails the test when no fragment of that type is attached.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String topCard(ViewGroup deck) {
        // The last child is taken as the card on top of the deck.
        View card = deck.getChildAt(deck.getChildCount() - 1);
        return ((TextView) card.findViewById(R.id.nameAgeTxt)).getText().toString();
    }

    /** The deck likes and skips through the buttons and refills; the other tab lists who liked me. */
    @Test
    public void photoLikes() {
        // ayse and can each get a photo for the deck, ece likes ali's photo for the other tab, and
        // ali's session gets a PhotoLike value of 1.
        JsonObject can = Host.register("can", "Erkek", "Bursa");
        JsonObject ece = Host.register("ece", "Kadın", "Adana");
        upload(ayse);
        upload(can);
        like(ece, upload(ali));
        Host.signIn(ali).UpdatePhotoLike("1");

        PhotoLikeActivity screen = Host.launch(PhotoLikeActivity.class);
        // Opening the screen clears that PhotoLike value.
        assertEquals("", Host.signIn(ali).isPhotoLike());
        View send = tab(screen, PhotoLikeSenderSendFragment.class);
        ViewGroup deck = send.findViewById(R.id.swipeView);
        // Two cards, ayse and can; ali's own photo and ece, who has none, are left out.
        assertEquals(2, deck.getChildCount());
        assertTrue(topCard(deck).startsWith("ayse, "));

        // Accepting likes ayse's photo and removes her card.
        send.findViewById(R.id.acceptBtn).performClick();
        Host.idle();
        assertEquals(1, likesOf(ayse));
        assertEquals(1, deck.getChildCount());
        assertTrue(topCard(deck).startsWith("can, "));

        // Skipping records no like for can, and the deck again shows one card with can on top.
        send.findViewById(R.id.rejectBtn).performClick();
        Host.idle();
        assertEquals(0, likesOf(can));
        assertEquals(1, deck.getChildCount());
        assertTrue(topCard(deck).startsWith("can, "));

        RecyclerView likedMe = tab(screen, PhotoLikeSenderOtherFragment.class).findViewById(R.id.recycler_view);
        assertEquals(1, likedMe.getAdapter().getItemCount());
    }

    /** A standard member reaching the daily cap gets the gold prompt and a locked deck, now and on reopening. */
    @Test
    public void goldLock() {
        // ayse gets 12 photos and ali likes the first nine, which leaves three cards; one accept
        // then makes the tenth like and brings the gold prompt.
        for (int i = 0; i < 12; i++) {
            String photo = upload(ayse);
            if (i < 9) {
                like(ali, photo);
            }
        }
        Host.signIn(ali);
        PhotoLikeActivity screen = Host.launch(PhotoLikeActivity.class);
        View send = tab(screen, PhotoLikeSenderSendFragment.class);
        ViewGroup deck = send.findViewById(R.id.swipeView);
        assertEquals(3, deck.getChildCount());
        send.findViewById(R.id.acceptBtn).performClick();
        Host.idle();
        assertEquals(10, likesOf(ayse));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Daha fazla beğeni atabilmek için gold üye olmalısınız",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Past the cap, a second accept removes a card but sends no like.
        send.findViewById(R.id.acceptBtn).performClick();
        Host.idle();
        assertEquals(2, deck.getChildCount());
        assertEquals(10, likesOf(ayse));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(GoldActivity.class.getName(), Host.started().getComponent().getClassName());

        // Reopening shows a new prompt at once, and accepts still send nothing.
        screen = Host.launch(PhotoLikeActivity.class);
        send = tab(screen, PhotoLikeSenderSendFragment.class);
        assertNotSame(prompt, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        send.findViewById(R.id.acceptBtn).performClick();
        Host.idle();
        assertEquals(10, likesOf(ayse));
    }

    /** An error status crashes neither tab, nor a like and refill; a quick second drag asks no page twice. */
    @Test
    public void errorsAndQuickDrags() {
        Host.signIn(ali);
        // The first launch meets status 500; the data is built only after the server answers
        // again.
        Host.failWith(500);
        Host.launch(PhotoLikeActivity.class);
        Host.online();
        upload(ayse);
        String photo = upload(ali);
        for (int i = 0; i < 24; i++) {
            // 24 members like ali's photo, so the liked-me list needs a second page after the
            // first 20.
            like(Host.register("uye" + i, "Kadın", "Bursa"), photo);
        }
        PhotoLikeActivity screen = Host.launch(PhotoLikeActivity.class);
        View send = tab(screen, PhotoLikeSenderSendFragment.class);
        // Only ayse's card is in the deck.
        assertEquals(1, ((ViewGroup) send.findViewById(R.id.swipeView)).getChildCount());
        Host.failWith(500);
        send.findViewById(R.id.acceptBtn).performClick();
        Host.idle();
        Host.online();
        RecyclerView likedMe = tab(screen, PhotoLikeSenderOtherFragment.class).findViewById(R.id.recycler_view);
        // The first page holds 20; two quick drags add the last 4 once, giving 24 and not a
        // repeated page.
        assertEquals(20, likedMe.getAdapter().getItemCount());
        MembersTest.swipeTwice(likedMe);
        Host.idle();
        assertEquals(24, likedMe.getAdapter().getItemCount());
    }

    /** A member whose photos nobody liked sees the NoCount view. */
    @Test
    public void nobodyLikedMe() {
        upload(ali);
        Host.signIn(ali);
        PhotoLikeActivity screen = Host.launch(PhotoLikeActivity.class);
        View other = tab(screen, PhotoLikeSenderOtherFragment.class);
        assertEquals(0, ((RecyclerView) other.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, other.findViewById(R.id.nocount).getVisibility());
    }
}

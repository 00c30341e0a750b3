/*
 * Robolectric tests of the home screen: its showcase grid and two buttons, and the dialog shown
 * for a payment extra. The signed-in member can, registered as Erkek from Bolu, sees the other
 * members in the grid, which is compared with the server's showcase reply. Each started screen is
 * read through Host.started. The dialog test launches the screen with an intent that carries the
 * "Payment" extra.
 */
package com.zalterix.sevgili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private JsonObject me;

    @Before
    public void setUp() {
        Host.serve();
        me = Host.register("can", "Erkek", "Bolu");
        Host.signIn(me);
    }

    /**
     * Throws a NullPointerException if the app started no screen, which fails the test.
     */
    private static String next() {
        return Host.started().getComponent().getClassName();
    }

    /** Showcase members fill the grid, a tap opens their profile, the two buttons open their screens. */
    @Test
    public void showcaseGridAndButtons() {
        Host.register("deniz", "Kadın", "Bolu");
        Host.register("ece", "Kadın", "Ankara");
        Activity_Home screen = Host.launch(Activity_Home.class);

        // The server's showcase list is fetched directly so the grid can be compared with it entry
        // by entry.
        JsonArray held = Host.call("VitrinUser/", Host.as(me)).getAsJsonArray("VitrinList");
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        assertEquals(held.size(), grid.getAdapter().getItemCount());
        assertEquals(2, held.size());
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        // The first cell is ece from Ankara, the member registered last.
        assertEquals("Ankara", ((TextView) first.itemView.findViewById(R.id.City)).getText().toString());
        first.itemView.findViewById(R.id.Images).performClick();
        Intent profile = Host.started();
        assertEquals(UserProfilActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(held.get(0).getAsJsonObject().get("UserID").getAsString(), profile.getStringExtra("ProfilUserID"));
        // The profile intent carries the member's name as well as the UserID.
        assertEquals("ece", profile.getStringExtra("ProfilUserName"));

        screen.findViewById(R.id.btn_Search).performClick();
        assertEquals(SearchUserActivity.class.getName(), next());
        screen.findViewById(R.id.btn_NewUser).performClick();
        assertEquals(OnlineNewUserActivity.class.getName(), next());
        // Without the payment extra the screen shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The "Payment"="OK" extra that GoldActivity sends shows the gold-activated dialog. */
    @Test
    public void paymentExtraShowsDialog() {
        Intent intent = new Intent(Host.app(), Activity_Home.class).putExtra("Payment", "OK");
        Host.launch(Activity_Home.class, intent);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Gold üyeliğiniz aktif edilmiştir.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Pressing the positive button dismisses the dialog, which is checked after idling.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertFalse(dialog.isShowing());
    }
}

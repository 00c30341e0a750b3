/*
 * Robolectric tests of the profile screen. The screen loads the member's data, checks the username
 * and birthday before saving, sends changes to ProfilEdit/, and opens the phone field only to gold
 * members. Each test registers and signs in a member first, and after a save the tests read
 * ProfilEdit/ back through Host to see what the server holds.
 */
package com.zalterix.sevgili;

import static com.zalterix.sevgili.MembersTest.message;
import static com.zalterix.sevgili.MembersTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.zalterix.sevgili.helper.SessionManagement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

/** My profile (Activity_Profil_Info). */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    private JsonObject me;
    /**
     * Each test sets this when it launches the screen; field() and save() read it.
     */
    private Activity_Profil_Info screen;

    @Before
    public void setUp() {
        Host.serve();
        me = Host.register("ayse", "Kadın", "İstanbul");
        Host.signIn(me);
    }

    /** The profile loads; a picked city and a new username are saved, and the server holds both. */
    @Test
    public void loadAndSave() {
        screen = Host.launch(Activity_Profil_Info.class);
        assertEquals("ayse", field(R.id.Username).getText().toString());
        // The registered member's birthday and city are shown as loaded from the server.
        assertEquals("01/01/1990", field(R.id.Birthday).getText().toString());
        assertEquals("İstanbul", field(R.id.City).getText().toString());
        field(R.id.City).performClick();
        AlertDialog cities = (AlertDialog) ShadowDialog.getLatestDialog();
        // The city dialog lists config.CityList in order, so the index of Ankara in that array is
        // the item to click.
        shadowOf(cities.getListView()).performItemClick(Arrays.asList(config.CityList).indexOf("Ankara"));
        assertEquals("Ankara", field(R.id.City).getText().toString());
        field(R.id.Username).setText("ayse_k");
        save();
        assertEquals(screen.getString(R.string.ProfilEditSuccess), ShadowToast.getTextOfLatestToast());
        JsonObject held = Host.call("ProfilEdit/", Host.as(me));
        assertEquals("ayse_k", held.get("Username").getAsString());
        assertEquals("Ankara", held.get("City").getAsString());
        // The new username is also written to the session.
        assertEquals("ayse_k", new SessionManagement(screen).isUsername());
    }

    /** The save checks: empty, over 15 characters, 6 digits, under 18 are refused before sending; a taken username by the server, with the error toast. */
    @Test
    public void saveChecks() {
        Host.register("mehmet", "Erkek", "Ankara");
        screen = Host.launch(Activity_Profil_Info.class);
        EditText name = field(R.id.Username);
        EditText birthday = field(R.id.Birthday);
        // Each value is refused before sending: an empty name, 16 characters where 15 is the most,
        // and six digits in a row.
        for (String bad : new String[] {"", "abcdefghijklmnop", "ali123456"}) {
            name.setText(bad);
            save();
            assertNotNull(bad, name.getError());
            assertEquals("Lütfen zorunlu alanları doldurun", ShadowToast.getTextOfLatestToast());
        }
        // Five digits pass the name check, but a birthday 17 years back fails the age check, so
        // the server keeps the old name.
        name.setText("ali12345");
        birthday.setText("01/01/" + (LocalDate.now().getYear() - 17));
        save();
        assertNull(name.getError());
        assertEquals(screen.getString(R.string.ProfilEdit_Error_BirthdaySize), String.valueOf(birthday.getError()));
        assertEquals("ayse", Host.call("ProfilEdit/", Host.as(me)).get("Username").getAsString());

        name.setText("mehmet");
        // January 1 of the year 18 years back makes the member at least 18 on any date, so the
        // birthday passes; the server then refuses the taken name mehmet.
        birthday.setText("01/01/" + (LocalDate.now().getYear() - 18));
        save();
        assertNull(birthday.getError());
        assertEquals(screen.getString(R.string.Error_TryAgain), ShadowToast.getTextOfLatestToast());
        assertEquals("ayse", Host.call("ProfilEdit/", Host.as(me)).get("Username").getAsString());
    }

    /** The phone field: a standard member can't type in it and is offered gold; a gold member's number is saved. */
    @Test
    public void phoneGatedForStandardMembers() {
        screen = Host.launch(Activity_Profil_Info.class);
        // A standard member's phone field takes no focus, and a click on it brings the gold
        // prompt.
        assertFalse(field(R.id.Phone).isFocusable());
        field(R.id.Phone).performClick();
        assertEquals("Profilinizde telefon numaranızı yayınlayabilmek için gold üye olmalısınız.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(GoldActivity.class.getName(), Host.started().getComponent().getClassName());

        MembersTest.gold(me);
        // The screen is launched again after the upgrade, so it reads the gold status anew.
        screen = Host.launch(Activity_Profil_Info.class);
        assertTrue(field(R.id.Phone).isFocusable());
        field(R.id.Phone).setText("05551234567");
        save();
        assertEquals("05551234567", Host.call("ProfilEdit/", Host.as(me)).get("Phone").getAsString());
    }

    /** Error status: the load and the save fail without a crash or a dialog left up; an empty birthday opens the picker and is refused on save. */
    @Test
    public void failuresAndEmptyBirthday() {
        // With the load failing, the birthday stays empty; a click on it opens the date picker,
        // and a save marks it with an error.
        Host.failWith(500);
        screen = Host.launch(Activity_Profil_Info.class);
        field(R.id.Birthday).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        field(R.id.Username).setText("ayse");
        save();
        assertNotNull(field(R.id.Birthday).getError());
        field(R.id.Birthday).setText("01/01/1990");
        save();
        // No dialog is left showing after the failed save.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    /**
     * Idles after the click so the save's reply is handled before the checks.
     */
    private void save() {
        screen.findViewById(R.id.btn_profilesave).performClick();
        Host.idle();
    }
}

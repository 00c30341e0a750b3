/*
 * Robolectric tests for RegisterActivity. The form is filled either directly or through its gender
 * and city list dialogs and its date picker, and then the register button is pressed. Each test
 * checks the outcome in the started screen, the field errors, the toasts, and what the server and
 * SessionManagement then hold. setUp starts the server and launches a fresh screen for each test;
 * fill(), pick() and error() are the shared steps for writing fields, choosing a dialog item and
 * reading a field's error text.
 */
package com.zalterix.sevgili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalterix.sevgili.helper.SessionManagement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private RegisterActivity screen;

    @Before
    public void setUp() {
        Host.serve();
        screen = Host.launch(RegisterActivity.class);
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    private void fill(String name, String email, String password, String gender, String city, String birthday) {
        field(R.id.input_username).setText(name);
        field(R.id.input_email).setText(email);
        field(R.id.input_password).setText(password);
        field(R.id.input_gender).setText(gender);
        field(R.id.input_city).setText(city);
        field(R.id.input_Birthday).setText(birthday);
    }

    /**
     * Clicks the field to open its list dialog, picks the item at that index and asserts the
     * dialog closed. Below, index 1 on gender gives "Kadın" and index 2 on city gives "İzmir".
     */
    private void pick(int id, int item) {
        field(id).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        assertFalse(dialog.isShowing());
    }

    /**
     * Returns null when the field has no error, so asserts can check for both an absent and a
     * present message.
     */
    private static String error(EditText field) {
        return field.getError() == null ? null : field.getError().toString();
    }

    /** A full sign-up through the pickers creates the member and opens the photo screen. */
    @Test
    public void registersThroughPickers() {
        // The agreement text opens hizmet2. Reading that start here clears it, so the later
        // Host.started() sees the photo screen.
        screen.findViewById(R.id.sozlesmetext).performClick();
        assertEquals(hizmet2.class.getName(), Host.started().getComponent().getClassName());

        field(R.id.input_username).setText("zeynep");
        field(R.id.input_email).setText("zeynep@test.tr");
        field(R.id.input_password).setText("gizli1");
        pick(R.id.input_gender, 1);
        pick(R.id.input_city, 2);
        field(R.id.input_Birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so (1995, 4, 7) is shown as day/month/year
        // "07/05/1995".
        date.updateDate(1995, 4, 7);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("Kadın", field(R.id.input_gender).getText().toString());
        assertEquals("İzmir", field(R.id.input_city).getText().toString());
        assertEquals("07/05/1995", field(R.id.input_Birthday).getText().toString());
        ((CheckBox) screen.findViewById(R.id.uyeliksozlesmesi)).setChecked(true);
        screen.findViewById(R.id.btn_Register).performClick();
        Host.idle();

        assertEquals(Activity_Profil_Photo.class.getName(), Host.started().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Reads the stored UserID and key back from the session and asks the server for the
        // member's own details, which shows the registration reached the server. It then logs in
        // with the chosen e-mail and password.
        SessionManagement session = new SessionManagement(Host.app());
        JsonObject detail = new JsonObject();
        detail.addProperty("UserID", session.isUserID());
        detail.addProperty("SecurityKey", session.SecyrityKey());
        detail.addProperty("ProfilUserID", session.isUserID());
        JsonObject held = Host.call("UserDetail/", detail);
        assertEquals("zeynep", held.get("Username").getAsString());
        assertEquals("İzmir", held.get("City").getAsString());
        JsonObject login = new JsonObject();
        login.addProperty("Email", "zeynep@test.tr");
        login.addProperty("Password", "gizli1");
        assertTrue(Host.call("Login/", login).get("Status").getAsBoolean());
    }

    /** Leaving during the pause after a sign-up still stores the key, and the closed screen opens nothing. */
    @Test
    public void leftDuringPause() throws InterruptedException {
        // Password "1234" is four characters, the minimum that the field check accepts.
        fill("zeynep", "zeynep@test.tr", "1234", "Kadın", "İzmir", "07/05/1995");
        ((CheckBox) screen.findViewById(R.id.uyeliksozlesmesi)).setChecked(true);
        screen.findViewById(R.id.btn_Register).performClick();
        SessionManagement session = new SessionManagement(Host.app());
        // Waits in real time, pumping the main looper between sleeps, until the session reports
        // logged in; a single idle is not relied on here.
        while (!session.isLoggedIn()) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Finishing the screen at this point must leave no activity started, while the key is
        // already stored.
        screen.finish();
        Host.idle();
        assertNull(Host.started());
        assertNotNull(session.SecyrityKey());
    }

    /** Each field check puts its message on its field, and nothing is sent while one fails. */
    @Test
    public void fieldChecks() {
        // All fields are bad and the agreement is unchecked. The agreement toast shows, and every
        // other field gets its message except the empty username, which has none yet.
        fill("", "ab", "123", "", "", "");
        screen.findViewById(R.id.btn_Register).performClick();
        assertEquals("Üyelik sözleşmesini kabul etmeniz gerekmektedir.", ShadowToast.getTextOfLatestToast());
        assertNull(error(field(R.id.input_username)));
        assertEquals("Geçerli Mail adresinizi giriniz", error(field(R.id.input_email)));
        assertEquals("Şifreniz en az 4 karakterli olmalıdır", error(field(R.id.input_password)));
        assertEquals("Lütfen Cinsiyetinizi Seçiniz", error(field(R.id.input_gender)));
        assertEquals("Lütfen Şehrinizi Seçiniz", error(field(R.id.input_city)));
        assertEquals("Lütfen Doğum Tarihinizi Giriniz", error(field(R.id.input_Birthday)));

        ((CheckBox) screen.findViewById(R.id.uyeliksozlesmesi)).setChecked(true);
        screen.findViewById(R.id.btn_Register).performClick();
        assertEquals("Kullanıcı Adınız Boş olamaz", error(field(R.id.input_username)));

        // Now only the username fails, because of the @. The other errors clear, and the login
        // below fails, so nothing was registered.
        fill("a@b", "a@b.tr", "1234", "Erkek", "Bolu", "01/01/1990");
        screen.findViewById(R.id.btn_Register).performClick();
        assertEquals("Kullanıcı Adınızda @ işareti olamaz", error(field(R.id.input_username)));
        assertNull(error(field(R.id.input_email)));
        assertNull(error(field(R.id.input_password)));
        assertNull(error(field(R.id.input_gender)));
        Host.idle();
        assertNull(Host.started());
        // The button is enabled again after a refused attempt, so the user can try again.
        assertTrue(screen.findViewById(R.id.btn_Register).isEnabled());
        JsonObject login = new JsonObject();
        login.addProperty("Email", "a@b.tr");
        login.addProperty("Password", "1234");
        assertFalse(Host.call("Login/", login).get("Status").getAsBoolean());
    }

    /** A server refusal (e-mail taken) shows the server's Error and lets the user try again. */
    @Test
    public void duplicateEmailShowsServerError() {
        // Registers a member whose e-mail address the form below repeats, so the server refuses
        // it.
        Host.register("ali", "Erkek", "Bolu");
        fill("ali2", "ali@test.tr", "1234", "Erkek", "Bolu", "01/01/1990");
        ((CheckBox) screen.findViewById(R.id.uyeliksozlesmesi)).setChecked(true);
        screen.findViewById(R.id.btn_Register).performClick();
        Host.idle();

        // The toast text is the server's Error message; no screen opens and the session stays
        // logged out.
        assertEquals("Bu e-posta adresi zaten kayıtlı.", ShadowToast.getTextOfLatestToast());
        assertNull(Host.started());
        assertTrue(screen.findViewById(R.id.btn_Register).isEnabled());
        assertFalse(new SessionManagement(Host.app()).isLoggedIn());
    }
}

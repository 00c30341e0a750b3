/*
 * Robolectric tests of LoginActivity. Each test registers a member through Host, launches the
 * login screen, then drives it through logIn, which fills both fields, clicks the button and idles
 * before the checks. Results are read from the session, the latest toast, the field errors and the
 * activities Host reports as next or started.
 */
package com.zalterix.sevgili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalterix.sevgili.helper.SessionManagement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity screen;
    private JsonObject member;

    @Before
    public void setUp() {
        Host.serve();
        member = Host.register("elif", "Kadın", "Bursa");
        screen = Host.launch(LoginActivity.class);
    }

    private void logIn(String email, String password) {
        ((EditText) screen.findViewById(R.id.input_email)).setText(email);
        ((EditText) screen.findViewById(R.id.input_password)).setText(password);
        screen.findViewById(R.id.btn_Login).performClick();
        // Idling after the click lets the login reply be handled before the caller asserts on the
        // session or the next screen.
        Host.idle();
    }

    private String error(int id) {
        // getError() is null when the field carries no error, so a field that passes reads as null
        // here, not as an empty string.
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** E-mail and password store the session and go on through LoadingActivity to Home. */
    @Test
    public void logsInAndGoesHome() throws Exception {
        logIn("elif@test.tr", "1234");

        SessionManagement session = new SessionManagement(Host.app());
        assertTrue(session.isLoggedIn());
        assertEquals(member.get("UserID").getAsString(), session.isUserID());
        assertEquals("elif", session.isUsername());
        assertTrue(screen.isFinishing());
        // The login screen opens LoadingActivity, and the last started intent then names
        // Activity_Home.
        assertEquals(LoadingActivity.class, Host.next().getClass());
        assertEquals(Activity_Home.class.getName(), Host.started().getComponent().getClassName());
        // A UserCount/ call built from the session's UserID and key answers with the registered
        // gender, which shows the stored key is accepted by the server.
        JsonObject count = new JsonObject();
        count.addProperty("UserID", session.isUserID());
        count.addProperty("SecurityKey", session.SecyrityKey());
        assertEquals("Kadın", Host.call("UserCount/", count).get("Gender").getAsString());
    }

    /** A wrong password shows the server's Error, stores nothing and lets the user retry. */
    @Test
    public void wrongPasswordShowsServerError() {
        logIn("elif@test.tr", "9999");

        assertEquals("E-posta adresi veya şifre hatalı.", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManagement(Host.app()).isLoggedIn());
        assertNull(Host.started());
        // The button is enabled again, so the user can retry.
        assertTrue(screen.findViewById(R.id.btn_Login).isEnabled());
    }

    /** The e-mail and password checks mark their fields and send nothing; the link opens sign-up. */
    @Test
    public void fieldChecksAndRegisterLink() {
        // Both checks fail: "elif" is not an e-mail address, and "123" is one character short of
        // the four required.
        logIn("elif", "123");
        assertEquals("Geçerli Mail adresinizi giriniz", error(R.id.input_email));
        assertEquals("Şifreniz en az 4 karakterli olmalıdır", error(R.id.input_password));
        assertNull(ShadowToast.getTextOfLatestToast());

        // A valid address clears the e-mail error, while the empty password still fails.
        logIn("elif@test.tr", "");
        assertNull(error(R.id.input_email));
        assertEquals("Şifreniz en az 4 karakterli olmalıdır", error(R.id.input_password));
        assertNull(Host.started());
        assertEquals("Kadın", Host.call("UserCount/", Host.as(member)).get("Gender").getAsString());

        // The sign-up link opens RegisterActivity and finishes the login screen.
        screen.findViewById(R.id.link_Register).performClick();
        assertEquals(RegisterActivity.class.getName(), Host.started().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}

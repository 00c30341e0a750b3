/*
 * Robolectric tests of the help centre: the list of my requests, the form for a new request and
 * the thread of a request. The signed-in member drives the screens through helpers that fill in
 * the form and send replies. Host.next launches each screen that the app starts. A direct call to
 * the server's NewHelp handler then confirms what was stored. The last test makes every request
 * fail before any screen opens.
 */
package com.zalterix.sevgili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    private JsonObject ali;

    @Before
    public void setUp() {
        Host.serve();
        ali = Host.register("ali", "Erkek", "Ankara");
        Host.signIn(ali);
    }

    private JsonArray help(String action, String helpId) {
        JsonObject data = Host.as(ali);
        data.addProperty("Action", action);
        data.addProperty("HelpID", helpId);
        // NewHelp answers with a JSON array rather than an object, so this parses the handler's
        // reply itself instead of using Host.call.
        return JsonParser.parseString(Host.server.handle("NewHelp/", data.toString())).getAsJsonArray();
    }

    private static int count(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /**
     * Index 0 of the subject spinner is the prompt entry that the form refuses.
     */
    private static void create(NewHelpCreateActivity form, int subject, String text) {
        ((Spinner) form.findViewById(R.id.SelectKonu)).setSelection(subject);
        // Idling lets the spinner's selection take effect before the form is submitted.
        Host.idle();
        ((EditText) form.findViewById(R.id.Aciklama)).setText(text);
        form.findViewById(R.id.newHelpCreate).performClick();
        Host.idle();
    }

    private static void reply(HelpReadActivity thread, String text) {
        // The message field is looked up in the send button's parent view.
        View send = thread.findViewById(R.id.btn_send);
        ((EditText) ((ViewGroup) send.getParent()).findViewById(R.id.message)).setText(text);
        send.performClick();
        Host.idle();
    }

    /** Create a request, read and answer its thread, find it among my requests. */
    @Test
    public void helpCentre() throws Exception {
        HelpcenterActivity centre = Host.launch(HelpcenterActivity.class);
        assertEquals(0, count(centre));
        centre.findViewById(R.id.NewHelpCreate).performClick();
        NewHelpCreateActivity form = (NewHelpCreateActivity) Host.next();
        create(form, 1, "Ödemem görünmüyor");
        // A valid form starts the thread screen, whose HelpID extra names the new request.
        HelpReadActivity thread = (HelpReadActivity) Host.next();
        String helpId = thread.getIntent().getStringExtra("HelpID");
        // Subject index 1 is stored with the title "Ödeme Durumları".
        assertEquals("Ödeme Durumları", help("List", null).get(0).getAsJsonObject().get("Title").getAsString());
        // The thread opens with the request's own text as its single message.
        assertEquals(1, count(thread));

        reply(thread, "Dekont ekledim");
        assertEquals(2, count(thread));
        JsonArray held = help("MessageList", helpId);
        assertEquals(2, held.size());
        // The reply is stored after the opening text, at index 1.
        assertEquals("Dekont ekledim", held.get(1).getAsJsonObject().get("Description").getAsString());

        // The centre is launched again so that it reloads the list, which now holds the new
        // request.
        centre = Host.launch(HelpcenterActivity.class);
        assertEquals(1, count(centre));
        View row = Host.row(centre.findViewById(R.id.recycler_view), 0);
        assertEquals("Ödeme Durumları", ((TextView) row.findViewById(R.id.Subject)).getText().toString());
        row.findViewById(R.id.CardViewHelp).performClick();
        Intent open = Host.started();
        assertEquals(HelpReadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(helpId, open.getStringExtra("HelpID"));
    }

    /** The form refuses the prompt subject or an empty text, and a blank reply sends nothing. */
    @Test
    public void refusals() throws Exception {
        NewHelpCreateActivity form = Host.launch(NewHelpCreateActivity.class);
        create(form, 0, "Bir sorum var");
        assertEquals("Lütfen tüm alanları doldurun", ShadowToast.getTextOfLatestToast());
        create(form, 2, "");
        // The empty text is refused with a second toast, making 2 in total.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(Host.started());
        assertEquals(0, help("List", null).size());

        create(form, 3, "Hesabım");
        HelpReadActivity thread = (HelpReadActivity) Host.next();
        // A reply of only spaces counts as blank: both the screen and the server keep 1 message.
        reply(thread, "   ");
        assertEquals(1, count(thread));
        assertEquals(1, help("MessageList", thread.getIntent().getStringExtra("HelpID")).size());
    }

    /** An error status on my requests, on creating one, on a thread and on a reply: no crash, no thread opened. */
    @Test
    public void errorStatus() {
        // The failure is set before any screen opens, so the list, the form, the thread and the
        // reply all get the 500 status.
        Host.failWith(500);
        assertEquals(0, count(Host.launch(HelpcenterActivity.class)));
        create(Host.launch(NewHelpCreateActivity.class), 1, "Ödemem görünmüyor");
        assertNull(Host.started());
        HelpReadActivity thread = Host.launch(HelpReadActivity.class, new Intent(Host.app(), HelpReadActivity.class).putExtra("HelpID", "1"));
        reply(thread, "Dekont ekledim");
        assertEquals(0, count(thread));
    }
}

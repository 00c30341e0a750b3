package com.zalterix.sevgili;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.network.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;

import backend.BackendServer;
import com.sun.net.httpserver.HttpServer;
import okhttp3.OkHttpClient;

/**
 * Plays the host system's part for the tests and the start: runs the replacement server on
 * 127.0.0.1 and points the app at it, reports the screen on top as the running task, launches
 * the screens that the app starts and idles the main looper until the replies have landed.
 */
public final class Host {
    /**
     * Static, so it is shared by all tests in the JVM; serve() stops the previous one.
     */
    public static BackendServer server;
    private static HttpServer failing;

    public static BackendServer serve() {
        if (server != null) {
            server.stop();
        }
        // Port 0 lets the system pick a free port.
        server = BackendServer.start(0);
        online();
        return server;
    }

    /** Points the app back at the replacement server. */
    public static void online() {
        // A failing server from failWith is stopped first, so online() also undoes failWith and
        // offline.
        if (failing != null) {
            failing.stop(0);
            failing = null;
        }
        System.setProperty("sevgili.baseUrl", server.baseUrl());
    }

    /** Points the app at a local server that answers every request with this HTTP status and no body. */
    public static void failWith(int status) {
        try {
            // online() first stops any failing server from an earlier call.
            online();
            failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            failing.createContext("/", exchange -> {
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            });
            failing.start();
            // The trailing slash keeps relative paths such as "Register/" under the base.
            System.setProperty("sevgili.baseUrl", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Points the app at a closed port on this machine, so every request fails in transport. */
    public static void offline() {
        online();
        // The socket is closed when the try ends, so the port has no listener and connections are
        // refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("sevgili.baseUrl", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Sends one request to the server as the app would, and returns its reply. */
    public static JsonObject call(String path, JsonObject data) {
        // Goes straight to the handler without HTTP and without the failing or offline settings;
        // the reply must be a JSON object.
        return JsonParser.parseString(server.handle(path, data.toString())).getAsJsonObject();
    }

    /** Registers a member on the server (password "1234", e-mail name@test.tr) and returns the reply. */
    public static JsonObject register(String name, String gender, String city) {
        JsonObject data = new JsonObject();
        data.addProperty("Username", name);
        data.addProperty("Email", name + "@test.tr");
        data.addProperty("Password", "1234");
        data.addProperty("Gender", gender);
        data.addProperty("Birthday", "01/01/1990");
        data.addProperty("City", city);
        // The reply is used as the member, so it must carry Username, Email, UserID and
        // SecurityKey for signIn and as.
        data.addProperty("SecurityKey", name + "-key");
        data.addProperty("Action", "Register");
        return call("Register/", data);
    }

    /** Stores the session of a registered member, as the log-in screen does. */
    public static SessionManagement signIn(JsonObject member) {
        SessionManagement session = new SessionManagement(app());
        session.createLoginSession(member.get("Username").getAsString(), member.get("Email").getAsString(),
                member.get("UserID").getAsString());
        session.SecyrityKeyUpdate(member.get("SecurityKey").getAsString());
        // Every sign-in starts with Gold "0" in the session, whatever the server holds.
        session.GOldUpdate("0");
        return session;
    }

    /** The UserID and SecurityKey of a member, the start of most requests. */
    public static JsonObject as(JsonObject member) {
        JsonObject data = new JsonObject();
        data.addProperty("UserID", member.get("UserID").getAsString());
        data.addProperty("SecurityKey", member.get("SecurityKey").getAsString());
        return data;
    }

    /** Makes a member gold on the server (a month's membership) and returns the GoldStatus it answers. */
    public static String gold(JsonObject member) {
        JsonObject data = as(member);
        data.addProperty("Type", "success");
        data.addProperty("SkuID", "gold_1_ay");
        return call("GoldUpdate/", data).get("Time").getAsString();
    }

    /** The row view at a position, once the list is laid out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        // The list is measured and laid out by hand so view holders exist; a position beyond the
        // visible rows has no holder and throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(app(), screen));
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // Reports the launched screen as the top of the running task for code that asks the
        // ActivityManager.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), screen);
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        // setup() takes the screen through create, start and resume before the idle lets its first
        // requests finish.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The intent of the next screen that the app started, or null. */
    public static Intent started() {
        // Each call consumes one started intent, so calling it twice returns the next one or null.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Launches the next screen that the app started, as the system would, or returns null. */
    @SuppressWarnings("unchecked")
    public static Activity next() throws ClassNotFoundException {
        Intent intent = started();
        // An intent without a component cannot be launched here, so it is treated as nothing
        // started.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Runs the main looper, delayed work included, until no request is in flight for a while. */
    public static void idle() {
        okhttp3.Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        // Gives up after 20 seconds even if requests keep running.
        long end = System.currentTimeMillis() + 20000;
        // Needs four quiet rounds in a row, because a reply can start another request; each round
        // moves the looper clock 500 ms, so delayed posts run too.
        for (int quiet = 0; quiet < 4 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
                quiet = 0;
                try {
                    // A real sleep lets OkHttp's threads make progress while the looper is not
                    // driven.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            } else {
                quiet++;
            }
        }
    }
}

/*
 * Startup screen that decides where the app goes next. Offline devices go to the no-network
 * screen, and a missing stored security key goes to login; otherwise a silent login request is
 * sent with the device ID, token and key. A successful login stores the user and the returned key,
 * then after a 1.2 second pause a second request fetches counters and status that are saved into
 * the session before the home screen opens. A false login status leads to login, while a failed
 * call or a missing body on either request opens the no-network screen. The status bar is made
 * transparent before the layout is set.
 */
package com.zalterix.sevgili;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zalterix.sevgili.helper.ConnectivityHelper;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelCount;
import com.zalterix.sevgili.model.ModelLogin;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.zalterix.sevgili.util.NotificationUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LoadingActivity extends AppCompatActivity {
    SessionManagement session;
    private static final String TAG = "LoadingActivity";
    LinearLayout linearicon;
    ImageView rotateImage;


    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ConnectivityHelper.isConnectedToNetwork(getApplicationContext())) {
            startActivity(new Intent(LoadingActivity.this, NoNetworkActivity.class));
            finish();
            // Returning here keeps the session, window and layout setup from running on an
            // activity that finish() is already closing.
            return;
        }

        session = new SessionManagement(getApplicationContext());
        // Window flags and the status bar colour are set before setContentView inflates the
        // layout.
        transparentToolbar();
        setContentView(R.layout.activity_loading);

        rotateImage = findViewById(R.id.icon);
        linearicon = findViewById(R.id.linearicon);


        // Only a null key counts as missing; any stored key is sent to the server to be checked.
        if (session.SecyrityKey() == null) {
            GoLogin();
        } else {
            LoginCheckorRegister();
        }
    }


    /**
     * finish() takes this screen off the back stack, so Back from login does not return to the
     * loading screen.
     */
    public void GoLogin() {
        Intent firstIntent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(firstIntent);
        finish();
    }


    /**
     * Computes a SHA digest of each signing certificate, Base64-encodes and logs it, and returns
     * the encoding of the last one; if the package lookup or the digest algorithm fails, the
     * exception is ignored and key is returned as initialised.
     */
    @SuppressLint("PackageManagerGetSignatures")
    public String hashkey(final Context context) {

        String key = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (final Signature signature : info.signatures) {
                // A new digest object per signature keeps bytes from one certificate out of the
                // next one's hash.
                final MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                // digest() resets the digest, so take it only once
                final byte[] digest = messageDigest.digest();
                Log.e("KeyHash:", Base64.encodeToString(digest, Base64.DEFAULT));
                // Base64.DEFAULT adds a line break at the end of the encoded string.
                key = Base64.encodeToString(digest, Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
        }
        return key;

    }


    /**
     * API 19 and 20 get the translucent status flag, every version from 19 lays content out behind
     * the status bar, and from 21 the translucent flag is cleared and the bar is coloured
     * transparent instead; on API 23 the second and third blocks run, on API 19 the first two.
     */
    private void transparentToolbar() {

        // KitKat
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }

        // KitKat and Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the layout extend under the status bar
            // while the insets it reports stay fixed.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        //Lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            window.setStatusBarColor(Color.TRANSPARENT);

        }
    }

    /**
     * Sets or clears the given bits in the window flags: with flags 0b0110 and bits 0b0100, on
     * keeps 0b0110 and off gives 0b0010.
     */
    private void setWindowFlag(final Activity activity, final int bits, boolean on) {
        final Window win = activity.getWindow();
        final WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // setAttributes is the step that makes the window apply the changed flags.
        win.setAttributes(winParams);
    }


    /**
     * Sends the stored Android ID, token and security key with Action "Login" as one JSON string.
     */
    private void LoginCheckorRegister() {
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("AndroidID", session.GetAndroidID());
        jsonBody.addProperty("Action", "Login");
        jsonBody.addProperty("Token", session.isToken());
        jsonBody.addProperty("SecurityKey", session.SecyrityKey());
        Gson gson = new Gson();
        String jsonData = gson.toJson(jsonBody);
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelLogin> call = service.PostLogin(jsonData);
        call.enqueue(new Callback<ModelLogin>() {
            @Override
            public void onResponse(Call<ModelLogin> call, retrofit2.Response<ModelLogin> response) {
                // A reply without a body, such as an error status, goes to onFailure and so also
                // ends at the no-network screen.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                boolean status = response.body().getStatus();
                String UserID = response.body().getUserID();
                String Username = response.body().getUsername();
                String Email = response.body().getEmail();
                if (status) {
                    // The session is stored before UserCountCheck is scheduled because the delayed
                    // step sends its request only while session.isLoggedIn() is true.
                    session.createLoginSession(Username, Email, UserID);
                    session.SecyrityKeyUpdate(response.body().getSecurityKey());
                    // The key from the response is passed straight on rather than read back from
                    // the session.
                    UserCountCheck(UserID, response.body().getSecurityKey());
                } else {
                    // A false status sends the user to the login screen and closes this one.
                    GoLogin();
                }
            }

            @Override
            public void onFailure(Call<ModelLogin> call, Throwable t) {
                // A failed silent login opens the no-connection screen instead of staying here.
                startActivity(new Intent(LoadingActivity.this, NoNetworkActivity.class));
                finish();
            }
        });
    }


    /**
     * Waits 1200 ms on the calling thread, here the main thread where Retrofit delivers callbacks
     * on Android. It then posts the user ID, key, app version code, Android ID and token. If the
     * session is not logged in when the delay ends, no request is sent and no other screen is
     * opened.
     */
    private void UserCountCheck(final String UserID, final String UserKey) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (session.isLoggedIn()) {
                    JsonObject jsonBody = new JsonObject();
                    jsonBody.addProperty("UserID", UserID);
                    jsonBody.addProperty("SecurityKey", UserKey);
                    // VERSION_CODE is an int, so it is added as a JSON number.
                    jsonBody.addProperty("AppVersion", BuildConfig.VERSION_CODE);
                    jsonBody.addProperty("AndroidID", session.GetAndroidID());
                    jsonBody.addProperty("Token", session.isToken());
                    Gson gson = new Gson();
                    String jsonData = gson.toJson(jsonBody);
                    ApiInterface service = ApiClient.getClient().create(ApiInterface.class);
                    Call<ModelCount> call = service.UserCount(jsonData);
                    call.enqueue(new retrofit2.Callback<ModelCount>() {
                        @Override
                        public void onResponse(Call<ModelCount> call, Response<ModelCount> response) {
                            if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }

                            // Counters
                            session.UpdateVisitorCount(response.body().getVisitorCount());
                            session.UpdateMessageCount(response.body().getMessageCount());
                            session.UpdateGiftCount(response.body().getGiftCount());
                            session.UpdatePhotoLike(response.body().getPhotoLike());
                            session.UpdatePendingCount(response.body().getPendingCount());
                            session.GOldUpdate(response.body().getGoldStatus());
                            session.GenderUpdate(response.body().getGender());
                            session.PhotoUpdate(response.body().getPhoto());
                            session.UpdateCredit(response.body().getCredit());
                            // Notifications are cleared only on this successful path, never when a
                            // request fails.
                            NotificationUtils.clearNotifications(getApplicationContext());
                            Intent firstIntent = new Intent(getApplicationContext(), Activity_Home.class);
                            startActivity(firstIntent);
                            // finish() keeps the loading screen off the back stack once home is
                            // shown.
                            finish();
                        }

                        @Override
                        public void onFailure(Call<ModelCount> call, Throwable t) {
                            // A failed or bodiless count request replaces this screen with the
                            // no-network screen, the same as a failed login.
                            startActivity(new Intent(LoadingActivity.this, NoNetworkActivity.class));
                            finish();
                        }
                    });
                }
            }
        }, 1200L);
    }


}

/*
 * Acts as a routing screen opened from a notification: it clears shown notifications, refreshes
 * the session's counters from the server and forwards to the screen named by the GoPage extra.
 * onCreate reads GoPage and starts the UserCount request. onResume then starts the target by
 * matching GoPage against fixed class names, falling back to Activity_Home. The counter reply only
 * writes to the session, so forwarding does not wait for it.
 */
package com.zalterix.sevgili;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zalterix.sevgili.helper.ConnectivityHelper;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelCount;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.zalterix.sevgili.util.NotificationUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class NotifGoActivity extends AppCompatActivity {

    SessionManagement session;
    /**
     * Counts onResume calls; a value above one means this screen has been shown again, for example
     * after returning from the target.
     */
    private Integer Start = 0;
    String GoPage;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        if(!ConnectivityHelper.isConnectedToNetwork(getApplicationContext())){
            Intent mainIntent = new Intent(NotifGoActivity.this, NoNetworkActivity.class);
            NotifGoActivity.this.startActivity(mainIntent);
        }

        session = new SessionManagement(getApplicationContext());
        NotificationUtils.clearNotifications(getApplicationContext());

        Intent thisIntent = getIntent();
        GoPage = thisIntent.getStringExtra("GoPage");

        CheckInfos();

    }


    @Override
    public void onResume() {
        super.onResume();
        // On the first resume Start becomes 1 and only the GoPage target opens. On later resumes
        // Start is 2 or more, so Activity_Home is started and then the GoPage target as well.
        Start += 1;
        if (Start > 1) { startActivity(new Intent(NotifGoActivity.this, Activity_Home.class)); }

        // GoPage is matched by exact string, and any name not listed goes to Activity_Home.
        if(GoPage.equals("ChatRoomActivity")){
            startActivity(new Intent(NotifGoActivity.this, ChatRoomActivity.class));}
        else if(GoPage.equals("MyProfilVisitor")){
            startActivity(new Intent(NotifGoActivity.this, MyProfilVisitor.class));}
        else if(GoPage.equals("FriendsActionActivity")){
            startActivity(new Intent(NotifGoActivity.this, FriendsActionActivity.class));}
        else if(GoPage.equals("GelenHediyeler")){
            startActivity(new Intent(NotifGoActivity.this, GelenHediyeler.class));}
        else if(GoPage.equals("PhotoLikeActivity")){
            startActivity(new Intent(NotifGoActivity.this, PhotoLikeActivity.class));}
        else if(GoPage.equals("HelpcenterActivity")){
            startActivity(new Intent(NotifGoActivity.this, HelpcenterActivity.class));}
        else{
            startActivity(new Intent(NotifGoActivity.this, Activity_Home.class));
        }

    }


    private void CheckInfos() {

        JsonObject json = new JsonObject();
        json.addProperty("UserID", session.isUserID());
        json.addProperty("SecurityKey", session.SecyrityKey());
        // Sends the build's version code and the stored token along with the user ID and key.
        json.addProperty("AppVersion", BuildConfig.VERSION_CODE);
        json.addProperty("Token", session.isToken());
        String inputData = new Gson().toJson(json);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        final Call<ModelCount> call = apiService.UserCount(inputData);
        call.enqueue(new Callback<ModelCount>() {
            @Override
            public void onResponse(@NonNull Call<ModelCount> call,@NonNull Response<ModelCount> response) {
                // A null body goes to onFailure, which does nothing, so the stored counters keep
                // their previous values.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Each counter and profile value from the reply overwrites the session copy;
                // MyProfilVisitor resets the visitor count written here when it opens.
                session.UpdateVisitorCount(response.body().getVisitorCount());
                session.UpdateMessageCount(response.body().getMessageCount());
                session.UpdateGiftCount(response.body().getGiftCount());
                session.UpdatePhotoLike(response.body().getPhotoLike());
                session.UpdatePendingCount(response.body().getPendingCount());
                session.GOldUpdate(response.body().getGoldStatus());
                session.GenderUpdate(response.body().getGender());
                session.PhotoUpdate(response.body().getPhoto());
                session.UpdateCredit(response.body().getCredit());
            }
            @Override
            public void onFailure(@NonNull Call<ModelCount> call, @NonNull Throwable t) {
            }
        });
    }

}

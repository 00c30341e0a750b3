/*
 * Handles Firebase Cloud Messaging traffic for the app. Incoming data messages are routed by their
 * Type entry to NotificationUtils, which shows a notification for that type. A chat message that
 * arrives while a matching chat screen is on top is sent as a local broadcast instead. When the
 * registration token changes, the new token is saved in SessionManagement and, if a user is logged
 * in, reported to the TokenUpdate endpoint along with the previous token.
 */
package com.zalterix.sevgili.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalterix.sevgili.Chat;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.PostData;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.zalterix.sevgili.util.NotificationUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * This field is assigned in onNewToken before NewTokenSend reads SecyrityKey from it, so
     * NewTokenSend depends on that order.
     */
    SessionManagement session;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message without a Type entry, such as a notification-only one, is ignored.
        String type = remoteMessage.getData().get("Type");
        if (type == null) {
            return;
        }

        Log.e("Bildirim","Bİldirim geldi");
        String Title = remoteMessage.getData().get("Title");
        // The description is read from the "Aciklama" key, not a "Description" key.
        String Description = remoteMessage.getData().get("Aciklama");
        String Images = remoteMessage.getData().get("Images");


        // A Type value matching none of the branches below is dropped without any notification.
        if(type.equals("Message"))
        {
            String username = remoteMessage.getData().get("Username");
            String age = remoteMessage.getData().get("Age");
            String city = remoteMessage.getData().get("City");


            // While the app is in the background, a message always becomes a system notification.
            // The foreground checks below only run otherwise.
            if(NotificationUtils.isAppIsInBackground(getApplicationContext()))
            {

                Log.e("Data","Burda1");
                NotificationUtils.sendNotificationMessage(getApplicationContext(), Title, Description, Images);

            }
            else
            {
                // This is the short class name of the top activity, such as ".Chat", which starts
                // with a dot for activities in the app's own package.
                String CurrentActivitys=CurrentActivitys(getApplicationContext());

                String ROOMIDS=remoteMessage.getData().get("ChatRoomID");
                // an open chat screen refreshes itself instead of showing a notification
                if( (CurrentActivitys.equals(".Chat") && ROOMIDS.equals(Chat.getRoomID())) || CurrentActivitys.equals(".ChatRoomActivity"))
                {
                    // Screens that register a LocalBroadcastManager receiver for the
                    // "ChatNotification" action and read Action=Update reload their data. The
                    // broadcast stays inside this process.
                    Intent intentGCM = new Intent("ChatNotification");
                    intentGCM.putExtra("Action","Update");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intentGCM);
                }
                else
                {
                    NotificationUtils.sendNotificationMessage(getApplicationContext(), Title, Description, Images);
                }


            }

        }
        else if(type.equals("Visitor"))
        {
           // PendingFriend and SuccessFriend share one notification builder, while Visitor, Gift,
           // PhotoLike and Support each have their own.
           NotificationUtils.sendNotificationVisitor(getApplicationContext(),Title,Description,Images);
        }
        else  if(type.equals("PendingFriend") || type.equals("SuccessFriend") )//Arkadaşlık
        {
            NotificationUtils.sendNotificationFriend(getApplicationContext(),Title,Description,Images);
        }
        else  if(type.equals("Gift"))//Hediye
        {
            NotificationUtils.sendNotificationGift(getApplicationContext(),Title,Description,Images);
        }
        else  if(type.equals("PhotoLike"))//PhotoLike
        {
            NotificationUtils.sendNotificationPhotoLike(getApplicationContext(),Title,Description,Images);
        }
        else  if(type.equals("Support"))//Support
        {
            NotificationUtils.sendNotificationSupport(getApplicationContext(),Title,Description,Images);
        }

    }


    /**
     * Takes the first entry of getRunningTasks(1), which is the task currently in front, and
     * returns the short name of that task's top activity.
     */
    public static String CurrentActivitys(Context context) {

        ActivityManager.RunningTaskInfo info = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
        String activityName = info.topActivity.getShortClassName();

        return activityName;
    }

    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);


        session = new SessionManagement(getApplicationContext());
        String UserID = session.isUserID();
        // The old token is read before DeviceTokenUpdate stores the new one, so that both tokens
        // can be sent to the server.
        String OldToken = session.isToken();

        session.DeviceTokenUpdate(newToken);

        // The server is only told about the new token when a user ID is stored. Before login, the
        // token is just kept locally.
        if(!UserID.isEmpty())
        {
            NewTokenSend(OldToken,newToken,UserID);
            Log.e("NewData Send",newToken + " ");
        }

    }

    /**
     * Builds a JSON object with the old token, the new token, the user ID and the session's
     * security key. It posts the serialized object as the Data field and runs the call
     * asynchronously with enqueue.
     */
    private void NewTokenSend(String oldToken,String newToken,String UserID)
    {

        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("CurrentToken", oldToken);
        jsonObject.addProperty("NewToken", newToken);
        jsonObject.addProperty("UserID", UserID);
        jsonObject.addProperty("SecurityKey", session.SecyrityKey());

        Gson gson = new Gson();
        String postData = gson.toJson(jsonObject);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<PostData> call= apiService.TokenUpdate(postData);
        // Both callbacks are empty, so the outcome of the call is never checked and a failed
        // update is not retried.
        call.enqueue(new Callback<PostData>() {
            @Override
            public void onResponse(Call<PostData> call, Response<PostData> response) {

            }

            @Override
            public void onFailure(Call<PostData> call, Throwable t) {

            }
        });

    }


}

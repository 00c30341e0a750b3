/*
 * Runs one chat conversation. It loads the whole thread from the ChatList endpoint and sends typed
 * text through ChatSendMessage. messageArrayList is shared with ChatRoomThreadAdapter:
 * fetchChatThread clears and refills it, and sendMessage appends whatever the server returns, each
 * through addMessages. onResume registers the local broadcast receiver and publishes the room in
 * RoomID; onPause undoes both. A "ChatNotification" therefore triggers a full reload only while
 * this screen is in front.
 */
package com.zalterix.sevgili;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.sevgili.adapter.ChatRoomThreadAdapter;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ChatList;
import com.zalterix.sevgili.model.ChatList_Message;
import com.zalterix.sevgili.model.Message;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One conversation, from the extras ChatRoomID, ChatName and ChatPicture. It reloads the thread
 * when a "ChatNotification" broadcast arrives while it is in front.
 */
public class Chat extends AppCompatActivity {

    /**
     * The room of the Chat screen in front, null when none is; MyFirebaseMessagingService compares
     * it with the room of an incoming message.
     */
    private static String RoomID;
    /**
     * ChatRoomID, taken from the launch extras, is sent with every request; UserID comes from the
     * session and is both sent and handed to the adapter.
     */
    private String ChatRoomID, ChatName, ChatPicture, UserID;
    private RecyclerView recyclerView;
    private ChatRoomThreadAdapter mAdapter;
    private ArrayList<Message> messageArrayList = new ArrayList<>();
    private EditText inputMessage;
    SessionManagement session;
    /**
     * Built once in onCreate, but registered only between onResume and onPause.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    public static String getRoomID() {
        return RoomID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        session = new SessionManagement(getApplicationContext());
        session.checkLogin();
        UserID = session.isUserID();

        Intent intent = getIntent();
        ChatRoomID = intent.getStringExtra("ChatRoomID");
        ChatName = intent.getStringExtra("ChatName");
        ChatPicture = intent.getStringExtra("ChatPicture");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(ChatName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The partner's picture sits in the toolbar beside the name.
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics()));
        ImageView ChatPhoto = new ImageView(this);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(size, size);
        // The picture is a square of 36 dp with a start margin of a third of that; for example, at
        // a density of 3.0 the size is 108 px and the margin is 36 px.
        params.setMarginStart(size / 3);
        toolbar.addView(ChatPhoto, params);
        // The image is circle-cropped, and the placeholder is shown if loading fails.
        config.ImagesLoadCircle(ChatPhoto, ChatPicture);

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any matching broadcast reloads the whole thread from the server rather than
                // inserting a single message.
                if (intent.getAction().equals("ChatNotification")) {
                    fetchChatThread();
                }
            }
        };

        inputMessage = findViewById(R.id.message);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short thread at the bottom of the list, next to the input
        // box.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps this same list, so later changes only need a notify.
        mAdapter = new ChatRoomThreadAdapter(this, messageArrayList, UserID, null);
        recyclerView.setAdapter(mAdapter);
        fetchChatThread();
    }

    private void fetchChatThread() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID", UserID);
        jsonObject.addProperty("SecurityKey", session.SecyrityKey());
        jsonObject.addProperty("ChatRoomID", ChatRoomID);
        String input = new Gson().toJson(jsonObject);
        Call<ChatList> call = ApiClient.getClient().create(ApiInterface.class).ChatList(input);
        call.enqueue(new Callback<ChatList>() {
            @Override
            public void onResponse(Call<ChatList> call, Response<ChatList> response) {
                // Clearing before adding makes a reload replace the thread instead of appending a
                // second copy of it.
                messageArrayList.clear();
                addMessages(response.body().messages);
            }

            @Override
            public void onFailure(Call<ChatList> call, Throwable t) {
            }
        });
    }

    private void sendMessage() {
        String message = inputMessage.getText().toString().trim();
        // Text that is blank after trimming, such as "   ", is not sent.
        if (message.isEmpty()) {
            return;
        }
        // The box is emptied as soon as the request is built, before any reply arrives.
        inputMessage.setText("");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID", UserID);
        jsonObject.addProperty("SecurityKey", session.SecyrityKey());
        jsonObject.addProperty("ChatRoomID", ChatRoomID);
        jsonObject.addProperty("Message", message);
        jsonObject.addProperty("Type", "Text");
        String input = new Gson().toJson(jsonObject);
        Call<ChatList> call = ApiClient.getClient().create(ApiInterface.class).ChatSendMessage(input);
        call.enqueue(new Callback<ChatList>() {
            @Override
            public void onResponse(Call<ChatList> call, Response<ChatList> response) {
                // The returned messages are appended after the current thread, without clearing it
                // first.
                addMessages(response.body().messages);
            }

            @Override
            public void onFailure(Call<ChatList> call, Throwable t) {
            }
        });
    }

    /**
     * Converts each server message into a Message for the adapter, then notifies it and scrolls to
     * the newest item. The size check avoids scrolling to -1 on an empty list; with 5 items it
     * scrolls to position 4.
     */
    private void addMessages(List<ChatList_Message> messages) {
        for (ChatList_Message item : messages) {
            Message message = new Message();
            message.setMessage(item.message);
            message.setType(item.type);
            message.setCreatedAt(item.created_at);
            message.setUser(item.user);
            messageArrayList.add(message);
        }
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set together with the receiver registration, so other code sees this room only while the
        // screen is resumed.
        RoomID = ChatRoomID;
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("ChatNotification"));
    }

    @Override
    protected void onPause() {
        // Unregistering here pairs with the registration in onResume, so each register has exactly
        // one unregister.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        RoomID = null;
        super.onPause();
    }

}

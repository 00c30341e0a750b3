/*
 * Shows the signed-in user's chat rooms in a list loaded from the server, with a navigation drawer
 * for moving between screens. onCreate reads the user's ID from the session, builds an adapter
 * over chatRoomArrayList and starts the first load. fetchChatRooms rebuilds that list and
 * TotalMessage from each reply and writes the unread total back to the session. While the activity
 * is resumed, a local "ChatNotification" broadcast triggers a reload. Tapping a room opens the
 * Chat screen, and deleting one removes it from the list after the server replies and takes its
 * unread messages out of the total.
 */
package com.zalterix.sevgili;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.sevgili.adapter.ChatRoomsAdapter;
import com.zalterix.sevgili.helper.ConnectivityHelper;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.helper.SimpleDividerItemDecoration;
import com.zalterix.sevgili.model.ChatRoom;
import com.zalterix.sevgili.model.ChatRoomList;
import com.zalterix.sevgili.model.ChatRoomOutput;
import com.zalterix.sevgili.model.PostData;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ChatRoomActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list instance, so every change here becomes visible only after
     * mAdapter.notifyDataSetChanged() is called.
     */
    private ArrayList<ChatRoom> chatRoomArrayList = new ArrayList<>();
    private ChatRoomsAdapter mAdapter;
    /**
     * Empty-state view: set to VISIBLE when the list has no rooms and to GONE when it has at least
     * one.
     */
    private RelativeLayout NoCount;
    private String UserName,UserEmail,UserID;
    private HashMap<String, String> user;
    /**
     * Sum of the unread counts of the listed rooms, stored in the session as a string after each
     * change; for example, rooms with NotView 2 and 3 give 5, stored as "5".
     */
    private Integer TotalMessage = 0;

    SessionManagement session;
    Global global;

    /**
     * Created in onCreate but registered only between onResume and onPause.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts the no-network screen on top; the rest of onCreate still runs after it.
        if (!ConnectivityHelper.isConnectedToNetwork(getApplicationContext())) {
            startActivity(new Intent(ChatRoomActivity.this, NoNetworkActivity.class));
        }
        session = new SessionManagement(getApplicationContext());
        session.checkLogin();
        global = new Global(getApplicationContext());
        // Any broadcast whose action is "ChatNotification" reloads the whole room list from the
        // server instead of patching a single row.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("ChatNotification")) {
                    fetchChatRooms();
                }
            }
        };
        // UserID must be read before fetchChatRooms runs, because it is sent in every request
        // body.
        user = session.getUserDetails();
        UserName = user.get("Username");
        UserEmail = user.get("Email");
        UserID = user.get("UserID");
        setContentView(R.layout.activity_chatroom);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        NoCount = findViewById(R.id.nocount);
        // Row taps and delete taps from the adapter come back through this listener.
        mAdapter = new ChatRoomsAdapter(this, chatRoomArrayList, new ChatRoomsAdapter.ChatRoomsAdapterListener() {
            @Override
            public void onChatRoomsClicked(ChatRoom chatRoom) {
                // Chat receives the room ID, its display name, the other participant's user ID and
                // the picture as extras.
                Intent intnt = new Intent(ChatRoomActivity.this, Chat.class);
                intnt.putExtra("ChatRoomID", chatRoom.getId());
                intnt.putExtra("ChatName", chatRoom.getName());
                intnt.putExtra("ChatRoomUserID", chatRoom.getChatRoomUserID());
                intnt.putExtra("ChatPicture", chatRoom.getImages());
                startActivity(intnt);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onChatRoomsDeleteClicked(ChatRoom chatRoom) {
                // Sends the delete request immediately; no confirmation dialog is shown first.
                DeleteMessage(chatRoom.getId());
            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        global.StaticMenuNameChane(navigationView);
        // First load; later loads come from the notification broadcast.
        fetchChatRooms();
    }

    private void updateRow(Intent intent) {
        for (ChatRoom cr : chatRoomArrayList) {
            if (cr.getId().equals(intent.getStringExtra("ChatRoomID"))) {
                int index = chatRoomArrayList.indexOf(cr);
                if (intent.getStringExtra("MessageType").equals("Text")) {
                    cr.setLastMessage(intent.getStringExtra("LastMessage"));
                } else {
                    cr.setLastMessage("Ses kaydı");
                }
                cr.setUserOnline(true);
                cr.setUnreadCount(cr.getUnreadCount() + 1);
                TotalMessage = TotalMessage + 1;
                chatRoomArrayList.remove(index);
                chatRoomArrayList.add(index, cr);
                break;
            }

        }
        if(!chatRoomArrayList.isEmpty()  && chatRoomArrayList.size() != 0){
            NoCount.setVisibility(View.GONE);
        }else{
            NoCount.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
        session.MessageCountUpdate(String.valueOf(TotalMessage));
    }

    private void fetchChatRooms() {
        // The request body is a JSON string with UserID and SecurityKey, serialized with Gson and
        // passed to ChatRoomList as a single argument.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID",UserID);
        jsonObject.addProperty("SecurityKey", session.SecyrityKey());
        String input = new Gson().toJson(jsonObject);
        ApiInterface mAPIService = ApiClient.getClient().create(ApiInterface.class);
        Call<ChatRoomList> call = mAPIService.ChatRoomList(input);
        // Retrofit on Android delivers these callbacks on the main thread, so the list, the
        // adapter and the views are updated directly inside them.
        call.enqueue(new Callback<ChatRoomList>() {
            @Override
            public void onResponse(Call<ChatRoomList> call, Response<ChatRoomList> response) {
                // A reply without a body, for example an HTTP error, is routed into onFailure so
                // the user sees the same error toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Cleared when the reply lands, so overlapping reloads do not list a room twice.
                chatRoomArrayList.clear();
                // The total is rebuilt from scratch each time so that it matches exactly the rooms
                // in this reply.
                TotalMessage = 0;
                List<ChatRoomOutput> roomOutputList = response.body().output;
                for (int i = 0; i < roomOutputList.size(); i++) {
                    ChatRoom chatRoom = new ChatRoom();
                    chatRoom.setId(roomOutputList.get(i).ChatRoomID);
                    chatRoom.setName(roomOutputList.get(i).Name);
                    chatRoom.setLastMessage(roomOutputList.get(i).LastMessage);
                    chatRoom.setUnreadCount(roomOutputList.get(i).NotView);
                    chatRoom.setTimestamp(roomOutputList.get(i).Created);
                    chatRoom.setImages(roomOutputList.get(i).Images);
                    chatRoom.setUserOnline(roomOutputList.get(i).getUserOnline());
                    chatRoom.setChatRoomUserID(roomOutputList.get(i).getChatRoomUserID());
                    chatRoomArrayList.add(chatRoom);
                    // Accumulates the unread count of each room; three rooms with 0, 4 and 1
                    // unread give a total of 5.
                    TotalMessage = TotalMessage + roomOutputList.get(i).NotView;

                }
                mAdapter.notifyDataSetChanged();
                // The session gets the new total even when it is zero.
                session.MessageCountUpdate(String.valueOf(TotalMessage));
                // The empty-state view is switched only after the list has been refilled.
                if(!chatRoomArrayList.isEmpty() && chatRoomArrayList.size() != 0){
                    NoCount.setVisibility(View.GONE);
                }else{
                    NoCount.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(Call<ChatRoomList> call, Throwable t) {
                Toast.makeText(ChatRoomActivity.this, R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onResume() {
        // Registered with the local broadcast manager, so only broadcasts sent inside this app
        // reach the receiver.
        IntentFilter intentFilter = new IntentFilter("ChatNotification");
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, intentFilter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Unregisters the receiver that onResume registered; broadcasts sent while the activity is
        // paused are not received and do not trigger a reload.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    private void DeleteMessage(String RoomID) {
        // The progress dialog stays on screen until the delete request either returns or fails.
        final ProgressDialog dialog = new ProgressDialog(ChatRoomActivity.this, R.style.AppTheme_Dark_Dialog);
        dialog.setMessage("Lütfen Bekleyin");
        dialog.show();
        // Context.getColor(int) exists from API 23, so the transparent backgrounds for the
        // dialog's message and progress views are set only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TextView textView = dialog.findViewById(android.R.id.message);
            textView.setBackgroundColor(getColor(R.color.transparan));
            ProgressBar progressBar = dialog.findViewById(android.R.id.progress);
            progressBar.setBackgroundColor(getColor(R.color.transparan));
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID",UserID);
        jsonObject.addProperty("SecurityKey",session.SecyrityKey());
        // The body is the same as the one for the room list, plus the RoomID of the room being
        // deleted.
        jsonObject.addProperty("RoomID",RoomID);
        String input = new Gson().toJson(jsonObject);
        ApiInterface mAPIService = ApiClient.getClient().create(ApiInterface.class);
        Call<PostData> call = mAPIService.MessageDelete(input);
        call.enqueue(new Callback<PostData>() {
            @Override
            public void onResponse(Call<PostData> call, Response<PostData> response) {
                // A missing body goes to onFailure, which dismisses the dialog, and the return
                // stops the dialog from being dismissed a second time.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // This backend answers Error true once the room is deleted.
                if (response.body().error) {
                    // Finds the first room with a matching ID; breaking right after the remove
                    // stops the for-each loop from moving on over a changed list, which would
                    // throw ConcurrentModificationException.
                    for (ChatRoom cr : chatRoomArrayList) {
                        if (cr.getId().equals(RoomID)) {
                            int index = chatRoomArrayList.indexOf(cr);
                            // Removes the room's unread messages from the total; a total of 5 with
                            // a room holding 3 unread leaves 2.
                            if (cr.getUnreadCount() > 0) {
                                TotalMessage = TotalMessage - cr.getUnreadCount();
                            }
                            chatRoomArrayList.remove(index);
                            break;
                        }
                    }
                    // Shows the empty-state view if this was the last room.
                    if(!chatRoomArrayList.isEmpty()  && chatRoomArrayList.size() != 0){
                        NoCount.setVisibility(View.GONE);
                    }else{
                        NoCount.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                    session.MessageCountUpdate(String.valueOf(TotalMessage));
                }
                // The dialog is closed whether or not the reply flagged a deletion.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<PostData> call, Throwable t) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Global handles the chosen menu entry; returning true marks the item as selected.
        global.NavigationItemSelected(item);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void UserDeleteStart() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ChatRoomActivity.this);
        builder.setMessage("Hesabınızı kalıcı olarak silmek istediğinize emin misiniz?");
        builder.setPositiveButton("Evet Sil", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("UserID", session.isUserID());
                jsonObject.addProperty("SecurityKey", session.SecyrityKey());
                String input = new Gson().toJson(jsonObject);
                ApiInterface mAPIService = ApiClient.getClient().create(ApiInterface.class);
                Call<PostData> call = mAPIService.UserDelete(input);
                call.enqueue(new Callback<PostData>() {
                    @Override
                    public void onResponse(Call<PostData> call, Response<PostData> response) {
                        session.logoutUser();
                    }
                    @Override
                    public void onFailure(Call<PostData> call, Throwable t) {
                    }
                });
            }
        });
        builder.setNegativeButton("Vazgeç", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}

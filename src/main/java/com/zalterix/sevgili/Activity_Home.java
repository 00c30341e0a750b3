/*
 * Shows the signed-in member a three-column grid of showcase members, with a navigation drawer and
 * buttons to two other screens. onCreate checks the login, reads UserID from the session, sets up
 * the toolbar, drawer and buttons, and attaches OnlineAdapter to the grid before VitrinUserList
 * runs. VitrinUserList posts the UserID and security key as a JSON string and turns each returned
 * entry into a ModelOnlineUser. It appends these to vitrinList, the list the adapter already
 * holds. Tapping a tile calls onUserOnlineClicked, which opens that member's profile.
 */
package com.zalterix.sevgili;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.sevgili.adapter.OnlineAdapter;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelOnlineUser;
import com.zalterix.sevgili.model.ModelVitrinUserList;
import com.zalterix.sevgili.model.ModelVitrinUsers;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.zalterix.sevgili.util.GridSpacingItemDecoration;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: the showcase members in a grid, with buttons to the member search and the new
 * members.
 */
public class Activity_Home extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnlineAdapter.OnlineAdapterListener {
    private RecyclerView recyclerView;
    private OnlineAdapter mAdapter;
    Global global;
    SessionManagement session;
    private String UserID;
    /**
     * The adapter is given this same list instance, so VitrinUserList fills it in place and only
     * has to call notifyDataSetChanged; assigning a new list here would leave the adapter showing
     * the old one.
     */
    private List<ModelOnlineUser> vitrinList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        recyclerView = findViewById(R.id.recycler_view);

        session = new SessionManagement(getApplicationContext());
        session.checkLogin();
        global = new Global(getApplicationContext());
        // The UserID read here goes into the body of every showcase request this screen makes.
        UserID = session.getUserDetails().get("UserID");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        global.StaticMenuNameChane(navigationView);

        findViewById(R.id.btn_Search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_Home.this, SearchUserActivity.class));
            }
        });
        findViewById(R.id.btn_NewUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_Home.this, OnlineNewUserActivity.class));
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The span count of 3 matches the GridLayoutManager's three columns, and the 1 dp gap is
        // turned into pixels by dpToPx.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(1), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is attached before VitrinUserList is called, so the notify in the response
        // callback has an adapter to refresh.
        mAdapter = new OnlineAdapter(vitrinList, this);
        recyclerView.setAdapter(mAdapter);
        VitrinUserList();

        // GoldActivity opens this screen with "Payment"="OK" after a purchase.
        if ("OK".equals(getIntent().getStringExtra("Payment"))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Home.this);
            builder.setMessage("Gold üyeliğiniz aktif edilmiştir.");
            builder.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    private void VitrinUserList() {
        JsonObject jsonObject = new JsonObject();
        // The body is the Gson text of an object with the keys UserID and SecurityKey, sent to
        // VitrinList as one string.
        jsonObject.addProperty("UserID", UserID);
        jsonObject.addProperty("SecurityKey", session.SecyrityKey());
        String jsonData = new Gson().toJson(jsonObject);

        Call<ModelVitrinUsers> call = ApiClient.getClient().create(ApiInterface.class).VitrinList(jsonData);
        // Retrofit runs the call in the background and, on Android, delivers the callback on the
        // main thread, which makes touching the list and adapter there allowed.
        call.enqueue(new Callback<ModelVitrinUsers>() {
            @Override
            public void onResponse(Call<ModelVitrinUsers> call, Response<ModelVitrinUsers> response) {
                // Each entry is copied field by field, with UserName becoming the item's Name;
                // items are appended, and onCreate calls this once per screen instance.
                for (ModelVitrinUserList result : response.body().getVitrinList()) {
                    ModelOnlineUser item = new ModelOnlineUser();
                    item.setImages(result.getImages());
                    item.setName(result.getUserName());
                    item.setAge(result.getAge());
                    item.setUserID(result.getUserID());
                    item.setCity(result.getCity());
                    vitrinList.add(item);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ModelVitrinUsers> call, Throwable t) {
            }
        });
    }

    /**
     * Converts density-independent pixels to whole pixels for this display; for example, at a
     * density of 2.0, dpToPx(1) gives round(2.0) = 2, and at 1.5 it gives round(1.5) = 2.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onUserOnlineClicked(ModelOnlineUser obj) {
        Intent intent = new Intent(Activity_Home.this, UserProfilActivity.class);
        // UserProfilActivity reads the member from the extras ProfilUserID and ProfilUserName,
        // both passed as strings.
        intent.putExtra("ProfilUserID", String.valueOf(obj.getUserID()));
        intent.putExtra("ProfilUserName", String.valueOf(obj.getName()));
        startActivity(intent);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        global.NavigationItemSelected(item);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true tells NavigationView to show the tapped item as the selected one, after
        // Global has handled it and the drawer has closed.
        return true;
    }

}

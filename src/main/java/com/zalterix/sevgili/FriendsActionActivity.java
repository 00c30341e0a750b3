/*
 * Shows the user's friend lists on two tabs backed by FriendsActionViewAdapter, with the same
 * navigation drawer used on the other screens. Each time the screen opens, it stores an empty
 * pending count in the session. It reads a "RefActivity" extra from the launching intent, and when
 * the screen was opened with the value "Notif", the back button leads to OnlineUserActivity
 * instead of the previous screen.
 */
package com.zalterix.sevgili;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.zalterix.sevgili.helper.ConnectivityHelper;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.PostData;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.zalterix.sevgili.viewadapter.FriendsActionViewAdapter;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendsActionActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    SessionManagement session;
    Global global;
    /**
     * Holds the "RefActivity" extra from the launching intent; it is null when the extra is
     * absent. onBackPressed checks it.
     */
    private String RefActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Puts the no-network screen on top; setup below still continues.
        if (!ConnectivityHelper.isConnectedToNetwork(getApplicationContext())) {
            startActivity(new Intent(FriendsActionActivity.this, NoNetworkActivity.class));
        }
        setContentView(R.layout.activity_friendsaction);
        session = new SessionManagement(getApplicationContext());
        session.checkLogin();
        // Stores an empty string as the pending count each time this screen is created.
        session.UpdatePendingCount("");
        Intent intent = getIntent();
        RefActivity = intent.getStringExtra("RefActivity");
        global = new Global(getApplicationContext());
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
        tabLayout = findViewById(R.id.tabs);
        // The order of the tabs sets their positions, 0 and 1, and these positions are used as
        // page indexes in the pager.
        tabLayout.addTab(tabLayout.newTab().setText("ARKADAŞLARIM"));
        tabLayout.addTab(tabLayout.newTab().setText("BEKLEYENLER"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Declared final so the tab listener below can reach it; this local variable is the one
        // that gets wired up.
        final ViewPager viewPager = findViewById(R.id.viewpager);
        // The adapter receives the tab count, 2 here, so the number of pages matches the number of
        // tabs.
        FriendsActionViewAdapter adapter = new FriendsActionViewAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping between pages updates the selected tab, and the tab listener below moves the
        // pager when a tab is tapped, which keeps the two in sync in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The menu entry is handled by Global, the drawer is closed, and the item is marked as
        // selected.
        global.NavigationItemSelected(item);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void UserDeleteStart() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FriendsActionActivity.this);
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


    @Override
    public void onBackPressed() {
        // The null check comes first because the extra may be missing; with the value "Notif",
        // OnlineUserActivity is started on top and this activity stays on the back stack.
        if (RefActivity != null && RefActivity.equals("Notif")) {
            startActivity(new Intent(getApplicationContext(), OnlineUserActivity.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            // Otherwise the back press is handled in the usual way.
            super.onBackPressed();
        }
    }

}

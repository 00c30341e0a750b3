/*
 * Shows a three-column grid of users from the OnlineUser API call, loading more pages as the user
 * drags to the end, and opens a profile on tap. onCreate sets up the session, drawer and grid
 * before the first request, because the response callback writes into userList and refreshes
 * mAdapter. The scroll listener and OnlineUserList share NextPage, isNextPage and isLoading: the
 * listener reads them to decide whether to load, and only the callbacks change them. A subclass
 * can set Action before onCreate so that every request carries it.
 */
package com.zalterix.sevgili;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.sevgili.adapter.OnlineAdapter;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelOnlineUser;
import com.zalterix.sevgili.model.ModelOnlineUsers;
import com.zalterix.sevgili.model.ModelOnlineUsersList;
import com.zalterix.sevgili.model.PostData;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.zalterix.sevgili.util.GridSpacingItemDecoration;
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

/**
 * Handles both drawer item taps and grid cell taps through the two listener interfaces it
 * implements.
 */
public class OnlineUserActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnlineAdapter.OnlineAdapterListener {
    private RecyclerView recyclerView;
    private OnlineAdapter mAdapter;
    LinearLayoutManager manager;
    Global global;
    private String UserName, UserEmail, UserID;
    /**
     * Refreshed on every onScrolled from the layout manager and used only for the end-of-list
     * test.
     */
    int currentItems, totalItems, scrollOutItems;
    /**
     * Armed by a drag and disarmed when the end is reached, so a single drag sends at most one
     * request or dialog.
     */
    Boolean isScrolling=false;
    /**
     * True while a page request is out, so a repeat drag to the end does not ask for it again.
     */
    Boolean isLoading=false;
    /**
     * isScrolling2 goes false after the upgrade dialog and then keeps drags from arming loads;
     * isNextPage goes false once a page has fewer than 20 rows; FirstRequest guards the first call
     * in onCreate.
     */
    Boolean isScrolling2=true,isNextPage=true,FirstRequest=true;
    /**
     * Page number sent with each request, starting at 0 and raised by one after each full page of
     * 20.
     */
    int NextPage = 0;
    SessionManagement session;
    HashMap<String, String> user = null;
    /**
     * Sent as "Action" when set (YakinUyeler sets "Near"); null here, so Gson leaves the key out.
     */
    protected String Action;

    /**
     * Every page's rows are appended here, and the adapter is refreshed over it after each
     * response.
     */
    private List<ModelOnlineUser> userList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_online_user);
        recyclerView = findViewById(R.id.recycler_view);

        session = new SessionManagement(getApplicationContext());
        // The session is checked first, then the stored user ID is kept for the requests.
        session.checkLogin();
        global = new Global(getApplicationContext());
        user = session.getUserDetails();
        UserName = user.get("Username");
        UserEmail = user.get("Email");
        UserID = user.get("UserID");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Matches the toggle icon to the drawer's present state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        global.StaticMenuNameChane(navigationView);


        // Must come before the first request, since the callback writes into userList and notifies
        // mAdapter.
        initRecyclerView();

        // FirstRequest starts true in each new instance, so page 0 is requested once here and the
        // flag is then cleared.
        if (FirstRequest){
            OnlineUserList();
            FirstRequest=false;
        }



    }

    private void initRecyclerView() {
        // A three-column grid; GridLayoutManager is a LinearLayoutManager, so
        // findFirstVisibleItemPosition is available through the field.
        manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(1), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new OnlineAdapter(userList,this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only a user drag sets the flag, and only while isScrolling2 still allows loads.
                if (newState==RecyclerView.SCROLL_STATE_DRAGGING && isScrolling2)
                {
                    isScrolling = true;

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentItems = manager.getChildCount();
                totalItems = manager.getItemCount();
                scrollOutItems = manager.findFirstVisibleItemPosition();
                if (isScrolling && (isNextPage ==true)) {
                    //Loading items
                    if ((currentItems + scrollOutItems == totalItems) && !isLoading) {
                        isScrolling = false;

                        // A status of "0" shows an offer to open GoldActivity instead of loading;
                        // clearing isScrolling2 means no drag loads or shows it again in this
                        // instance.
                        if (session.isUserStatus().equals("0")) {
                            isScrolling2=false;

                            AlertDialog.Builder builder = new AlertDialog.Builder(OnlineUserActivity.this);
                            builder.setMessage("Daha fazla üye görmek için gold üye olmalısınız");

                            builder.setPositiveButton("Hemen Gold Ol", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();

                                    Intent intent = new Intent(OnlineUserActivity.this, GoldActivity.class);
                                    startActivity(intent);
                                }
                            });
                            builder.setNegativeButton("Daha Sonra", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User cancelled the dialog
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                        } else {
                            // The waiting dialog is closed by the 1100 ms timer below, whether or
                            // not the response has come by then.
                            ProgressDialog progressDialog = new ProgressDialog(OnlineUserActivity.this);
                            progressDialog.setIndeterminate(true);
                            progressDialog.setMessage("Bekleyin...");
                            progressDialog.show();

                            // The request is asynchronous, and the page counters change only in
                            // onResponse. Until the reply, isLoading keeps a repeat drag to the
                            // end from asking for the same page again.
                            OnlineUserList();
                            isScrolling = false;

                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                }
                            }, 1100);
                        }

                    }

                }
            }
        });
    }


    /**
     * Posts the user ID, page, session key and Action as a JSON string to OnlineUser, then appends
     * the rows. isLoading is raised before enqueue and lowered in both callbacks, which Retrofit
     * delivers on the main thread.
     */
    private void OnlineUserList() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID", UserID);
        jsonObject.addProperty("Page", NextPage);
        jsonObject.addProperty("SecurityKey", session.SecyrityKey());
        // A null Action is left out by Gson, so only subclasses that set it send the key.
        jsonObject.addProperty("Action", Action);
        String jsonData = new Gson().toJson(jsonObject);

        Call<ModelOnlineUsers> call;
        isLoading = true;
        call = ApiClient.getClient().create(ApiInterface.class).OnlineUser(jsonData);
        call.enqueue(new Callback<ModelOnlineUsers>() {
            @Override
            public void onResponse(Call<ModelOnlineUsers> call, Response<ModelOnlineUsers> response) {

                // An error status gives no body; a body without the list is a failure too.
                if (response.body() == null || response.body().onlineList == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                isLoading = false;
                List<ModelOnlineUsersList> results = response.body().onlineList;
                for (int i =0;i<results.size();i++){

                // Converts each server row into a grid item flagged online, appending without
                // comparing to rows already shown.
                ModelOnlineUser item = new ModelOnlineUser();
                item.setImages(results.get(i).getImages());
                item.setName(results.get(i).getUserName());
                item.setAge(results.get(i).getAge());
                item.setUserID(results.get(i).getUserID());
                item.setCity(results.get(i).getCity());
                item.setUserOnline(true);

                userList.add(item);

                }
                // Redraws the whole grid after the rows are appended.
                mAdapter.notifyDataSetChanged();

                // With 20 rows NextPage goes, say, from 2 to 3 for the next load; fewer than 20
                // ends paging; more than 20 leaves both values unchanged.
                if (results.size() ==20){
                    NextPage+=1;
                }

                if (results.size() < 20){
                    isNextPage=false;


                }

            }

            @Override
            public void onFailure(Call<ModelOnlineUsers> call, Throwable t) {
                // Runs for network errors and for empty bodies from onResponse; NextPage is
                // unchanged, so the next drag to the end asks for the same page.
                isLoading = false;
                Toast.makeText(OnlineUserActivity.this, R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
            }

        });

    }




    /**
     * Turns dp into whole pixels: 1 dp is 3 px at density 3.0, and 1.5 rounds up to 2 px at
     * density 1.5.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    @Override
    public void onUserOnlineClicked(ModelOnlineUser obj) {
            Intent intent = new Intent(OnlineUserActivity.this, UserProfilActivity.class);
            intent.putExtra("ProfilUserID", String.valueOf(obj.getUserID()));
            intent.putExtra("ProfilUserName", String.valueOf(obj.getName()));
            startActivity(intent);
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        global.NavigationItemSelected(item);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Confirms, then sends the session's user ID and key to UserDelete and logs out on any HTTP
     * response, even an error status; a network failure is ignored and the session is kept.
     */
    private void UserDeleteStart(){

        AlertDialog.Builder builder = new AlertDialog.Builder(OnlineUserActivity.this);
        builder.setMessage("Hesabınızı kalıcı olarak silmek istediğinize emin misiniz?");

        builder.setPositiveButton("Evet Sil", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                JsonObject jobj = new JsonObject();
                // Reads the ID again from session.isUserID() instead of using the UserID field.
                jobj.addProperty("UserID", session.isUserID());
                jobj.addProperty("SecurityKey", session.SecyrityKey());
                String jsonData = new Gson().toJson(jobj);

                Call<PostData> call;
                call = ApiClient.getClient().create(ApiInterface.class).UserDelete(jsonData);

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
                // User cancelled the dialog
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }


}

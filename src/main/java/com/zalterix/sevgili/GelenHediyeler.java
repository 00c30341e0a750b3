/*
 * Shows a three-column grid of entries, each with image, user ID, name, city and age, fetched page
 * by page from the MyGiftList endpoint. onCreate sets up the toolbar, the drawer and the shared
 * Global menu helper. It then builds the grid and asks for page 0. fetchMyGiftList posts the user
 * ID, page number and session key, and appends each reply to HediyelerArrayList, which the adapter
 * also holds. A scroll listener asks for the next page once the last cell is on screen, using the
 * isScrolling, isLoading and isNextPage flags to decide, and tapping a cell opens that user's
 * profile.
 */
package com.zalterix.sevgili;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.sevgili.adapter.MyGiftAdapter;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.Model_My_Gift;
import com.zalterix.sevgili.model.Model_My_Gift_List;
import com.zalterix.sevgili.model.PostData;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.zalterix.sevgili.util.GridSpacingItemDecoration;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class GelenHediyeler extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    Global global;
    SessionManagement session;
    /**
     * Held by mAdapter by reference, so entries appended here appear after notifyDataSetChanged;
     * it is never cleared, so it grows by one page per successful reply.
     */
    private ArrayList<Model_My_Gift_List> HediyelerArrayList = new ArrayList<>();
    private MyGiftAdapter mAdapter;
    RecyclerView GelenHediyelerRecyclerView;
    LinearLayoutManager manager;
    /**
     * Set only when the user starts a touch drag and cleared after a page request, so scroll
     * events without a fresh drag cannot trigger loading.
     */
    Boolean isScrolling = false;
    /**
     * Turns false for good once a page returns fewer than 20 entries, which stops all further page
     * requests from the scroll listener.
     */
    Boolean isNextPage  = true;
    /**
     * True from the moment a request is queued until its reply or failure arrives, so the same
     * page is not requested twice while one call is pending.
     */
    Boolean isLoading = false;
    /**
     * NextPage is the zero-based page number sent to the server and only advances after a full
     * page of 20; the other three are refreshed from the layout manager on each scroll event.
     */
    int NextPage = 0,currentItems,scrollOutItems,totalItems;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gelenhediyeler);

        GelenHediyelerRecyclerView = findViewById(R.id.GelenHediyelerRecyclerView);

        session = new SessionManagement(getApplicationContext().getApplicationContext());
        session.checkLogin();
        session.UpdateGiftCount("");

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

        // The adapter must exist before the first reply arrives, since onResponse calls
        // mAdapter.notifyDataSetChanged.
        initRecyclerView();
        fetchMyGiftList();
    }
    private void fetchMyGiftList() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID",session.isUserID());
        jsonObject.addProperty("Page",NextPage);
        jsonObject.addProperty("SecurityKey",session.SecyrityKey());
        String json = new Gson().toJson(jsonObject);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<Model_My_Gift> call = apiService.MyGiftList(json);
        // Set before enqueue so a scroll event arriving while the call is pending already sees the
        // request as in flight.
        isLoading = true;
        call.enqueue(new Callback<Model_My_Gift>() {
            @Override
            public void onResponse(Call<Model_My_Gift> call, Response<Model_My_Gift> response) {
                // A missing body is routed to onFailure, which clears isLoading and shows the
                // retry toast; NextPage is left unchanged, so the next trigger asks for the same
                // page again.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                isLoading = false;
                // Each call appends one page to the shared list rather than replacing it, so
                // scrolling builds up the full history; a non-2xx response goes to onFailure.
                for (int i=0;i<response.body().getGiftList().size(); i++){
                    Model_My_Gift_List giftList = new Model_My_Gift_List();
                    giftList.setImages(response.body().getGiftList().get(i).getImages());
                    giftList.setUserID(response.body().getGiftList().get(i).getUserID());
                    giftList.setUserName(response.body().getGiftList().get(i).getUserName());
                    giftList.setCity(response.body().getGiftList().get(i).getCity());
                    giftList.setAge(response.body().getGiftList().get(i).getAge());
                    HediyelerArrayList.add(giftList);
                }
                mAdapter.notifyDataSetChanged();
                // Page size is taken as 20. With 45 entries, page 0 gives 20 (NextPage 1), page 1
                // gives 20 (NextPage 2) and page 2 gives 5, so isNextPage turns false. With
                // exactly 40, page 2 returns 0 entries, adds nothing and ends paging.
                if (response.body().getGiftList().size() == 20){
                    NextPage++;
                }
                if (response.body().getGiftList().size() < 20){
                    isNextPage = false;
                }
            }
            @Override
            public void onFailure(Call<Model_My_Gift> call, Throwable t) {
                // Clearing the flag lets the next scroll to the end retry; NextPage was not
                // advanced, so the retry targets the same page.
                isLoading = false;
                Toast.makeText(GelenHediyeler.this, R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initRecyclerView(){

        manager = new GridLayoutManager(getApplicationContext().getApplicationContext(), 3);
        GelenHediyelerRecyclerView.setLayoutManager(manager);

        // Must match the span count given to GridLayoutManager above, so that the spacing
        // decoration lines up with the columns.
        int spanCount = 3; // 3 columns
        int spacing = dpToPx(1);
        boolean includeEdge = true;
        GelenHediyelerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        GelenHediyelerRecyclerView.setItemAnimator(new DefaultItemAnimator());
        GelenHediyelerRecyclerView.setNestedScrollingEnabled(true);

        mAdapter = new MyGiftAdapter(GelenHediyeler.this, HediyelerArrayList,new MyGiftAdapter.MyGiftAdapterListener() {
            @Override
            public void onCloseUserClicked(Model_My_Gift_List ListItem) {

                Intent UserProfilIntent = new Intent(getApplicationContext(), UserProfilActivity.class);
                // Both values pass through String.valueOf, so the profile screen receives them as
                // string extras whatever their model type.
                UserProfilIntent.putExtra("ProfilUserID", String.valueOf(ListItem.getUserID()));
                UserProfilIntent.putExtra("ProfilUserName", String.valueOf(ListItem.getUserName()));
                startActivity(UserProfilIntent);

            }
        });
        GelenHediyelerRecyclerView.setAdapter(mAdapter);
        GelenHediyelerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // AbsListView's SCROLL_STATE_TOUCH_SCROLL has the same value, 1, as
                // RecyclerView.SCROLL_STATE_DRAGGING, so this fires when the user starts dragging
                // the grid.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                currentItems = manager.getChildCount();
                totalItems = manager.getItemCount();
                scrollOutItems = manager.findFirstVisibleItemPosition();
                if (isScrolling && (isNextPage)) {
                    // Visible child count plus the first visible position equals the item count
                    // only when the last item is on screen. For example, 6 visible cells starting
                    // at position 54 of 60 gives 60, and a request is made.
                    if (!isLoading && (currentItems + scrollOutItems) == totalItems) {
                        final ProgressDialog progressDialog = new ProgressDialog(GelenHediyeler.this);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage("Lütfen Bekleyin...");
                        progressDialog.show();
                        fetchMyGiftList();
                        // Clearing the flag right after the request stops further scroll events
                        // from firing a second request until the user drags again; isLoading stops
                        // a new drag from asking for the same page before the reply lands.
                        isScrolling = false;
                        // The dialog closes after a fixed 1100 ms whatever the state of the
                        // request, so it can vanish before the page arrives or linger after it.
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                }, 1100);
                    }
                }
            }
        });

    }

    /**
     * Converts density-independent pixels to whole screen pixels, rounding the result; at a
     * density of 3.0, 1 dp becomes 3 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public boolean onNavigationItemSelected(MenuItem item) {
        // Global decides which screen, if any, to open; returning true keeps the tapped item shown
        // as selected.
        global.NavigationItemSelected(item);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }
    /**
     * Asks for confirmation before sending the account-delete request with the user ID and session
     * key; "Vazgeç" only closes the dialog.
     */
    private void UserDeleteStart(){
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GelenHediyeler.this);
        alertDialogBuilder.setMessage("Hesabınızı kalıcı olarak silmek istediğinize emin misiniz?");
        alertDialogBuilder.setPositiveButton("Evet Sil", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("UserID",session.isUserID());
                jsonObject.addProperty("SecurityKey",session.SecyrityKey());

                String json = new Gson().toJson(jsonObject);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Call<PostData> Process = apiService.UserDelete(json);
                Process.enqueue(new Callback<PostData>() {
                    @Override
                    public void onResponse(Call<PostData> call, Response<PostData> response) {
                       // Runs for any HTTP reply, including error statuses, so the session is
                       // closed whenever the server answers; a network failure leaves the user
                       // signed in with no message.
                       session.logoutUser();
                    }
                    @Override
                    public void onFailure(Call<PostData> call, Throwable t) { }
                });
            }

        });
        alertDialogBuilder.setNegativeButton("Vazgeç",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }

}

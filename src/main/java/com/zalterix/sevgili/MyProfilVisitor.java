/*
 * Shows the signed-in user's profile visitors as a three-column grid that grows page by page.
 * onCreate reads the session user, stores an empty visitor count, sets up the toolbar and drawer,
 * then builds the grid and requests the first page. fetchVisitorList posts the user, page and
 * security key as a JSON string and appends each returned visitor to the list the adapter shares.
 * It then either advances NextPage or clears isNextPage, depending on the page size. The scroll
 * listener calls fetchVisitorList again when a touch drag reaches the last item, gated by
 * isScrolling, isLoading and isNextPage.
 */
package com.zalterix.sevgili;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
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

import com.zalterix.sevgili.adapter.VisitorAdapter;
import com.zalterix.sevgili.helper.ConnectivityHelper;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelVisitor;
import com.zalterix.sevgili.model.ModelVisitorList;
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

public class MyProfilVisitor extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    Global global;
    SessionManagement session;
    /**
     * Refreshed on every onScrolled call from the layout manager: the visible child count, the
     * total adapter items and the first visible position. Their sum compared with the total tells
     * whether the list end is on screen.
     */
    int currentItems,totalItems,scrollOutItems;
    /**
     * Holds the GridLayoutManager created in initRecyclerView; the scroll listener reads positions
     * from it.
     */
    LinearLayoutManager manager;
    
    private RecyclerView recyclerView;
    private VisitorAdapter mAdapter;
    private RelativeLayout NoCount;
    /**
     * Backing list handed to VisitorAdapter; fetchVisitorList only appends to it and then notifies
     * the adapter, so pages build up in arrival order.
     */
    private ArrayList<ModelVisitorList> ProfilVisitorArrayList = new ArrayList<>();
    private String UserID;
    private String RefActivity;

    /**
     * Set when a finger drag starts, so loads follow a touch scroll rather than other scroll
     * events; cleared as soon as a load is started.
     */
    Boolean isScrolling = false;
    /**
     * Set while a page request is in flight, so a drag at the list end does not ask for the same
     * page again before its reply arrives.
     */
    Boolean isLoading = false;
    /**
     * Stays true while pages come back with exactly 20 items; the first shorter page clears it,
     * and no further page is requested.
     */
    Boolean isNextPage = true;
    /**
     * Zero-based page index sent as Page; it rises by one after each full page of 20, so the
     * second request asks for page 1.
     */
    int NextPage =0;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The no-network screen is started here, but setup below continues in this activity either
        // way.
        if(!ConnectivityHelper.isConnectedToNetwork(getApplicationContext())){
            Intent mainIntent = new Intent(MyProfilVisitor.this, NoNetworkActivity.class);
            MyProfilVisitor.this.startActivity(mainIntent);
        }
        setContentView(R.layout.profilaction_fragment_visitor);

        recyclerView = findViewById(R.id.recycler_view);
        NoCount = findViewById(R.id.nocount);

        session = new SessionManagement(getApplicationContext());
        // checkLogin runs before the user ID is read from the session; the visitor count is then
        // stored as an empty value while this list is open.
        session.checkLogin();
        this.UserID = session.isUserID();
        session.UpdateVisitorCount("");

        Intent thisIntent = getIntent();
        this.RefActivity = thisIntent.getStringExtra("RefActivity");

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

        // initRecyclerView must run before fetchVisitorList because the reply callback calls
        // mAdapter.notifyDataSetChanged, so the adapter has to exist first.
        initRecyclerView();
        fetchVisitorList();

    }


    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerView() {
        // Three columns; the spacing decoration gets the same span count and 1 dp converted
        // through dpToPx.
        manager = new GridLayoutManager(getApplicationContext().getApplicationContext(), 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(1), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(true);

        // Tapping a visitor opens that user's profile, passing the visitor's ID and name as string
        // extras.
        mAdapter = new VisitorAdapter(this, ProfilVisitorArrayList, new VisitorAdapter.VisitorAdapterListener() {
            @Override
            public void onCloseUserClicked(ModelVisitorList contact)
            {
                Intent intent = new Intent(getApplicationContext(), UserProfilActivity.class);
                intent.putExtra("RefActivity", "ProfilActionFragmentEyesBlink");
                intent.putExtra("ProfilUserID", String.valueOf(contact.getVisitorID()));
                intent.putExtra("ProfilUserName", String.valueOf(contact.getVisitorName()));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only SCROLL_STATE_TOUCH_SCROLL marks a drag; its value 1 equals
                // RecyclerView.SCROLL_STATE_DRAGGING, while settling and idle states are ignored.
                if(newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentItems = manager.getChildCount();
                totalItems = manager.getItemCount();
                scrollOutItems = manager.findFirstVisibleItemPosition();

                if(isScrolling ){

                    // Load the next page once the end of the list is reached
                    if(isNextPage && !isLoading && (currentItems + scrollOutItems == totalItems) ){

                        // The dialog is not tied to the reply; the Handler below dismisses it
                        // after 1100 ms whether or not the page has arrived.
                        final ProgressDialog progressDia = new ProgressDialog(MyProfilVisitor.this);
                        progressDia.setIndeterminate(true);
                        progressDia.setMessage("Lütfen Bekleyin...");
                        progressDia.show();

                        fetchVisitorList();
                        // Reset straight away so later onScrolled calls in the same drag do not
                        // start another load; isLoading keeps later drags from sending the same
                        // page again before the response arrives.
                        isScrolling = false;

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                progressDia.dismiss();
                            }
                        }, 1100);

                    }
                }
            }
        });

    }


    private void fetchVisitorList() {
        JsonObject json = new JsonObject();
        json.addProperty("UserID", this.UserID);
        json.addProperty("Page", NextPage);
        json.addProperty("SecurityKey", session.SecyrityKey());
        String inputData = new Gson().toJson(json);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        final Call<ModelVisitor> call = apiService.MyVisitor(inputData);
        // isLoading is set before enqueue. On success it is cleared only when a body exists; a
        // null body is routed to onFailure, which clears it there.
        isLoading = true;
        call.enqueue(new Callback<ModelVisitor>() {
            @Override
            public void onResponse(@NonNull Call<ModelVisitor> call,@NonNull Response<ModelVisitor> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                isLoading = false;
                // Each server item is copied field by field into a new ModelVisitorList before
                // being added to the adapter's list.
                for (int i =0; i < response.body().getVisitor().size(); i++){
                    ModelVisitorList modelvisitor = new ModelVisitorList();
                    modelvisitor.setVisitorID(response.body().getVisitor().get(i).getVisitorID());
                    modelvisitor.setVisitorName(response.body().getVisitor().get(i).getVisitorName());
                    modelvisitor.setVisitorImage(response.body().getVisitor().get(i).getVisitorImage());
                    modelvisitor.setVisitorAge(response.body().getVisitor().get(i).getVisitorAge());
                    modelvisitor.setVisitorCity(response.body().getVisitor().get(i).getVisitorCity());
                    modelvisitor.setVisitorOnline(response.body().getVisitor().get(i).getVisitorOnline());
                    modelvisitor.setVisitorTime(response.body().getVisitor().get(i).getVisitorTime());
                    ProfilVisitorArrayList.add(modelvisitor);
                }
                mAdapter.notifyDataSetChanged();

                // A page of exactly 20 advances NextPage, and a shorter page ends paging. For
                // example, pages of 20, 20 and 7 items fetch pages 0, 1 and 2 and then stop. A
                // page larger than 20 changes neither value.
                if(response.body().getVisitor().size() == 20){ NextPage++; }
                if(response.body().getVisitor().size() < 20){ isNextPage = false; }


                // The placeholder shows only when no visitor has been loaded across all pages so
                // far.
                if (ProfilVisitorArrayList.isEmpty() || ProfilVisitorArrayList.size() == 0) {
                    NoCount.setVisibility(View.VISIBLE);
                }else{
                    NoCount.setVisibility(View.GONE);
                }

            }
            @Override
            public void onFailure(@NonNull Call<ModelVisitor> call, @NonNull Throwable t) {
                // NextPage was not advanced, so clearing isLoading lets a later drag retry the
                // same page.
                isLoading = false;
                Toast.makeText(MyProfilVisitor.this, R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Converts density-independent pixels to whole pixels for this display; at density 2.0, 1 dp
     * becomes 2 px.
     */
    private int dpToPx(int dp) {
        Resources r = this.getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Menu handling is passed to Global; the drawer is then closed, and true marks the item as
        // handled.
        global.NavigationItemSelected(item);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Asks for confirmation, then posts the user ID and security key to UserDelete. Any response,
     * whatever its status, logs the session out, and a failure does nothing.
     */
    private void UserDeleteStart() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("Hesabınızı kalıcı olarak silmek istediğinize emin misiniz?");
        dialogBuilder.setPositiveButton("Evet Sil", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                JsonObject json = new JsonObject();
                json.addProperty("UserID", session.isUserID());
                json.addProperty("SecurityKey", session.SecyrityKey());
                String inputData = new Gson().toJson(json);

                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                final Call<PostData> call = apiService.UserDelete(inputData);
                call.enqueue(new Callback<PostData>() {
                    @Override
                    public void onResponse(@NonNull Call<PostData> call, @NonNull Response<PostData> response) {
                        session.logoutUser();
                    }
                    @Override
                    public void onFailure(@NonNull Call<PostData> call, @NonNull Throwable t) { }
                });

            }
        });
        dialogBuilder.setNegativeButton("Vazgeç", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }


}

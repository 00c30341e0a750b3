/*
 * Shows a three-column grid of users who match a city, age and status filter, and loads them from
 * the server one page at a time. The filter starts from the launching Intent's extras and changes
 * when the user picks a spinner entry past the first. The search button resets the page counter
 * and the list, then calls OnlineUserList again. The scroll listener in initRecyclerView asks for
 * the next page when the last item comes into view, but only while isNextPage is set and no
 * request is out; users whose session status is "0" get an upgrade prompt instead. OnlineUserList
 * appends each response to userList, which the adapter shares, so every change to it is followed
 * by notifyDataSetChanged.
 */
package com.zalterix.sevgili;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SearchUserActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnlineAdapter.OnlineAdapterListener {

    private RecyclerView recyclerView;
    private OnlineAdapter mAdapter;
    /**
     * This is the same list object handed to OnlineAdapter; it is only cleared or appended in
     * place, never reassigned, so the adapter always sees the current contents.
     */
    private List<ModelOnlineUser> userList = new ArrayList<>();
    /**
     * The three S_ filter fields are sent with every request. They start from the Intent extras,
     * so they are null when an extra is absent, and they are overwritten only by a spinner choice
     * past the first entry.
     */
    private String UserName, UserEmail,UserID,S_SearchCity,S_SearchAge,S_SarchStatus;
    /**
     * Refreshed on every scroll callback from the layout manager: the number of children on
     * screen, the total item count and the first visible position.
     */
    int currentItems, totalItems, scrollOutItems;
    /**
     * isScrolling is armed by a finger drag and cleared once a load or prompt fires. isScrolling2
     * goes false after the upgrade prompt, so later drags never re-arm paging. isNextPage goes
     * false after a short page, and FirstRequest guards the initial load in onCreate.
     */
    Boolean isScrolling = false, isScrolling2 = true, isNextPage = true,FirstRequest = true;
    /**
     * True while a page request is out, so a repeat drag to the end does not ask for it again.
     */
    Boolean isLoading = false;
    private Button btn_search;
    /**
     * Zero-based page index sent as "Page". The search button resets it to 0, and only a full page
     * of 18 users advances it.
     */
    int NextPage = 0;
    private Spinner SearchCity, SearchAge,SarchStatus;
    private String Search_City,Search_Age,Search_Status;
    private ArrayAdapter<String> dataAdapterForCity,dataAdapterForAge,dataAdapterForStatus;
    SessionManagement session;
    HashMap<String, String> user;
    /**
     * Declared as LinearLayoutManager but holds the GridLayoutManager built in initRecyclerView, a
     * subclass, so findFirstVisibleItemPosition works on it.
     */
    LinearLayoutManager manager;
    Global global;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);

        Intent intent = getIntent();
        S_SearchCity = intent.getStringExtra("Search_City");
        S_SearchAge = intent.getStringExtra("Search_Age");
        S_SarchStatus = intent.getStringExtra("Search_Status");

        SearchCity = findViewById(R.id.SearchCity);
        SearchAge = findViewById(R.id.SearchAge);
        SarchStatus = findViewById(R.id.SarchStatus);
        btn_search = findViewById(R.id.btn_search);

        // Reaches into the Spinner's private popup through reflection to cap the city dropdown's
        // height; only the city spinner gets this. Any failure, such as a missing field or a
        // different popup type, is caught and ignored, and the default height stays.
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            // Get private mPopup member variable and try cast to ListPopupWindow
            android.widget.ListPopupWindow popupWindow = (android.widget.ListPopupWindow) popup.get(SearchCity);
            // Set popupWindow height to 1000px
            popupWindow.setHeight(1000);
        }
        catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {

        }

        // In each array the first entry is a label and the second is "Hepsi". The listeners ignore
        // position 0 only, so picking "Hepsi" sends that text itself as the filter value.
        dataAdapterForCity = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,iller);
        dataAdapterForAge = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,Yaslar);
        dataAdapterForStatus = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,Status);

        dataAdapterForCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataAdapterForAge.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataAdapterForStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        SearchCity.setAdapter(dataAdapterForCity);
        SearchAge.setAdapter(dataAdapterForAge);
        SarchStatus.setAdapter(dataAdapterForStatus);

        SearchCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the label entry, so choosing it keeps the previous value: either
                // the Intent extra or an earlier pick.
                if (position > 0) {
                    S_SearchCity = SearchCity.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        SearchAge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    S_SearchAge = SearchAge.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        SarchStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    S_SarchStatus = SarchStatus.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This listener uses mAdapter, which initRecyclerView assigns later in onCreate. That
        // works because clicks reach the listener only after onCreate returns on the main thread.
        // A new search empties the list and tells the adapter before the request, and it re-arms
        // isNextPage so scrolling can page again.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NextPage = 0;
                userList.clear();
                mAdapter.notifyDataSetChanged();
                isNextPage = true;
                OnlineUserList();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);

        session = new SessionManagement(getApplicationContext().getApplicationContext());
        // session class instance
        session.checkLogin();
        // get user data from session
        global = new Global(getApplicationContext());
        // UserID read here is sent as "UserID" in every search request.
        user = session.getUserDetails();
        // name
        UserName = user.get("Username");
        UserEmail = user.get("Email");
        UserID = user.get("UserID");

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

        initRecyclerView();

        // FirstRequest starts true for every new instance, so page 0 is fetched once per onCreate.
        // The call comes after initRecyclerView because the response handler calls mAdapter.
        if (FirstRequest) {
            OnlineUserList();
            FirstRequest = false;
        }
    }

    /**
     * Sets up a three-column grid with 1dp spacing converted to pixels, attaches the shared
     * adapter, and adds the listener that drives paging.
     */
    private void initRecyclerView() {

        manager = new GridLayoutManager(this, 3);
        int spanCount = 3; // 3 columns
        int spacing = 1; // 1dp
        boolean includeEdge = true;
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, dpToPx(spacing), includeEdge));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new OnlineAdapter(userList, this);
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // AbsListView's SCROLL_STATE_TOUCH_SCROLL and RecyclerView's dragging state are
                // both 1, so only a finger drag arms paging. A fling or a programmatic scroll
                // alone does not, and once the upgrade prompt has shown nothing arms it again.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && isScrolling2) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                currentItems = manager.getChildCount();
                totalItems = manager.getItemCount();
                scrollOutItems = manager.findFirstVisibleItemPosition();

                // The last item is on screen when the count of visible children plus the first
                // visible position equals the total. For example, with 18 items, the first visible
                // at position 9 and 9 children shown, 9 + 9 = 18 triggers a load.
                if (isScrolling && isNextPage && !isLoading && (currentItems + scrollOutItems == totalItems)) {
                    isScrolling = false;

                    // A status of "0" gets the upgrade dialog instead of a page. Clearing
                    // isScrolling2 stops any further drag from arming paging in this activity, so
                    // the prompt appears at most once.
                    if (session.isUserStatus().equals("0")) {
                        isScrolling2 = false;
                        AlertDialog.Builder builder = new AlertDialog.Builder(SearchUserActivity.this);
                        builder.setMessage("Daha fazla üye görmek için gold üye olmalısınız");
                        builder.setPositiveButton("Hemen Gold Ol", (dialog, which) -> {
                            dialog.dismiss();
                            Intent intent = new Intent(SearchUserActivity.this, GoldActivity.class);
                            startActivity(intent);
                        });
                        builder.setNegativeButton("Daha Sonra", (dialog, which) -> {
                            dialog.dismiss();
                        });
                        builder.create().show();
                    } else {
                        // The progress dialog closes on a fixed 1100 ms timer, not when the
                        // response arrives, so it can close before or after the new rows appear.
                        final ProgressDialog progressDialog = new ProgressDialog(SearchUserActivity.this);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage("Bekleyin...");
                        progressDialog.show();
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
        });
    }

    /**
     * Sends the current page and criteria, then appends the results to userList. The page counter
     * only advances after a full page, so a short page is never requested again.
     */
    private void OnlineUserList() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID", UserID);
        jsonObject.addProperty("Page", NextPage);
        jsonObject.addProperty("SecurityKey", session.SecyrityKey());
        jsonObject.addProperty("Action", "Search");
        jsonObject.addProperty("SearchCity", S_SearchCity);
        jsonObject.addProperty("SearchAge", S_SearchAge);
        jsonObject.addProperty("SearchStatus", S_SarchStatus);
        String jsonData = new Gson().toJson(jsonObject);
        // Set before enqueue so that scroll callbacks during the request skip paging; both the
        // success path and onFailure clear it.
        isLoading = true;
        ApiClient.getClient().create(ApiInterface.class).OnlineUser(jsonData).enqueue(new Callback<ModelOnlineUsers>() {
            @Override
            public void onResponse(Call<ModelOnlineUsers> call, Response<ModelOnlineUsers> response) {

                // An error status gives no body; a body without the list is a failure too.
                if (response.body() == null || response.body().onlineList == null) {
                    // Routing through onFailure clears isLoading and shows the error toast in one
                    // place. NextPage stays unchanged, so the next scroll to the end asks for the
                    // same page.
                    onFailure(call, new HttpException(response));
                    return;
                }
                isLoading = false;

                ModelOnlineUser model;

                List<ModelOnlineUsersList> users = response.body().onlineList;

                // Each server entry is copied into a ModelOnlineUser and marked online whatever
                // the status filter was.
                for (int i = 0; i < users.size(); i++) {

                    model = new ModelOnlineUser();
                    model.setImages(users.get(i).getImages());
                    model.setName(users.get(i).getUserName());
                    model.setAge(users.get(i).getAge());
                    model.setUserID(users.get(i).getUserID());
                    model.setCity(users.get(i).getCity());
                    model.setUserOnline(true);

                    userList.add(model);
                }
                mAdapter.notifyDataSetChanged();

                // The page size is 18. A full page advances NextPage, and a page of 0 to 17 users
                // turns off isNextPage. For example, replies of 18, 18 and 5 users request pages
                // 0, 1 and 2, and then scrolling stops loading.
                if (users.size() == 18) {
                    NextPage++;
                }

                if (users.size() < 18) {
                    isNextPage = false;
                }

                // "No match" only when no results are shown at all, not for an empty later page
                // after a page of exactly 18 users.
                if (userList.size() == 0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SearchUserActivity.this);
                    builder.setMessage("Arama sonucuna uygun üye bulunamadı lütfen arama kriterlerinizi kontrol edip tekrar deneyin.");
                    builder.setPositiveButton("Tamam", (dialog, which) -> {
                        dialog.dismiss();
                    });
                    builder.create().show();
                }
            }

            @Override
            public void onFailure(Call<ModelOnlineUsers> call, Throwable t) {
                // Clearing isLoading here lets a later scroll to the end retry. The toast is the
                // only feedback, and userList keeps what it already held.
                isLoading = false;
                Toast.makeText(SearchUserActivity.this, R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        // applyDimension multiplies dp by the screen density, and Math.round gives whole pixels;
        // for example, 1dp at density 2.0 becomes 2px.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Index 0 is the spinner's label and index 1 means no city filter; the city names start at
     * index 2.
     */
    private String[] iller = {"Şehir","Hepsi","İstanbul", "Ankara", "İzmir", "Adana", "Adıyaman", "Afyonkarahisar", "Ağrı", "Aksaray", "Amasya", "Antalya", "Ardahan", "Artvin", "Aydın", "Balıkesir", "Bartın",
            "Batman", "Bayburt", "Bilecik", "Bingöl", "Bitlis", "Bolu", "Burdur", "Bursa", "Çanakkale", "Çankırı", "Çorum", "Denizli", "Diyarbakır", "Düzce", "Edirne", "Elazığ", "Erzincan", "Erzurum", "Eskişehir", "Gaziantep", "Giresun", "Gümüşhane",
            "Hakkari", "Hatay", "Iğdır", "Isparta", "Kahramanmaraş", "Karabük", "Karaman", "Kars", "Kastamonu", "Kayseri", "Kırıkkale", "Kırklareli", "Kırşehir", "Kilis", "Kocaeli", "Konya", "Kütahya", "Malatya", "Manisa", "Mardin", "Mersin", "Muğla",
            "Muş", "Nevşehir", "Niğde", "Ordu", "Osmaniye", "Rize", "Sakarya", "Samsun", "Siirt", "Sinop", "Sivas", "Şırnak", "Tekirdağ", "Tokat", "Trabzon", "Tunceli", "Şanlıurfa", "Uşak", "Van", "Yalova", "Yozgat", "Zonguldak"};
    private String[] Yaslar = {"Yaş", "Hepsi", "18 - 24", "25 - 29", "30 - 34", "35 - 39", "40 - 44", "45 - 49", "50 - 54", "55+"};
    private String[] Status = {"Durum", "Hepsi", "Çevrimiçi", "Çevrimdışı"};

    @Override
    public void onUserOnlineClicked(ModelOnlineUser model) {
        // The profile screen gets the ID and name as strings; String.valueOf turns a null into the
        // text "null".
        Intent intent = new Intent(this, UserProfilActivity.class);
        intent.putExtra("ProfilUserID", String.valueOf(model.getUserID()));
        intent.putExtra("ProfilUserName", String.valueOf(model.getName()));
        startActivity(intent);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Global handles the chosen menu item. The drawer is then closed, and returning true marks
        // the item as selected.
        global.NavigationItemSelected(item);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Asks for confirmation and then sends the delete request with the session's user ID and key.
     * Any HTTP response, including an error status, reaches onResponse and logs the user out; a
     * network failure does nothing.
     */
    private void UserDeleteStart() {

        AlertDialog.Builder builder = new AlertDialog.Builder(SearchUserActivity.this);
        builder.setMessage("Hesabınızı kalıcı olarak silmek istediğinize emin misiniz?");
        builder.setPositiveButton("Evet Sil", (dialog, which) -> {
            dialog.dismiss();

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("UserID", session.isUserID());
            jsonObject.addProperty("SecurityKey", session.SecyrityKey());
            String jsonData = new Gson().toJson(jsonObject);

            ApiClient.getClient().create(ApiInterface.class).UserDelete(jsonData).enqueue(new Callback<PostData>() {
                @Override
                public void onResponse(Call<PostData> call, Response<PostData> response) {
                    session.logoutUser();
                }

                @Override
                public void onFailure(Call<PostData> call, Throwable t) {

                }
            });
        });
        builder.setNegativeButton("Vazgeç", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.create().show();
    }

}

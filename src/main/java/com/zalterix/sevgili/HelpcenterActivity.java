/*
 * Shows the signed-in user's help requests as a one-column list and lets the user open one or
 * start a new one. When offline, onCreate leaves for the no-network screen. Otherwise it reads the
 * user's ID from the session, builds the toolbar and drawer, wires the create button, sets up the
 * list and then asks the server for the list. The server's reply is appended to helplist and
 * mAdapter is notified. A tapped row reaches onHelpClicked through the adapter listener, drawer
 * choices are handed to Global, and UserDeleteStart builds a delete-account confirmation dialog
 * that posts a delete request and logs out once any response arrives.
 */
package com.zalterix.sevgili;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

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

import com.zalterix.sevgili.adapter.HelpCenterAdapter;
import com.zalterix.sevgili.helper.ConnectivityHelper;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelHelp;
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

public class HelpcenterActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        HelpCenterAdapter.HelpListAdapterListener {
    Global global;
    private HelpCenterAdapter mAdapter;
    private Button NewHelpCreate;
    /**
     * Copied from the session map in onCreate; of these only UserID is sent to the server in this
     * class.
     */
    private String UserName, UserEmail, UserID;
    private HashMap<String, String> user;
    SessionManagement session;


    LinearLayoutManager manager;
    private RecyclerView recyclerView;

    /**
     * Created at declaration so the adapter gets a non-null list in initRecyclerView; HelpList
     * appends to this list and then notifies mAdapter.
     */
    private ArrayList<ModelHelp> helplist = new ArrayList<>();

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This starts the no-network screen on top and closes this one.
        if (!ConnectivityHelper.isConnectedToNetwork(getApplicationContext())) {
            startActivity(new Intent(HelpcenterActivity.this, NoNetworkActivity.class));
            finish();
            // finish() does not end onCreate, so this return keeps the session, layout and request
            // code from running on an activity that is closing.
            return;
        }

        session = new SessionManagement(getApplicationContext());
        session.checkLogin();
        // Values are read by key from the session map; a missing key gives null, which Gson's
        // addProperty then sends as JSON null for UserID.
        user = session.getUserDetails();
        UserName = user.get("Username");
        UserEmail = user.get("Email");
        UserID = user.get("UserID");
        global = new Global(getApplicationContext());
        setContentView(R.layout.activity_helpcenter);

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

        recyclerView = findViewById(R.id.recycler_view);
        NewHelpCreate = findViewById(R.id.NewHelpCreate);


        NewHelpCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent helpnew = new Intent(HelpcenterActivity.this, NewHelpCreateActivity.class);
                startActivity(helpnew);
                // Sets the slide animation for the screen just started; it has to follow
                // startActivity to apply to that transition.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // initRecyclerView sets mAdapter, which the HelpList callback notifies, so the adapter has
        // to exist before that request is sent.
        initRecyclerView();
        HelpList();

    }

    private void initRecyclerView() {
        // A GridLayoutManager with a span count of one lays rows out in a single column, like a
        // vertical list.
        manager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(manager);
        int spacingInDp = 1;
        // The one-dp gap is converted to pixels for the current screen before it is passed to the
        // decoration.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(spacingInDp), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new HelpCenterAdapter(this, helplist, this);
        recyclerView.setAdapter(mAdapter);
    }


    private void HelpList() {

        // The body holds the user ID, the stored security key and Action "List", and it is
        // serialised to a JSON string for the call.
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("UserID", UserID);
        jsonBody.addProperty("SecurityKey", session.SecyrityKey());
        jsonBody.addProperty("Action", "List");

        Gson gson = new Gson();
        String jsonData = gson.toJson(jsonBody);
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);
        Call<List<ModelHelp>> call = service.NewHelp(jsonData);

        call.enqueue(new retrofit2.Callback<List<ModelHelp>>() {
            @Override
            public void onResponse(Call<List<ModelHelp>> call, retrofit2.Response<List<ModelHelp>> response) {
                // A reply without a body, such as an error status, is passed to onFailure wrapped
                // in an HttpException built from the response.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ModelHelp helpItems;
                // Each returned item is copied field by field into a new ModelHelp and appended,
                // so rows already in helplist stay and the new ones follow them.
                for (int i = 0; i < response.body().size(); i++) {
                    helpItems = new ModelHelp();
                    helpItems.setTitle(response.body().get(i).getTitle());
                    helpItems.setTime(response.body().get(i).getTime());
                    helpItems.setHelpID(response.body().get(i).getHelpID());
                    helpItems.setDescription(response.body().get(i).getDescription());
                    helpItems.setCount(response.body().get(i).getCount());
                    helplist.add(helpItems);
                }
                // One full refresh after the loop redraws every row at once instead of notifying
                // per item.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<ModelHelp>> call, Throwable t) {
            }
        });
    }

    /**
     * Converts dp to whole pixels: 1 dp on a 1.5 density screen gives 1.5, which Math.round turns
     * into 2; on a 3.0 density screen it gives 3.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Returning true marks the menu item as selected; the drawer is closed after Global has
     * handled the choice.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        global.NavigationItemSelected(item);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * The positive button dismisses the dialog, posts the session's user ID and security key, and
     * logs out on reply, while the negative button only dismisses.
     */
    private void UserDeleteStart() {
        AlertDialog.Builder alert = new AlertDialog.Builder(HelpcenterActivity.this);
        alert.setMessage("Hesabınızı kalıcı olarak silmek istediğinize emin misiniz?");
        alert.setPositiveButton("Evet Sil", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface UserDelete, int whichButton) {
                UserDelete.dismiss();

                JsonObject jsonBody = new JsonObject();
                jsonBody.addProperty("UserID", session.isUserID());
                jsonBody.addProperty("SecurityKey", session.SecyrityKey());
                Gson gson = new Gson();
                String jsonData = gson.toJson(jsonBody);
                ApiInterface service = ApiClient.getClient().create(ApiInterface.class);
                Call<PostData> call = service.UserDelete(jsonData);
                call.enqueue(new Callback<PostData>() {
                    @Override
                    public void onResponse(Call<PostData> call, retrofit2.Response<PostData> response) {
                        // onResponse runs for every HTTP reply, error statuses included, so this
                        // logout does not depend on what the server answered.
                        session.logoutUser();
                    }

                    @Override
                    public void onFailure(Call<PostData> call, Throwable t) {

                    }
                });
            }
        });
        alert.setNegativeButton("Vazgeç", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    /**
     * The help ID is passed as a string extra under "HelpID", with the same slide animation as the
     * create button.
     */
    @Override
    public void onHelpClicked(ModelHelp helpItems) {
        Intent intentread = new Intent(HelpcenterActivity.this, HelpReadActivity.class);
        intentread.putExtra("HelpID", String.valueOf(helpItems.getHelpID()));
        startActivity(intentread);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}

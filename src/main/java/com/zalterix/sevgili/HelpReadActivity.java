/*
 * Shows one help-center conversation and lets the user add messages to it. onCreate requires a
 * network connection and a login check. It reads UserID from the session and HelpID from the
 * launching intent, sets up the list, then loads the thread. Loading and sending both post to the
 * NewHelp endpoint, told apart by the Action field. Both append the returned items to
 * helpcenterList, which the adapter reads, and scroll to the last row.
 */
package com.zalterix.sevgili;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.sevgili.adapter.HelpCenterReadAdapter;
import com.zalterix.sevgili.helper.ConnectivityHelper;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelHelp;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.zalterix.sevgili.util.GridSpacingItemDecoration;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class HelpReadActivity extends AppCompatActivity {
    SessionManagement session;
    HashMap<String, String> user;
    private String UserID;
    /**
     * Read from the HelpID intent extra in onCreate and sent with every request, so it ties both
     * calls to one conversation.
     */
    private String HelpID;
    private EditText inputMessage;
    private ImageButton btn_send;
    private HelpCenterReadAdapter mAdapter;
    LinearLayoutManager manager;
    private RecyclerView recyclerView;
    private ArrayList<ModelHelp> helpcenterList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ConnectivityHelper.isConnectedToNetwork(getApplicationContext())) {
            startActivity(new Intent(this, NoNetworkActivity.class));
            finish();
            return;
        }
        session = new SessionManagement(getApplicationContext());



        session.checkLogin();


        user = session.getUserDetails();

        // UserID is read once here and reused by both requests, while SecurityKey is fetched from
        // the session for each request.
        UserID = user.get("UserID");
        setContentView(R.layout.activity_helpread);
        btn_send = findViewById(R.id.btn_send);
        inputMessage=findViewById(R.id.message);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        HelpReadActivity.this.setTitle("Yardım Talebi");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Navigation opens HelpcenterActivity with the push-left animation instead of calling
        // onBackPressed; this activity is not finished.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), HelpcenterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        // HelpID has to be set before HelpMessageList runs, because that request sends it.
        Intent intent = getIntent();
        HelpID = intent.getStringExtra("HelpID");

        // initRecyclerView must come first: it creates mAdapter, which the load callback notifies.
        initRecyclerView();
        HelpMessageList();
    }

    private void sendMessage() {
        // Blank or whitespace-only input sends nothing; the field is cleared before the request,
        // and a failed request puts the text back.
        if (!inputMessage.getText().toString().trim().isEmpty()) {
            // The trimmed text is kept in an effectively final local so the asynchronous callback
            // can still use it after the field is cleared.
            String message = inputMessage.getText().toString().trim();
            inputMessage.setText("");
            JsonObject json = new JsonObject();
            json.addProperty("UserID", UserID);
            json.addProperty("SecurityKey", session.SecyrityKey());
            // SendMessage selects the send operation on the shared NewHelp endpoint, and HelpID
            // attaches the message to this thread.
            json.addProperty("Action", "SendMessage");
            json.addProperty("Detail", message);
            json.addProperty("HelpID", HelpID);


            Gson gson = new Gson();

            String jsonData = gson.toJson(json);

            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<List<ModelHelp>> call = apiService.NewHelp(jsonData);
            call.enqueue(new Callback<List<ModelHelp>>() {

                @Override
                public void onResponse(Call<List<ModelHelp>> call, Response<List<ModelHelp>> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // Returned items are appended after the rows already shown; only time,
                    // description and title are copied.
                    for (int i=0;i<response.body().size();i++){
                        ModelHelp  SingleHelp = new ModelHelp();
                        SingleHelp.setTime(response.body().get(i).getTime());
                        SingleHelp.setDescription(response.body().get(i).getDescription());
                        SingleHelp.setTitle(response.body().get(i).getTitle());

                        helpcenterList.add(SingleHelp);
                    }

                    mAdapter.notifyDataSetChanged();
                    // Scrolls to the last index, so with 5 rows the target is position 4; a list
                    // of one row or none is not scrolled.
                    if (mAdapter.getItemCount() > 1) {
                        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, mAdapter.getItemCount() - 1);
                    }
                }

                @Override
                public void onFailure(Call<List<ModelHelp>> call, Throwable t) {
                    inputMessage.setText(message);
                    Toast.makeText(HelpReadActivity.this, R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
    /**
     * Sets a one-column grid with 1 dp spacing and binds the adapter to helpcenterList itself, so
     * later appends show after notifyDataSetChanged.
     */
    private void initRecyclerView() {
        int spanCount = 1; // 1 column
        int spacing = 1; // spacing in dp
        boolean includeEdge = true;
        manager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, dpToPx(spacing), includeEdge));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new HelpCenterReadAdapter(this,helpcenterList);

        recyclerView.setAdapter(mAdapter);
    }
    /**
     * Loads the thread once on open; a null body goes to onFailure, which leaves the list as it is.
     */
    private void HelpMessageList(){


        JsonObject json = new JsonObject();
        json.addProperty("UserID", UserID);
        json.addProperty("SecurityKey", session.SecyrityKey());
        // MessageList asks the same endpoint for the thread's messages instead of adding one.
        json.addProperty("Action", "MessageList");
        json.addProperty("HelpID", HelpID);

        Gson gson = new Gson();

        String jsonData = gson.toJson(json);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<ModelHelp>> call = apiService.NewHelp(jsonData);
        call.enqueue(new Callback<List<ModelHelp>>() {

            @Override
            public void onResponse(Call<List<ModelHelp>> call, Response<List<ModelHelp>> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Rows are appended to whatever the list already holds, the same way sendMessage
                // adds its reply.
                for (int i=0;i<response.body().size();i++){
                    ModelHelp  SingleHelp = new ModelHelp();
                    SingleHelp.setTime(response.body().get(i).getTime());
                    SingleHelp.setDescription(response.body().get(i).getDescription());
                    SingleHelp.setTitle(response.body().get(i).getTitle());

                    helpcenterList.add(SingleHelp);
                }

                mAdapter.notifyDataSetChanged();
                if (mAdapter.getItemCount() > 1) {
                    recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, mAdapter.getItemCount() - 1);
                }
            }

            @Override
            public void onFailure(Call<List<ModelHelp>> call, Throwable t) {
            }
        });
    }
    /**
     * Converts dp to whole pixels by display density, rounding half up: at density 1.5, 1 dp is
     * 1.5 px and becomes 2.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}

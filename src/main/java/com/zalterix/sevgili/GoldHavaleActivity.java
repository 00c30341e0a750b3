/*
 * Lists the same gold packages as the billing screen, but a tap opens a dialog for paying by bank
 * transfer instead of a store purchase. When offline, onCreate hands over to NoNetworkActivity and
 * stops. Otherwise it builds the slider and a one-column list, then calls GoldPackage once, which
 * fills GoldArrayList from the server for the adapter. Each tap loads a web page for the tapped
 * SKU inside an AlertDialog, whose second button leads to the help center for reporting the
 * payment.
 */
package com.zalterix.sevgili;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.zalterix.sevgili.adapter.GoldAdapterHavale;
import com.zalterix.sevgili.helper.ConnectivityHelper;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.helper.SimpleDividerItemDecoration;
import com.zalterix.sevgili.model.ModelGold;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.zalterix.sevgili.util.GridSpacingItemDecoration;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class GoldHavaleActivity extends AppCompatActivity {
    /**
     * Log lines from this screen use the tag text GoldActivity, the same as the billing screen.
     */
    static final String TAG = "GoldActivity";
    private Button havalebtn;
    SessionManagement session;
    ViewFlipper Slider;
    private Boolean SendData = false;
    private String SendSkuID = "";
    private BillingClient mBillingClient;
    LinearLayoutManager manager;
    private RecyclerView recyclerView;
    private GoldAdapterHavale mAdapter;
    private ArrayList<ModelGold> GoldArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish and return end onCreate before setContentView, so no view below is looked up or
        // set up when offline.
        if (!ConnectivityHelper.isConnectedToNetwork(getApplicationContext())) {
            startActivity(new Intent(this, NoNetworkActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_gold_havale);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        session = new SessionManagement(getApplicationContext());
        int images[]={R.drawable.slider1,R.drawable.slider2,R.drawable.slider3};
        Slider=findViewById(R.id.GoldSlider);
        for(int image:images){
            SliderImages(image);
        }
        recyclerView = findViewById(R.id.recycler_view);
        GoldArrayList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);


        int spanCount = 1; // 1 column
        int spacing = 1; // spacing in dp
        boolean includeEdge = true;


        // Replaces the LinearLayoutManager set above with a one-span grid; the divider decoration
        // added earlier stays, so rows get both decorations.
        this.manager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(this.manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, dpToPx(spacing), includeEdge));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // The adapter reads GoldArrayList by reference, and tap positions index into it.
        mAdapter = new GoldAdapterHavale(this, GoldArrayList, new GoldAdapterHavale.GoldHavaleAdapterListener() {
            @Override
            public void GoldButtonButtonOnClick(View v, int position) {
                ModelGold ModelList = GoldArrayList.get(position);

                // Both branches make the same call, so the payment type does not change what a tap
                // does.
                if(ModelList.getPaymentType().equals("Kredi")) {
                    HavaleButton(ModelList.getSkuId());
                }
                else{
                    HavaleButton(ModelList.getSkuId());
                }

            }
        });
        recyclerView.setAdapter(mAdapter);


        GoldPackage();

    }

    /**
     * Builds a new dialog and WebView on each call; the SKU is passed to the page as a query
     * parameter of its address.
     */
    public void HavaleButton(String SkuID){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        WebView wv = new WebView(this);
        wv.loadUrl("https://payments.example/havale.php?SkuID="+SkuID);

        // Loading the URL itself and returning true keeps each followed link inside this WebView
        // instead of handing it to another app.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        alertDialogBuilder.setView(wv);

        alertDialogBuilder.setNegativeButton("Kapat", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Opens HelpcenterActivity so the user can report the transfer; AlertDialog closes the
        // dialog itself after a button press.
        alertDialogBuilder.setPositiveButton("Ödeme Bildirimi", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(GoldHavaleActivity.this, HelpcenterActivity.class);
                startActivity(intent);
            }
        });

        alertDialogBuilder.show();



    }

    /**
     * Called once per slider image. The interval, autostart and fade animations are reset to the
     * same values on each call, so only the added child differs.
     */
    public void SliderImages(int img){

        ImageView imageView= new ImageView(this);
        imageView.setBackgroundResource(img);
        Slider.addView(imageView);
        Slider.setFlipInterval(3000);
        Slider.setAutoStart(true);

        Slider.setInAnimation(this, android.R.anim.fade_in);
        Slider.setOutAnimation(this,android.R.anim.fade_out);
    }

    /**
     * Posts UserID and SecurityKey as one JSON string to GoldPriceList and fills the list when the
     * reply arrives.
     */
    public void GoldPackage(){
        JsonObject json = new JsonObject();
        json.addProperty("UserID", session.isUserID());
        json.addProperty("SecurityKey", session.SecyrityKey());
        Gson gson = new Gson();
        String order = gson.toJson(json);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        retrofit2.Call<List<ModelGold>> call = apiService.GoldPriceList(order);
        call.enqueue(new Callback<List<ModelGold>>() {

            @Override
            public void onResponse(retrofit2.Call<List<ModelGold>> call, Response<List<ModelGold>> response) {
                // A reply without a body is passed to onFailure as an HttpException built from the
                // response, so both failure kinds end in the same log line.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The items are appended, not replaced.
                for (int i=0;i<response.body().size();i++){
                    ModelGold  GoldArray = new ModelGold();
                    GoldArray.setPrice(response.body().get(i).getPrice());
                    GoldArray.setTime(response.body().get(i).getTime());
                    GoldArray.setPaymentType(response.body().get(i).getPaymentType());
                    GoldArray.setPriceID(response.body().get(i).getPriceID());
                    GoldArray.setSkuId(response.body().get(i).getSkuId());
                    GoldArrayList.add(GoldArray);
                }

                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(retrofit2.Call<List<ModelGold>> call, Throwable t) {
                // Log error here since request failed
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });

    }
    /**
     * Converts dp to whole pixels by display density, rounding half up: at density 2.0, 1 dp gives
     * 2 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

}

/*
 * Shows gold packages from the server in a one-column list and runs Google Play billing for the
 * one the user taps. onCreate builds the toolbar, the image slider and the list, then opens a
 * billing connection. Only a successful setup calls GoldPackage, which appends server items to
 * GoldArrayList, the list the adapter reads. A tap starts an in-app or subscription flow and
 * stores the SKU in SendSkuID. Play then calls onPurchasesUpdated, which reports the outcome to
 * the server through billingSuccess; a success reply updates the session and opens the home
 * screen.
 */
package com.zalterix.sevgili;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.zalterix.sevgili.adapter.GoldAdapter;
import com.zalterix.sevgili.helper.ConnectivityHelper;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.helper.SimpleDividerItemDecoration;
import com.zalterix.sevgili.model.ModelGold;
import com.zalterix.sevgili.model.ModelGoldUpdate;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.zalterix.sevgili.util.GridSpacingItemDecoration;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The billing client is built with this activity as its listener, so results of flows launched
 * here arrive in onPurchasesUpdated.
 */
public class GoldActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    static final String TAG = "GoldActivity";
    private Button havalebtn;
    SessionManagement session;
    ViewFlipper Slider;
    private Boolean SendData = false;
    /**
     * Holds the SKU of the most recently launched flow. Cancel and error results carry no Purchase
     * objects, so onPurchasesUpdated reports this value for them.
     */
    private String SendSkuID = "";
    private BillingClient mBillingClient;
    LinearLayoutManager manager;
    private RecyclerView recyclerView;
    private GoldAdapter mAdapter;
    /**
     * Handed to GoldAdapter by reference, so items appended in GoldPackage show once
     * notifyDataSetChanged runs; tap positions index into this same list.
     */
    private ArrayList<ModelGold> GoldArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!ConnectivityHelper.isConnectedToNetwork(getApplicationContext())) {
            startActivity(new Intent(this, NoNetworkActivity.class));
        }

        setContentView(R.layout.activity_gold);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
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
        // Each resource becomes one ImageView child of the flipper, in this order; with three
        // images and a 3000 ms interval, one full cycle takes 9 seconds.
        int images[]={R.drawable.slider1,R.drawable.slider2,R.drawable.slider3};
        Slider=(ViewFlipper)findViewById(R.id.GoldSlider);
        for(int image:images){
            SliderImages(image);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GoldArrayList = new ArrayList<>();
        havalebtn = (Button) findViewById(R.id.havalebtn);
        havalebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HavaleButton();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);


        int spanCount = 1; // 1 column
        int spacing = 1; // spacing in dp
        boolean includeEdge = true;


        // Replaces the LinearLayoutManager set above with a one-span grid; the divider decoration
        // added earlier stays, so rows get both the divider and the grid spacing.
        this.manager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(this.manager);
        // dpToPx turns the 1 dp spacing into pixels for this screen, for example 2 px at density
        // 2.0.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, dpToPx(spacing), includeEdge));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // The adapter reads GoldArrayList directly, and the position passed to the tap callback
        // indexes that list.
        mAdapter = new GoldAdapter(this, GoldArrayList, new GoldAdapter.GoldAdapterListener() {
            @Override
            public void GoldButtonButtonOnClick(View v, int position) {
                ModelGold ModelList = GoldArrayList.get(position);

                // Only the exact, case-sensitive value Kredi takes the one-time in-app path; any
                // other payment type goes to the subscription flow.
                if(ModelList.getPaymentType().equals("Kredi")) {
                    buyProduct(ModelList.getSkuId());
                }
                else{
                    buySubscription(ModelList.getSkuId());
                }

            }
        });
        recyclerView.setAdapter(mAdapter);

        // The client can't launch flows until startConnection reports OK below.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // The price list is requested only after billing setup succeeds; on any other code
                // the list stays empty and only the toast appears.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    GoldPackage();
                } else {
                    Toast.makeText(GoldActivity.this, "Google Play ile bağlantı kurulamadı. Lütfen Google Play Hesabınıza giriş yapın ve Tekrar deneyin", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

    }

    /**
     * Opens the bank-transfer screen, leaving this activity on the back stack.
     */
    public void HavaleButton(){
        Intent intent = new Intent(getApplicationContext(), GoldHavaleActivity.class);
        startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the billing connection opened in onCreate when the activity is destroyed.
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
    }



    /**
     * Stores the SKU before launching so a cancel or error result can still name it. The session's
     * user ID goes in as the account ID, and INAPP marks a one-time product.
     */
    private void buyProduct(String SkuID){
        SendSkuID=SkuID;
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSku(SkuID)
                .setType(BillingClient.SkuType.INAPP)
                .setAccountId(session.isUserID())
                .build();
        mBillingClient.launchBillingFlow(GoldActivity.this, flowParams);
    }

    /**
     * Same launch as buyProduct but with the SUBS type; it also sets SendData, which
     * billingSuccess clears on the next report.
     */
    private void buySubscription(String SkuID){
        SendData=true;
        SendSkuID=SkuID;
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSku(SkuID)
                .setType(BillingClient.SkuType.SUBS)
                .setAccountId(session.isUserID())
                .build();
        mBillingClient.launchBillingFlow(GoldActivity.this, flowParams);
    }
    /**
     * Called once per slider image. Interval, autostart and fade animations are set again on each
     * call with the same values, so only the added child changes anything.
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
     * Posts UserID and SecurityKey to GoldPriceList. The reply arrives asynchronously, and its
     * fields are copied into new ModelGold objects appended to GoldArrayList.
     */
    public void GoldPackage(){
        JsonObject json = new JsonObject();
        json.addProperty("UserID", session.isUserID());
        json.addProperty("SecurityKey", session.SecyrityKey());
        Gson gson = new Gson();
        // The request carries the whole JSON object as one string argument.
        String order = gson.toJson(json);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        retrofit2.Call<List<ModelGold>> call = apiService.GoldPriceList(order);
        call.enqueue(new Callback<List<ModelGold>>() {

            @Override
            public void onResponse(retrofit2.Call<List<ModelGold>> call, Response<List<ModelGold>> response) {
                // Items are appended after any already in the list; nothing clears it here.
                for (int i=0;i<response.body().size();i++){
                    ModelGold  GoldArray = new ModelGold();
                    GoldArray.setPrice(response.body().get(i).getPrice());
                    GoldArray.setTime(response.body().get(i).getTime());
                    GoldArray.setPaymentType(response.body().get(i).getPaymentType());
                    GoldArray.setPriceID(response.body().get(i).getPriceID());
                    GoldArray.setSkuId(response.body().get(i).getSkuId());
                    GoldArrayList.add(GoldArray);
                }

                // A single full refresh after the loop, since the adapter holds this same list
                // instance.
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(retrofit2.Call<List<ModelGold>> call, Throwable t) {
                // Log error here since request failed
                Log.e(TAG, t.getMessage());
            }
        });

    }
    /**
     * Converts dp to whole pixels by display density, rounding half up: at density 1.5, 1 dp is
     * 1.5 px and rounds to 2.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    @Override
    public void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, List<Purchase> purchases) {
        // Each purchase is consumed before it is reported, so a consumed in-app product can be
        // bought again. Its server report is sent from its own consume callback, one request per
        // purchase.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (final Purchase purchase:purchases) {
                ConsumeResponseListener listener = new ConsumeResponseListener(){

                    @Override
                    public void onConsumeResponse(int responseCode, String outToken) {
                        // The Purchase's own SKU, token and order ID are reported here, not
                        // SendSkuID, and ErrorText is sent empty.
                        billingSuccess(purchase.getSku(),purchase.getPurchaseToken(),purchase.getOrderId(),"success","");

                    }
                };
                mBillingClient.consumeAsync(purchase.getPurchaseToken(),listener);

            }

        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            // A cancel carries no Purchase, so the SKU comes from SendSkuID and the token and
            // order ID fields are sent as the literal X.
            billingSuccess(SendSkuID,"X","X","cancel","");
            Toast.makeText(this, "Ödeme işlemini iptal ettiniz.", Toast.LENGTH_LONG).show();
        } else {
            // Every result that is neither OK with a purchase list nor USER_CANCELED ends here,
            // including OK with a null list.
            billingSuccess(SendSkuID,"X","X","error","");
            Toast.makeText(this, "Ödemeniz alınırken bir hata oluştu işlem tamamlanamadı lütfen daha sonra tekrar deneyin.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Posts the outcome to GoldUpdate for every Type, but only a success reply changes local
     * state. For cancel and error the reply is ignored and the user stays on this screen.
     */
    private void billingSuccess(String SkuID, String purchaseToken, String OrderID,String Type,String ErrorText) {
        SendData = false;
        JsonObject json = new JsonObject();
        json.addProperty("UserID", session.isUserID());
        json.addProperty("SecurityKey", session.SecyrityKey());
        json.addProperty("SkuID", SkuID);
        json.addProperty("purchaseToken", purchaseToken);
        json.addProperty("OrderID", OrderID);
        json.addProperty("Type", Type);
        json.addProperty("ErrorText", ErrorText);
        Gson gson = new Gson();
        String order = gson.toJson(json);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        retrofit2.Call<ModelGoldUpdate> call = apiService.GoldUpdate(order);
        call.enqueue(new Callback<ModelGoldUpdate>() {

            @Override
            public void onResponse(retrofit2.Call<ModelGoldUpdate> call, Response<ModelGoldUpdate> response) {
                // Type is the billingSuccess argument captured by this callback, so the branch
                // follows what was reported, not what the server answered.
                if(Type.equals("success")) {
                    // Credit is written to the session only when the reply's Kredi is above zero,
                    // so a reply with 0 keeps the stored credit; the time value is written on
                    // every success.
                    if (response.body().getKredi() > 0) {
                        session.UpdateCredit(response.body().getKredi());
                    }
                    session.GOldUpdate(response.body().getTime());

                    PaymentDone();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ModelGoldUpdate> call, Throwable t) {
            }
        });
    }

    /**
     * Opens the home screen with the extra Payment set to OK and the push-left animation; this
     * activity is not finished.
     */
    private void PaymentDone() {
        Intent intent = new Intent(GoldActivity.this, Activity_Home.class);
        intent.putExtra("Payment", "OK");
        startActivity(intent);
        GoldActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}

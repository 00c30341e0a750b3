/*
 * Lets the signed-in user pick a gift for another profile and send it. onCreate reads the target
 * id from the intent. ProfilDetailInfo then fetches that profile's name and picture, while
 * initRecyclerView sets up a three-column grid that HediyeList fills from the server. A tap on a
 * gift comes back through onGiftSendClicked, which asks for confirmation and calls HediyeSend. The
 * reply leads to a success dialog that updates the stored credit, an offer to buy credit, or the
 * server's error text, and every request is a JSON string carrying the session's user id and
 * SecurityKey.
 */
package com.zalterix.sevgili;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.sevgili.adapter.SendGiftAdapter;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelGift;
import com.zalterix.sevgili.model.ModelGiftList;
import com.zalterix.sevgili.model.ModelGiftSend;
import com.zalterix.sevgili.model.ModelUserDetail;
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

public class hediyegonder extends AppCompatActivity implements SendGiftAdapter.SendGiftAdapterListener {
    private TextView UsernameText;
    private ImageView ProfilPhoto;
    /**
     * UserProfilName is filled only when the profile request returns, and the dialogs read it, so
     * a dialog shown before then shows the word null in its text.
     */
    private String ProfilUserID,UserID,UserEmail,UserName,UserProfilPicture,UserProfilName;
    SessionManagement session;
    private SendGiftAdapter mAdapter;
    /**
     * Shared by reference with mAdapter; HediyeList appends to it and then notifies the adapter.
     */
    private List<ModelGiftList> GiftList = new ArrayList<>();
    RecyclerView HediyeRecyclerView;
    LinearLayoutManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hediye);
        ProfilPhoto = findViewById(R.id.ProfilPhoto);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HediyeRecyclerView = findViewById(R.id.HediyeRecyclerView);
        UsernameText = findViewById(R.id.UsernameText);
        session = new SessionManagement(getApplicationContext().getApplicationContext());
        session.checkLogin();
        UserID = session.isUserID();
        // The extra must be present: getStringExtra gives null when it is absent, and isEmpty
        // would then throw. On an empty id, finish only schedules the close, so both requests
        // below are still sent.
        ProfilUserID = getIntent().getStringExtra("ProfilUserID");
        if(ProfilUserID.isEmpty()){
            finish();
        }
        // Both requests are queued without waiting for each other, so the gift grid may fill
        // before the header name arrives.
        ProfilDetailInfo();
        initRecyclerView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initRecyclerView() {
        // Three columns; the decoration gets the same span count and a 1 dp gap converted to
        // pixels.
        manager =  new GridLayoutManager(hediyegonder.this,3);
        HediyeRecyclerView.setLayoutManager(manager);
        HediyeRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(1), true));
        HediyeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is attached before HediyeList starts, so the callback's notifyDataSetChanged
        // always has an adapter to refresh.
        mAdapter = new SendGiftAdapter(GiftList,this);
        HediyeRecyclerView.setAdapter(mAdapter);
        HediyeList();
    }

    /**
     * Loads the target profile's picture and name for the header and the dialogs. UserID is the
     * session's, assigned in onCreate.
     */
    private void ProfilDetailInfo() {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("UserID",UserID);
        jsonParams.addProperty("ProfilUserID",ProfilUserID);
        jsonParams.addProperty("Action","");
        jsonParams.addProperty("SecurityKey",session.SecyrityKey());
        String json = new Gson().toJson(jsonParams);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelUserDetail> call = apiService.UserPorfilDetail(json);
        call.enqueue(new Callback<ModelUserDetail>() {
            @Override
            public void onResponse(Call<ModelUserDetail> call, Response<ModelUserDetail> response) {
                // Only a response with a body updates the screen, and a null picture leaves the
                // photo untouched. A failed call is ignored, so the header stays as laid out.
                if(response != null && response.body() != null) {
                    UserProfilPicture = response.body().getImages();
                    if(UserProfilPicture != null) {
                        config.ImagesLoadCircle(ProfilPhoto,UserProfilPicture);
                    }
                    UsernameText.setText(response.body().getUsername()+" Kullanıcısına hediye gönder");
                    UserProfilName = response.body().getUsername();
                }
            }
            @Override
            public void onFailure(Call<ModelUserDetail> call, Throwable t) {
            }
        });
    }

    private void HediyeList() {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("UserID",session.isUserID());
        jsonParams.addProperty("SecurityKey",session.SecyrityKey());
        String json = new Gson().toJson(jsonParams);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelGift> call = apiService.HediyeList(json);
        call.enqueue(new Callback<ModelGift>() {
            @Override
            public void onResponse(Call<ModelGift> call, Response<ModelGift> response) {
                // A null body or a missing HediyeList goes to onFailure, which shows nothing.
                if (response.body() == null || response.body().HediyeList == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                List<ModelGiftList> results = response.body().HediyeList;
                // Each server entry is copied field by field (ID, Name, Images, Credit) into a new
                // ModelGiftList and appended. The list is never cleared here, so it must be loaded
                // only once.
                for (int i = 0; i < results.size(); i++) {
                    ModelGiftList list = new ModelGiftList();
                    list.setID(results.get(i).getID());
                    list.setName(results.get(i).getName());
                    list.setImages(results.get(i).getImages());
                    list.setCredit(results.get(i).getCredit());
                    GiftList.add(list);
                }
                mAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(Call<ModelGift> call, Throwable t) {

            }
        });
    }

    /**
     * Converts dp to whole pixels with the display density and rounds to the nearest: at density
     * 2.0, 1 dp is 2 px; at 1.5 it is 1.5, which Math.round makes 2.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Gönder sends the chosen gift's ID, while İptal closes the whole screen, not just the dialog.
     */
    @Override
    public void onGiftSendClicked(ModelGiftList Data) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(UserProfilName+" kullanıcısına hediye göndermek istediğinize emin misiniz?");
        alert.setPositiveButton("Gönder", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                HediyeSend(Data.getID());
            }
        });
        alert.setNegativeButton("İptal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                finish();
            }
        });
        alert.create().show();

    }

    private void HediyeSend(String GiftID){
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("UserID",session.isUserID());
        jsonParams.addProperty("SecurityKey",session.SecyrityKey());
        jsonParams.addProperty("ProfilUserID",ProfilUserID);
        jsonParams.addProperty("GiftID",GiftID);
        String json = new Gson().toJson(jsonParams);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelGiftSend> call = apiService.HediyeSend(json);
        call.enqueue(new Callback<ModelGiftSend>() {
            @Override
            public void onResponse(Call<ModelGiftSend> call, final Response<ModelGiftSend> response) {
                // A null body, which Retrofit gives for a non-success HTTP status, takes the same
                // path as a network failure and shows a retry toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On success the server's Error field holds the new credit. Integer.valueOf turns
                // it into a number for the session, and a non-numeric value would throw
                // NumberFormatException when Tamam is tapped.
                if(response.body().getStatus()){
                    AlertDialog.Builder alert = new AlertDialog.Builder(hediyegonder.this);
                    alert.setMessage(UserProfilName+" kullanıcısına hediye başarıyla gönderilmiştir.");
                    alert.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            finish();
                            // Still runs after finish, which only schedules the close.
                            session.UpdateCredit(Integer.valueOf(response.body().getError()));
                        }
                    });
                    alert.create().show();
                }else{
                    // A failure flagged by getGold means the credit is too low; the user can open
                    // GoldActivity or leave, and both choices close this screen.
                    if(response.body().getGold()){
                        AlertDialog.Builder alert = new AlertDialog.Builder(hediyegonder.this);
                        alert.setMessage("Hediye gönderebilmek için yeterli krediniz bulunmamaktadır.");
                        alert.setPositiveButton("Kredi Satın Al", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                Intent CreditActive = new Intent(hediyegonder.this, GoldActivity.class);
                                startActivity(CreditActive);
                                finish();
                            }
                        });
                        alert.setNegativeButton("Daha Sonra", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        alert.create().show();
                    }else{
                        AlertDialog.Builder alert = new AlertDialog.Builder(hediyegonder.this);
                        // Any other failure shows the server's Error text as it is.
                        alert.setMessage(response.body().getError());
                        alert.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        alert.create().show();
                    }
                }
            }
            @Override
            public void onFailure(Call<ModelGiftSend> call, Throwable t) {
                Toast.makeText(hediyegonder.this, R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
            }
        });
    }
}

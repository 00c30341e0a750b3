/*
 * Shows another member's profile. The logged-in user's ID comes from the session, and the viewed
 * user's ID and name come from the launching Intent. Two asynchronous detail requests fill the
 * avatar, the friend button and the photo strip, and a one-tab pager shows the info fragment. Each
 * button action posts a JSON string built the same way: UserID, ProfilUserID, an optional Action
 * and the session SecurityKey, serialized with Gson. The NewArkadasAdd flag and the stored picture
 * URL are written by response callbacks and read later by the button handlers.
 */
package com.zalterix.sevgili;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalterix.sevgili.adapter.PhotoAdapter;
import com.zalterix.sevgili.adapter.ViewPagerAdapter;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelUserDetail;
import com.zalterix.sevgili.model.ModelUserProfilAction;
import com.zalterix.sevgili.model.PostData;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the drawer's item listener and as the PhotoAdapter listener, so a tapped thumbnail calls
 * back into onPhotoUserOnlineClicked with its URL.
 */
public class UserProfilActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        PhotoAdapter.PhotoAdapterListener {

    private RelativeLayout MesajGonder,
            ArkadasEkle,
            UserBlock,
            HediyeGonder;

    /**
     * UserID is the logged-in user and ProfilUserID is the user being viewed. UserProfilPicture
     * stays null until the ProfilDetailInfo response stores it, so a chat opened before then gets
     * a null ChatPicture extra.
     */
    private String UserID,
            UserProfilPicture,
            ProfilUserID,
            ProfilUserName;

    private ImageView ProfilPhoto;

    SessionManagement session;
    Global global;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView AddFriendText;
    /**
     * True makes the friend button send AddFriend, and false makes it send DeleteFriend. It starts
     * true, so a tap before the info response arrives always tries to add.
     */
    private Boolean NewArkadasAdd = true;

    RecyclerView PhotoRecyclerView;
/**
 * Parallel lists: index i in both comes from the same picture entry of the Pictures response, and
 * the adapter receives the two lists together.
 */
private  ArrayList<String> BigPhoto;
    private  ArrayList<String> SmallPhoto;

    /**
     * The lists are created up front so the photo callback can append to them without a null
     * check.
     */
    public UserProfilActivity() {
        this.BigPhoto = new ArrayList<>();
        this.SmallPhoto = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profil);
        PhotoRecyclerView = findViewById(R.id.PhotoRecyclerView);
        // The session is read before any request is built, because every request body carries the
        // UserID and the SecurityKey taken from it.
        session = new SessionManagement(this);
        session.checkLogin();
        HashMap<String, String> user = session.getUserDetails();
        UserID = user.get("UserID");

        Intent mIntent = getIntent();
        ProfilUserID = mIntent.getStringExtra("ProfilUserID");
        ProfilUserName = mIntent.getStringExtra("ProfilUserName");

        MesajGonder = findViewById(R.id.MesajGonder);
        ArkadasEkle = findViewById(R.id.ArkadasEkle);
        UserBlock = findViewById(R.id.UserBlock);
        HediyeGonder = findViewById(R.id.HediyeGonder);
        AddFriendText = findViewById(R.id.AddFriendText);
        ProfilPhoto = findViewById(R.id.ProfilPhoto);

        // Only the viewed user's ID is handed to the full-screen activity; the avatar URL is not
        // passed.
        ProfilPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(UserProfilActivity.this,FullScreenViewActivity.class);
                mIntent.putExtra("ProfilUserID", ProfilUserID);
                startActivity(mIntent);
            }
        });

        // Blocking needs a confirmation. Only the positive button calls UserBlocks, which closes
        // this screen once the server answers.
        UserBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UserProfilActivity.this);
                builder.setMessage("Bu kullanıcıyı engelerlerseniz bir daha iletişim kuramazsınız. Bu işlem geri dönüşü olmucak şekilde kullanıcıyı engelliyecektir. Bu kullanıcıyı engellemek istediğinize emin misiniz?");
                builder.setPositiveButton("Engelle", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                        UserBlocks();
                    }
                });
                builder.setNegativeButton("Vazgeç", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        ArkadasEkle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles between adding and removing, depending on the flag set
                // by the friend responses.
                if (NewArkadasAdd) {
                    NewAddFriend();
                } else {
                    DeleteFriend();
                }
            }
        });

        HediyeGonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HediyeGonder();
            }
        });

        MesajGonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MesajGonder();
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(ProfilUserName);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the DrawerLayout. syncState makes the icon
        // match whether the drawer is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        global = new Global(getApplicationContext());
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Menu handling is delegated to Global, which also processes item taps in
        // onNavigationItemSelected.
        global.StaticMenuNameChane(navigationView);
        // Both detail requests are enqueued here and answer later on the main thread in no fixed
        // order. Each touches separate views, so either may arrive first.
        ProfilDetailInfo();
        ProfilDetailPhoto();

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
    }


    /**
     * Opens the gift screen, passing only the viewed user's ID.
     */
    private void HediyeGonder() {
        Intent mIntent = new Intent(this, hediyegonder.class);
        mIntent.putExtra("ProfilUserID", ProfilUserID);
        startActivity(mIntent);
    }

    /**
     * Uses the same endpoint as ProfilDetailInfo but with Action "Pictures". Each entry's small
     * and big URLs are appended in order; for example, three pictures give three thumbnails and
     * three matching full-size URLs. The adapter is then built once. An empty list, a missing list
     * or a missing body hides the strip. A network failure leaves it as laid out.
     */
    private void ProfilDetailPhoto(){
        JsonObject postParam = new JsonObject();
        postParam.addProperty("UserID",UserID);
        postParam.addProperty("ProfilUserID",ProfilUserID);
        postParam.addProperty("Action","Pictures");
        postParam.addProperty("SecurityKey", session.SecyrityKey());
        String requestString = new Gson().toJson(postParam);
        Call<ModelUserDetail> call = ApiClient.getClient().create(ApiInterface.class).UserPorfilDetail(requestString);
        call.enqueue(new Callback<ModelUserDetail>() {
            @Override
            public void onResponse(Call<ModelUserDetail> call, Response<ModelUserDetail> response) {
                if(response!=null && response.body()!=null){
                    if(response.body().getPictures()!=null){
                        if(response.body().getPictures().size()>0){
                            for(int i=0;i<response.body().getPictures().size();i++){

                                SmallPhoto.add(response.body().getPictures().get(i).getPicture());
                                BigPhoto.add(response.body().getPictures().get(i).getPictureBig());

                            }
                            // The lists are never cleared, so the adapter is built only after the
                            // loop has appended every entry.
                            initPhotoRecyclerView();
                        }else{
                            PhotoRecyclerView.setVisibility(View.GONE);
                        }
                    }else{
                        PhotoRecyclerView.setVisibility(View.GONE);
                    }
                }else{
                    PhotoRecyclerView.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<ModelUserDetail> call, Throwable t) {

            }
        });
    }

    /**
     * A horizontal strip. The activity is passed as both context and click listener.
     */
    private void initPhotoRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        PhotoRecyclerView.setLayoutManager(layoutManager);
        PhotoAdapter adapter = new PhotoAdapter(this,this,SmallPhoto,BigPhoto);
        PhotoRecyclerView.setAdapter(adapter);
    }

    /**
     * The screen is finished on any server response, whatever its status or body. A network
     * failure leaves the user on the profile.
     */
    private void UserBlocks() {
        JsonObject postParam = new JsonObject();
        postParam.addProperty("UserID", UserID);
        postParam.addProperty("ProfilUserID",ProfilUserID);
        postParam.addProperty("SecurityKey", session.SecyrityKey());
        String requestString = new Gson().toJson(postParam);
        Call<PostData> call = ApiClient.getClient().create(ApiInterface.class).UserBlock(requestString);
        call.enqueue(new Callback<PostData>() {
            @Override
            public void onResponse(Call<PostData> call, Response<PostData> response) {
                finish();
            }

            @Override
            public void onFailure(Call<PostData> call, Throwable t) {

            }
        });
    }
    /**
     * Sends Action "CreateChat". A true status opens the chat with the room ID, the name, the user
     * ID and the stored picture URL. A false status shows a dialog saying a gold membership is
     * needed, with a shortcut to GoldActivity. An empty body or a failure does nothing.
     */
    private void MesajGonder() {
        JsonObject postParam = new JsonObject();
        postParam.addProperty("Action", "CreateChat");
        postParam.addProperty("UserID", UserID);
        postParam.addProperty("ProfilUserID", ProfilUserID);
        postParam.addProperty("SecurityKey", session.SecyrityKey());
        String requestString = new Gson().toJson(postParam);
        Call<ModelUserProfilAction> call = ApiClient.getClient().create(ApiInterface.class).UserProfilAction(requestString);
        call.enqueue(new Callback<ModelUserProfilAction>() {
            @Override
            public void onResponse(Call<ModelUserProfilAction> call, Response<ModelUserProfilAction> response) {
                if (response.body() == null) {
                    return;
                }
                if(response.body().getStatus()){
                    // on success the server returns the chat room id in the error field
                    String ChatRoomID = response.body().getError();
                    Intent mIntent = new Intent(UserProfilActivity.this, Chat.class);
                    mIntent.putExtra("ChatRoomID", ChatRoomID);
                    mIntent.putExtra("ChatName", ProfilUserName);
                    mIntent.putExtra("ChatRoomUserID", ProfilUserID);
                    mIntent.putExtra("ChatPicture", UserProfilPicture);
                    startActivity(mIntent);
                    // Applies the slide-left transition to the chat screen as it opens.
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserProfilActivity.this);
                    builder.setMessage("Mesaj gönderebilmek için gold üye olmalısınız");
                    builder.setPositiveButton("Hemen Gold Ol", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            di.dismiss();
                            Intent mIntent = new Intent(UserProfilActivity.this, GoldActivity.class);
                            startActivity(mIntent);
                        }
                    });
                    builder.setNegativeButton("Daha Sonra", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            di.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<ModelUserProfilAction> call, Throwable t) {

            }
        });

    }

    /**
     * Sends Action "DeleteFriend". Any response, even with an empty body, resets the button to add
     * mode. A network failure leaves the button unchanged.
     */
    private void DeleteFriend() {
        JsonObject postParam = new JsonObject();
        postParam.addProperty("Action", "DeleteFriend");
        postParam.addProperty("UserID", UserID);
        postParam.addProperty("ProfilUserID", ProfilUserID);
        postParam.addProperty("SecurityKey", session.SecyrityKey());
        String requestString = new Gson().toJson(postParam);
        Call<ModelUserProfilAction> call = ApiClient.getClient().create(ApiInterface.class).UserProfilAction(requestString);
        call.enqueue(new Callback<ModelUserProfilAction>() {
            @Override
            public void onResponse(Call<ModelUserProfilAction> call, Response<ModelUserProfilAction> response) {
                NewArkadasAdd = true;
                AddFriendText.setText("Arkadaş Ekle");
            }

            @Override
            public void onFailure(Call<ModelUserProfilAction> call, Throwable t) {

            }
        });
    }

    /**
     * Sends Action "AddFriend". A true status switches the button to remove mode. A false status
     * shows the server's error text in a toast, but only when the gold flag is false; a false
     * status with a true gold flag shows nothing.
     */
    private void NewAddFriend() {
        JsonObject postParam = new JsonObject();
        postParam.addProperty("Action", "AddFriend");
        postParam.addProperty("UserID", UserID);
        postParam.addProperty("ProfilUserID", ProfilUserID);
        postParam.addProperty("SecurityKey", session.SecyrityKey());
        String requestString = new Gson().toJson(postParam);
        Call<ModelUserProfilAction> call = ApiClient.getClient().create(ApiInterface.class).UserProfilAction(requestString);
        call.enqueue(new Callback<ModelUserProfilAction>() {
            @Override
            public void onResponse(Call<ModelUserProfilAction> call, Response<ModelUserProfilAction> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().getStatus()) {
                    NewArkadasAdd = false;
                    AddFriendText.setText("Arkadaşlıktan Çıkart");
                } else if (!response.body().getGold()) {
                    Toast.makeText(UserProfilActivity.this, response.body().getError(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ModelUserProfilAction> call, Throwable t) {

            }
        });
    }

    /**
     * An empty Action asks the detail endpoint for the main profile record rather than the picture
     * list. The avatar URL is kept for the chat screen and loaded into ProfilPhoto only when it is
     * present.
     */
    private void ProfilDetailInfo() {

        JsonObject postParam = new JsonObject();
        postParam.addProperty("UserID", UserID);
        postParam.addProperty("ProfilUserID", ProfilUserID);
        postParam.addProperty("Action", "");
        postParam.addProperty("SecurityKey", session.SecyrityKey());
        String requestString = new Gson().toJson(postParam);
        Call<ModelUserDetail> call = ApiClient.getClient().create(ApiInterface.class).UserPorfilDetail(requestString);
        call.enqueue(new Callback<ModelUserDetail>() {
            @Override
            public void onResponse(Call<ModelUserDetail> call, Response<ModelUserDetail> response) {
                if (response != null && response.body() != null) {
                    UserProfilPicture = response.body().getImages();
                    if (UserProfilPicture != null) {
                        config.ImagesLoadCircle(ProfilPhoto, UserProfilPicture);
                    }
                    if (response.body().getFriendStatus() != null) {
                        // FriendStatus 1 means already friends, so the button switches to remove
                        // mode. Any other non-null value, for example 0, only sets the add label
                        // and leaves the flag as it was. A null status changes nothing.
                        if (response.body().getFriendStatus() == 1) {
                            AddFriendText.setText("Arkadaşlıktan Çıkart");
                            NewArkadasAdd = false;
                        } else {
                            AddFriendText.setText("Arkadaş Ekle");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelUserDetail> call, Throwable t) {

            }
        });
    }

    /**
     * The pager gets a single info tab titled "Bilgileri".
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new ProfilFragmentInfo(), "Bilgileri");
        viewPager.setAdapter(adapter);
    }

    /**
     * Returning true marks the tapped item as selected after Global handles it and the drawer
     * closes.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        global.NavigationItemSelected(item);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Asks for confirmation, then posts an account-delete request using the ID from
     * session.isUserID rather than the UserID field. Any server response logs the user out. A
     * network failure leaves the session as it was.
     */
    private void UserDeleteStart() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserProfilActivity.this);
        builder.setMessage("Hesabınızı kalıcı olarak silmek istediğinize emin misiniz?");
        builder.setPositiveButton("Evet Sil", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
                JsonObject postParam = new JsonObject();
                postParam.addProperty("UserID", session.isUserID());
                postParam.addProperty("SecurityKey", session.SecyrityKey());
                String requestString = new Gson().toJson(postParam);
                Call<PostData> call = ApiClient.getClient().create(ApiInterface.class).UserDelete(requestString);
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
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The URL comes from the adapter, which was given both the small and the big lists.
     */
    @Override
    public void onPhotoUserOnlineClicked(String FotoUrl) {
        showMyCustomAlertDialog(FotoUrl);
    }

    /**
     * Shows the image in a full-screen, title-less dialog whose close button dismisses it. The
     * spinner is hidden only when the image loads; on a failed load it stays visible.
     */
    public void showMyCustomAlertDialog(String FotoUrl) {
        final Dialog mDialog = new Dialog(UserProfilActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(R.layout.show_full_screen_pictures);
        ImageButton close = mDialog.findViewById(R.id.FullScreenClose);
        ImageView image = mDialog.findViewById(R.id.UserImagesBig);
        final ProgressBar loading = mDialog.findViewById(R.id.loading);

        Glide
                .with(image.getContext())
                .load(FotoUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loading.setVisibility(View.GONE);
                        // Returning false lets Glide still place the loaded drawable into the
                        // ImageView; true would mean the listener had handled it.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide run its normal failure handling for the
                        // target.
                        return false;
                    }
                })
                .into(image);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }


}

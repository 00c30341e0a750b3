/*
 * A card in a SwipePlaceHolderView stack that shows one profile's photo, name with age, and
 * location. The library calls the annotated methods: onResolved fills the views once
 * photolike_card_view is inflated, and onSwipeIn sends a like for the card's photo to the server.
 * If an element of the reply carries the gold flag, an upgrade dialog appears and the whole swipe
 * stack is locked. The other swipe callbacks are empty, so swiping out sends nothing.
 */
package com.zalterix.sevgili;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelTinderLike;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.mindorks.placeholderview.annotations.swipe.SwipeCancelState;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeInState;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;
import com.mindorks.placeholderview.annotations.swipe.SwipeOutState;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

@Layout(R.layout.photolike_card_view)
public class TinderCard {

    @View(R.id.profileImageView)
    private ImageView profileImageView;

    @View(R.id.nameAgeTxt)
    private TextView nameAgeTxt;

    @View(R.id.locationNameTxt)
    private TextView locationNameTxt;

    private ModelTinderLike mProfile;

    private Context mContext;

    private SwipePlaceHolderView mSwipeView;

    SessionManagement session;

    /**
     * mContext is used to build AlertDialogs and to start GoldActivity, so it needs to be an
     * Activity context. The session built from it supplies the user ID and security key for each
     * like.
     */
    public TinderCard(Context context, ModelTinderLike profile, SwipePlaceHolderView swipeView) {
        session = new SessionManagement(context);
        mContext = context;
        mProfile = profile;
        mSwipeView = swipeView;

    }

    @Resolve
    private void onResolved(){
        // Glide loads the image asynchronously into profileImageView, so the photo may appear
        // after the text fields.
        Glide.with(mContext).load(mProfile.getImageUrl()).into(profileImageView);
        // Name and age are joined as, for example, "Ayşe, 25".
        nameAgeTxt.setText(mProfile.getName() + ", " + mProfile.getAge());
        locationNameTxt.setText(mProfile.getLocation());
    }


    @SwipeIn
    private void onSwipeIn(){
        PhotoLikeSend(mProfile.getPhotoID(), mProfile.getOwnerID());
    }

    @SwipeOut
    private void onSwipedOut(){
    }

    @SwipeCancelState
    private void onSwipeCancelState(){
    }

    @SwipeInState
    private void onSwipeInState(){
    }

    @SwipeOutState
    private void onSwipeOutState(){
    }

    /**
     * Sends the liker's user ID, security key, the "Liked" action, and the liked photo's ID and
     * owner ID as one JSON string.
     */
    private void PhotoLikeSend(String PhotoID, String OwnerID){

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("UserID", session.isUserID());
        jsonObject.addProperty("SecurityKey", session.SecyrityKey());
        jsonObject.addProperty("Action", "Liked");
        jsonObject.addProperty("PhotoID",PhotoID);
        jsonObject.addProperty("OwnerID",OwnerID);

        String jsonData = new Gson().toJson(jsonObject);


        ApiClient.getClient().create(ApiInterface.class).PhotoLike(jsonData).enqueue(new Callback<List<ModelTinderLike>>() {
            @Override
            public void onResponse(Call<List<ModelTinderLike>> call, Response<List<ModelTinderLike>> response) {
                // A missing body, as with an error status, is handled as a failure and shows the
                // retry toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Each element whose gold flag is set shows the upgrade prompt and locks the swipe
                // stack, so the user can no longer swipe.
                for (int i = 0; i < response.body().size(); i++) {
                    ModelTinderLike modelLike;
                    modelLike = response.body().get(i);

                    if (modelLike.getGold()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("Daha fazla beğeni atabilmek için gold üye olmalısınız");
                        builder.setPositiveButton("Hemen Gold Ol", (dialog, which) -> {
                            dialog.dismiss();
                            Intent intent = new Intent(mContext, GoldActivity.class);
                            mContext.startActivity(intent);
                        });
                        builder.setNegativeButton("Daha Sonra", (dialog, which) -> {
                            dialog.dismiss();
                        });
                        builder.create().show();
                        mSwipeView.lockViews();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ModelTinderLike>> call, Throwable t) {
                // Only a toast is shown; the card has already left the stack, and nothing resends
                // the like.
                Toast.makeText(mContext, R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
            }
        });
    }

}

/*
 * Shows, in a three-column grid, the pictures of the profile whose ID arrives in the host
 * activity's intent, and opens any tapped picture full screen. onCreateView reads the session and
 * intent values, builds the grid with an adapter bound to the Resimler list, then starts one
 * asynchronous request. The Retrofit callback appends the returned pictures to that same list and
 * refreshes the adapter, so the adapter and the callback share the list. A tap on a cell passes
 * that item's large-picture URL to a full-screen dialog that loads it with Glide.
 */
package com.zalterix.sevgili;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalterix.sevgili.adapter.UserPicturesAdapter;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelUserDetail;
import com.zalterix.sevgili.model.ModelUserDetailPictures;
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
import retrofit2.Response;

public class ProfilFragmentPictures extends Fragment {
    SessionManagement session;
    /**
     * The adapter holds this exact list object, so items added here appear in the grid after
     * notifyDataSetChanged without the adapter being rebuilt.
     */
    private List<ModelUserDetailPictures> Resimler = new ArrayList<>();
    private RecyclerView recyclerView;
    private UserPicturesAdapter mAdapter;
    private RelativeLayout NoCount;
    private String UserID, ProfilUserID,RefActivity;
    /**
     * Holds the hosting activity rather than the application context, because a Dialog window
     * needs an activity context to be shown.
     */
    private Context contextForDialog = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contextForDialog=getActivity();

        // UserID comes from the stored session map, while ProfilUserID and RefActivity come from
        // the extras of the intent that started the host activity.
        session = new SessionManagement(getActivity().getApplicationContext());
        session.checkLogin();
        HashMap<String, String> user = session.getUserDetails();
        UserID = user.get("UserID");
        ProfilUserID=getActivity().getIntent().getStringExtra("ProfilUserID");
        RefActivity=getActivity().getIntent().getStringExtra("RefActivity");

        View rootView = inflater.inflate(R.layout.profil_fragment_pictures, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        NoCount = rootView.findViewById(R.id.nocount);
        // The grid and mAdapter must exist before the request starts, because the response
        // callback calls mAdapter.notifyDataSetChanged().
        initRecyclerView();

        ProfilDetailInfo();
        return rootView;
    }


    /**
     * Sends the viewer's ID, the profile's ID, the action "Pictures" and the session security key
     * as one JSON string, and fills the grid from the reply.
     */
    private void ProfilDetailInfo(){
        Gson gson = new Gson();
        JsonObject jsonObjectUser = new JsonObject();
        jsonObjectUser.addProperty("UserID", UserID);
        jsonObjectUser.addProperty("ProfilUserID", ProfilUserID);
        jsonObjectUser.addProperty("Action", "Pictures");
        jsonObjectUser.addProperty("SecurityKey", session.SecyrityKey());
        final String request = gson.toJson(jsonObjectUser);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelUserDetail> call = apiService.UserPorfilDetail(request);
        // enqueue runs the call off the main thread; on Android, Retrofit delivers onResponse and
        // onFailure on the main thread, so the views can be touched directly in them.
        call.enqueue(new Callback<ModelUserDetail>() {
            @Override
            public void onResponse(Call<ModelUserDetail> call, Response<ModelUserDetail> response) {
                // A null body, for example from an HTTP error status, skips the copy loop, but the
                // empty check below still runs and shows the empty-state view.
                if (response!=null&&response.body()!=null) {
                    if (response.body().getPictures() != null&&response.body().getPictures().size() > 0) {
                        for (int i = 0; i < response.body().getPictures().size(); i++) {
                            // Each returned picture is copied into a new model object with only
                            // its small URL, ID and large URL, then appended after any items
                            // already in the list.
                            ModelUserDetailPictures modelUserDetailPictures = new ModelUserDetailPictures();
                            modelUserDetailPictures.setPicture(response.body().getPictures().get(i).getPicture());
                            modelUserDetailPictures.setPictureID(response.body().getPictures().get(i).getPictureID());
                            modelUserDetailPictures.setPictureBig(response.body().getPictures().get(i).getPictureBig());
                            Resimler.add(modelUserDetailPictures);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // A reply with zero pictures leaves the list empty, so NoCount becomes visible;
                // one or more pictures hide it.
                if (Resimler.isEmpty() || Resimler.size() == 0) {
                    NoCount.setVisibility(View.VISIBLE);
                } else {
                    NoCount.setVisibility(View.GONE);
                }

            }

            // Nothing is done on a network failure, so NoCount keeps the visibility set in the
            // layout and the grid stays empty.
            @Override
            public void onFailure(Call<ModelUserDetail> call, Throwable t) {

            }
        });
    }


    private void initRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(),3));
        // The first argument, 3, matches the span count of the GridLayoutManager above; the
        // spacing is 1 dp converted to whole pixels.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(1), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(true);

        // The listener receives the tapped item, and only its large-picture URL is passed on to
        // the full-screen dialog.
        mAdapter = new UserPicturesAdapter(Resimler, new UserPicturesAdapter.UserPicturesAdapterListener() {
            @Override
            public void onPhotoClicked(ModelUserDetailPictures modelUserDetailPictures) {
                showMyCustomAlertDialog(modelUserDetailPictures.getPictureBig());
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    public void showMyCustomAlertDialog(String UserBigImages){

        // The system full-screen, no-title theme makes the dialog cover the whole screen, and the
        // close button is its only explicit way to dismiss it.
        final Dialog mDialog = new Dialog(contextForDialog, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(R.layout.show_full_screen_pictures);
        ImageButton imageButton = mDialog.findViewById(R.id.FullScreenClose);
        ImageView imageView = mDialog.findViewById(R.id.UserImagesBig);
        final ProgressBar progressBar=mDialog.findViewById(R.id.loading);

        Glide.with(imageView.getContext())
                .load(UserBigImages)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On a failed load the progress bar is left visible.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Hides the spinner only once the image is ready to be drawn.
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }


    /**
     * Converts density-independent pixels to rounded whole pixels for this screen; for example 1
     * dp is 2 px at density 2.0, round(1.5) = 2 px at 1.5, and round(0.75) = 1 px at 0.75.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

}

/*
 * Shows a stack of swipeable photo cards loaded from the server. The reject and accept buttons
 * swipe the top card out or in. onCreateView wires the two buttons to the SwipePlaceHolderView.
 * onActivityCreated registers a listener that refills the stack through NewPhotoLiked when the
 * last card is removed, configures how the stack looks, and makes the first request. Both requests
 * send the same "List" body and add one TinderCard per returned row. If the last row carries the
 * gold flag, a dialog offers the gold screen and the stack is locked. The two response handlers
 * hold the same logic, so a change to one needs the same change in the other.
 */
package com.zalterix.sevgili;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelTinderLike;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.listeners.ItemRemovedListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PhotoLikeSenderSendFragment extends Fragment {

    SessionManagement session;
    private Context context = null;

    /**
     * The card stack. It is filled by the first request in onActivityCreated and refilled by
     * NewPhotoLiked.
     */
    private SwipePlaceHolderView mSwipeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this.getActivity();
        /**
         * Session class instance
         */
        session = new SessionManagement(getActivity().getApplicationContext());
        session.checkLogin();

        View rootView = inflater.inflate(R.layout.activity_photolike_send, container, false);

        mSwipeView = rootView.findViewById(R.id.swipeView);
        rootView.findViewById(R.id.rejectBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button swipes the top card out (false) or in (true), the same way a gesture
                // would.
                mSwipeView.doSwipe(false);
            }
        });

        rootView.findViewById(R.id.acceptBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeView.doSwipe(true);
            }
        });
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered before any cards are added. A count of zero means the stack has just been
        // emptied, and only then is the next batch fetched.
        mSwipeView.addItemRemoveListener(new ItemRemovedListener() {

            @Override
            public void onItemRemoved(int count) {
                if(count==0){
                    NewPhotoLiked();
                }
            }
        });

        // Up to four cards are drawn at once. The two message layouts are the overlays for a swipe
        // in and a swipe out.
        mSwipeView.getBuilder()
                .setDisplayViewCount(4)
                .setSwipeDecor(new SwipeDecor()
                        .setPaddingTop(10)
                        .setRelativeScale(0.01f)
                        .setSwipeInMsgLayoutId(R.layout.photolike_swipe_in_msg_view)
                        .setSwipeOutMsgLayoutId(R.layout.photolike_swipe_out_msg_view));


        // The body has no page or offset field. Every request, first or refill, sends the same
        // three values.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID", session.isUserID());
        jsonObject.addProperty("SecurityKey", session.SecyrityKey());
        jsonObject.addProperty("Action", "List");

        String data = new Gson().toJson(jsonObject);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<ModelTinderLike>> call = apiService.PhotoLike(data);
        call.enqueue(new Callback<List<ModelTinderLike>>() {
            @Override
            public void onResponse(Call<List<ModelTinderLike>> call, Response<List<ModelTinderLike>> response) {
                // A reply without a body only shows a toast and adds no cards. Because a refill is
                // triggered only by a card being removed, an empty stack stays empty after this.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                for (int i = 0; i < response.body().size(); i++) {
                    mSwipeView.addView(new TinderCard(context, response.body().get(i), mSwipeView));
                    // Only the last row's gold flag is checked, after every card has been added.
                    // Example: with 5 rows, all 5 cards are added and the flag of row index 4
                    // decides whether the dialog appears.
                    if (i == response.body().size()-1) {
                        if(response.body().get(i).getGold()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("Daha fazla beğeni atabilmek için gold üye olmalısınız");
                            builder.setPositiveButton("Hemen Gold Ol", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(context, GoldActivity.class);
                                    startActivity(intent);
                                }
                            });

                            builder.setNegativeButton("Daha Sonra", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                            // The stack is locked whichever button the user then picks, since
                            // neither handler unlocks it.
                            mSwipeView.lockViews();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ModelTinderLike>> call, Throwable t) {
                Toast.makeText(context, R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Fetches another batch of cards when the item-removed listener reports an empty stack. It
     * sends the same request as onActivityCreated and handles the reply the same way.
     */
    public void NewPhotoLiked() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID", session.isUserID());
        jsonObject.addProperty("SecurityKey", session.SecyrityKey());
        jsonObject.addProperty("Action", "List");

        String data = new Gson().toJson(jsonObject);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<ModelTinderLike>> call = apiService.PhotoLike(data);
        call.enqueue(new Callback<List<ModelTinderLike>>() {
            @Override
            public void onResponse(Call<List<ModelTinderLike>> call, Response<List<ModelTinderLike>> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Same handling as the first load: one card per row, with the gold check on the
                // last row only.
                for (int i = 0; i < response.body().size(); i++) {
                    mSwipeView.addView(new TinderCard(context, response.body().get(i), mSwipeView));
                    if (i == response.body().size()-1) {
                        if(response.body().get(i).getGold()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("Daha fazla beğeni atabilmek için gold üye olmalısınız");
                            builder.setPositiveButton("Hemen Gold Ol", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(context, GoldActivity.class);
                                    startActivity(intent);
                                }
                            });

                            builder.setNegativeButton("Daha Sonra", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                            // Locks the stack right after the dialog opens, as the first load
                            // does.
                            mSwipeView.lockViews();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ModelTinderLike>> call, Throwable t) {
                Toast.makeText(context, R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
            }
        });

    }

}

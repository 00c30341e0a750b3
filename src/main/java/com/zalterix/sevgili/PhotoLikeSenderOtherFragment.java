/*
 * Shows, in a three-column grid, the users who liked the signed-in user's photos, fetched from the
 * server page by page and appended as the user scrolls. onCreateView inflates the layout and sets
 * the empty-state text. onActivityCreated then builds the grid with its scroll listener and asks
 * for the first page through MySenderList. MySenderList posts the user ID, the page counter
 * NextPage, the session key and the action "OtherSender", appends the returned rows to LikedList
 * (which the adapter shares), and updates the paging flags and the empty-state view. The scroll
 * listener calls MySenderList again only when a touch drag reaches the end, another page is
 * expected and no request is out. Tapping a cell opens that user's profile.
 */
package com.zalterix.sevgili;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.sevgili.adapter.PhotoLikeSenderAdapter;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelPhotoLikeSender;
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

public class PhotoLikeSenderOtherFragment extends Fragment {
    /**
     * Backing list handed to the adapter. Rows are only ever appended, so each page grows the same
     * list, and the adapter redraws it after notifyDataSetChanged.
     */
    private List<ModelPhotoLikeSender> LikedList = new ArrayList<>();
    private PhotoLikeSenderAdapter mAdapter;
    private RecyclerView recyclerView;
    private RelativeLayout NoCount;
    private TextView nocountName;


    SessionManagement session;

    private Context context = null;
    LinearLayoutManager manager;

    /**
     * Set only by a touch drag and cleared once a page is requested. Other scrolling alone never
     * starts a load.
     */
    Boolean isScrolling = false;
    /**
     * Refreshed from the layout manager on every scroll callback, then used for the end-of-list
     * test.
     */
    int currentItems, totalItems, scrollOutItems;
    /**
     * Cleared by the first reply with fewer than 20 rows and never set back, so after that no
     * further page is asked for.
     */
    Boolean isNextPage = true;
    /**
     * True while a page request is out, so a repeat drag to the end does not ask for it again.
     */
    Boolean isLoading = false;
    /**
     * Page index sent as "Page", starting at 0. It advances only after a reply with exactly 20
     * rows.
     */
    int NextPage=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this.getActivity();
        /**
         * Session class instance
         */
        session = new SessionManagement(getActivity().getApplicationContext());
        session.checkLogin();

        View rootView = inflater.inflate(R.layout.photolikesender_my_fragment, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);

        NoCount=rootView.findViewById(R.id.nocount);
        nocountName=rootView.findViewById(R.id.nocountName);
        // The empty-state text is set here; visibility is decided after each reply.
        nocountName.setText("Henüz fotoğrafınızı beğenen olmadı. Daha fazla fotoğraf yüklemek şansınızı artırır.");

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The grid and adapter must exist before the first request, because the reply handler
        // calls mAdapter.notifyDataSetChanged.
        initRecyclerView();
        MySenderList();
    }

    private void initRecyclerView() {
        // GridLayoutManager is a LinearLayoutManager, so the field can hold it and the scroll
        // listener can use findFirstVisibleItemPosition.
        manager = new GridLayoutManager(this.context, 3);
        recyclerView.setLayoutManager(manager);
        // dpToPx(3) converts 3 dp to pixels for the current screen density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(3), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(true);

        // The adapter is given LikedList itself, not a copy, so rows appended in MySenderList
        // reach the grid.
        mAdapter = new PhotoLikeSenderAdapter(LikedList, new PhotoLikeSenderAdapter.PhotoLikeSenderAdapterListener() {
            @Override
            public void onPhotoLikeSenderClicked(ModelPhotoLikeSender modelPhotoLikeSender) {
                Intent intentFinal = new Intent(context, UserProfilActivity.class);
                intentFinal.putExtra("RefActivity", "PhotoLikeSenderOtherFragment");
                // The owner ID is sent as a String, which is the form ProfilFragmentInfo reads
                // from its activity's "ProfilUserID" extra.
                intentFinal.putExtra("ProfilUserID", String.valueOf(modelPhotoLikeSender.getOwnerID()));
                startActivity(intentFinal);
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The AbsListView constant has the value 1, the same value RecyclerView uses for
                // its dragging state, so this fires when a finger drag starts.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentItems = manager.getChildCount();
                totalItems = manager.getItemCount();
                scrollOutItems = manager.findFirstVisibleItemPosition();

                // The end is reached when visible children plus the first visible position equal
                // the item count. Example: with 20 items, first visible 11 and 9 children on
                // screen, 11 + 9 = 20, so the next page is requested.
                if (isScrolling && (isNextPage) && !isLoading && (currentItems + scrollOutItems == totalItems)) {
                    // The dialog closes after a fixed 1500 ms, whether or not the reply has
                    // arrived by then.
                    final ProgressDialog progressDialog = new ProgressDialog(context, R.style.AppTheme_Dark_Dialog);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Bekleyin...");
                    progressDialog.show();
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        TextView msgView =  progressDialog.findViewById(android.R.id.message);
                        msgView.setBackgroundColor(context.getColor(R.color.transparan));
                        ProgressBar progressBar=progressDialog.findViewById(android.R.id.progress);
                        progressBar.setBackgroundColor(context.getColor(R.color.transparan));
                    }
                    MySenderList();
                    // Reset so that a new drag is needed before another page can be requested.
                    isScrolling = false;
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                }
                            }, 1500);
                }
            }
        });

    }

    /**
     * Requests the page at NextPage and merges the reply into LikedList. It runs once at start and
     * then from the scroll listener.
     */
    private void MySenderList() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID", session.isUserID());
        jsonObject.addProperty("Page", NextPage);
        jsonObject.addProperty("SecurityKey", session.SecyrityKey());
        jsonObject.addProperty("Action", "OtherSender");

        String data = new Gson().toJson(jsonObject);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Set before enqueueing. Both onResponse and onFailure clear it, and a null body also
        // clears it by way of onFailure.
        isLoading = true;
        Call<List<ModelPhotoLikeSender>> call = apiService.PhotoLikeSender(data);
        call.enqueue(new Callback<List<ModelPhotoLikeSender>>() {
            @Override
            public void onResponse(Call<List<ModelPhotoLikeSender>> call, Response<List<ModelPhotoLikeSender>> response) {
                // A reply without a body goes to onFailure, which shows a toast. NextPage and
                // isNextPage stay unchanged, so the next drag asks for the same page again.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                isLoading = false;
                // An empty page adds nothing, but the paging stop and the empty-state view below
                // are checked for every reply.
                if (response.body().size() > 0) {
                    for (int index = 0; index < response.body().size(); index++) {
                        // Each row is copied field by field into a new model: the owner's age,
                        // city, ID, name and photo, plus the liked photo.
                        ModelPhotoLikeSender model = new ModelPhotoLikeSender();
                        model.setOwnerAge(response.body().get(index).getOwnerAge());
                        model.setOwnerCity(response.body().get(index).getOwnerCity());
                        model.setOwnerID(response.body().get(index).getOwnerID());
                        model.setOwnerName(response.body().get(index).getOwnerName());
                        model.setOwnerPhoto(response.body().get(index).getOwnerPhoto());
                        model.setPhoto(response.body().get(index).getPhoto());

                        LikedList.add(model);
                    }
                    mAdapter.notifyDataSetChanged();
                }

                    // Example: the first reply has 20 rows, so NextPage goes from 0 to 1. A later
                    // reply with 7 rows sets isNextPage to false and leaves NextPage as it is.
                    if(response.body().size()==20){
                        NextPage=NextPage+1;
                    }
                    if(response.body().size()<20){
                        isNextPage=false;
                    }


                    // The empty-state view shows only when no rows have arrived from any page.
                    if(LikedList.isEmpty() || LikedList.size() == 0){
                        NoCount.setVisibility(View.VISIBLE);
                    }else{
                        NoCount.setVisibility(View.GONE);
                    }

            }

            @Override
            public void onFailure(Call<List<ModelPhotoLikeSender>> call, Throwable t) {
                isLoading = false;
                Toast.makeText(context, R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Converts dp to whole pixels using the display density. Example: at density 2.0, 3 dp becomes
     * 6.0, which rounds to 6 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}

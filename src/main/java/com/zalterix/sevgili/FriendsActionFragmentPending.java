/*
 * Lists the friend requests waiting for the signed-in user in a three-column grid, loads them page
 * by page as the user drags to the end, and sends an accept or reject action for a single row. One
 * endpoint, PendingFriendList, serves both jobs. fetchPendingFriendList sends Action "List" with a
 * page number, and PendingFriendButtonClick sends "Kabul" or "Red" with the row's PendingID. Both
 * callbacks edit PendingFriendArrayList, the list the adapter shows. NextPage, isNextPage and
 * isLoading are shared by the scroll listener, the list fetch and the reset that follows the last
 * handled row. onCreateView must set the session and views before onActivityCreated builds the
 * grid and fetches the first page.
 */
package com.zalterix.sevgili;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.sevgili.adapter.PendingFriendAdapter;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelPendingFriend;
import com.zalterix.sevgili.model.ModelPendingFriendList;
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

public class FriendsActionFragmentPending extends Fragment {

    private String UserID;

    /**
     * The same list object is given to PendingFriendAdapter. List responses append to it, handled
     * actions remove single rows from it, and after the last row is handled it is refilled from
     * page 0.
     */
    private List<ModelPendingFriendList> PendingFriendArrayList = new ArrayList<ModelPendingFriendList>();
    private PendingFriendAdapter mAdapter;

    /**
     * Holds a GridLayoutManager, which is a subclass, so findFirstVisibleItemPosition is available
     * for the end-of-list check.
     */
    LinearLayoutManager manager;
    private RecyclerView recyclerView;
    private RelativeLayout NoCount;

    private Context context = null;

    /**
     * Refreshed on every scroll event: children laid out, total items, and the first visible
     * position.
     */
    int currentItems,totalItems,scrollOutItems;

    SessionManagement session;
    /**
     * isScrolling is set only by a finger drag. isNextPage turns false after a short or
     * unsuccessful page. NextPage advances only after a full page. isLoading holds while a page
     * is on its way, so a second drag does not ask for the same page again.
     */
    Boolean isScrolling = false;
    Boolean isNextPage = true;
    Boolean isLoading = false;
    /**
     * Sent as "Page" with Action "List". It is set back to 0 when the last shown request has been
     * handled.
     */
    int NextPage = 0;


    /**
     * checkLogin runs before the user ID is read. context is the host activity, used later for
     * intents, dialogs and toasts.
     */
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        session = new SessionManagement(getActivity().getApplicationContext());
        session.checkLogin();
        UserID=session.isUserID();


        View rootView = inflater.inflate(R.layout.friendsaction_fragment_pending, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        NoCount = rootView.findViewById(R.id.nocount);

        return rootView;
    }

    /**
     * The adapter must exist before the first fetch, because the response calls
     * mAdapter.notifyDataSetChanged.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        initRecyclerView();
        fetchPendingFriendList();

    }



    private void initRecyclerView() {

        manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);

        // Must match the span count given to the GridLayoutManager above.
        int spanCount = 3; // 3 columns
        int spacing = dpToPx(1);
        boolean includeEdge = true;;

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(true);

        // The accept and reject buttons go through PendingFriendButtonClick with "Kabul" and
        // "Red". A tap on the user opens the profile using PendingUserID, while the action request
        // sends PendingID.
        mAdapter = new PendingFriendAdapter(PendingFriendArrayList, new PendingFriendAdapter.PendingFriendAdapterListener() {
            @Override
            public void KabulEtButtonOnClick(ModelPendingFriendList Data) {
                PendingFriendButtonClick(Data,"Kabul");
            }

            @Override
            public void RedEtButtonOnCkick(ModelPendingFriendList Data) {
                PendingFriendButtonClick(Data,"Red");
            }

            @Override
            public void onUserOnClick(ModelPendingFriendList Data) {
                Intent intent = new Intent(context,UserProfilActivity.class);
                intent.putExtra("RefActivity","FriendsActionFragmentPending");
                intent.putExtra("ProfilUserID",String.valueOf(Data.getPendingUserID()));
                intent.putExtra("ProfilUserName",String.valueOf(Data.getPendingName()));
                startActivity(intent);
            }

        });

        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only the value 1, shared with RecyclerView.SCROLL_STATE_DRAGGING, arms loading.
                // The settling state after a fling does not.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                currentItems = manager.getChildCount();
                totalItems = manager.getItemCount();
                scrollOutItems = manager.findFirstVisibleItemPosition();


                // Example: with 40 items, first visible position 31 and 9 children laid out, 31 +
                // 9 = 40, so the next page is requested if isNextPage and !isLoading also hold.
                if(isScrolling && isNextPage && !isLoading && (currentItems + scrollOutItems) == totalItems) {

                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Bekleyin...");
                    progressDialog.show();

                    // isLoading becomes true inside the fetch before it returns, which blocks
                    // repeat requests from the scroll events that follow.
                    fetchPendingFriendList();
                    isScrolling = false;


                    // The dialog closes after a fixed 1100 ms, independent of the response.
                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                }
                            }, 1100);


                }
            }
        });
    }

    /**
     * Builds the JSON body for Action "List" with the user ID, page and session key, then sends
     * it. The callbacks run on the Android main thread, as Retrofit does there.
     */
    private void fetchPendingFriendList(){

        JsonObject data = new JsonObject();
        data.addProperty("UserID", UserID);
        data.addProperty("Page", NextPage);
        data.addProperty("Action","List");
        data.addProperty("SecurityKey", session.SecyrityKey());

        String jsonformat = new Gson().toJson(data);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelPendingFriend> call = apiService.PendingFriendList(jsonformat);
        isLoading = true;
        call.enqueue(new Callback<ModelPendingFriend>() {
            @Override
            public void onResponse(Call<ModelPendingFriend> call, Response<ModelPendingFriend> response) {
                isLoading = false;
                // A 2xx reply is read without a null check, so it must carry a body with a
                // non-null PendingFriend list.
                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().getPendingFriend().size(); i++) {

                        ModelPendingFriendList PendingFriend = new ModelPendingFriendList();

                        PendingFriend.setPendingName(response.body().getPendingFriend().get(i).getPendingName());
                        PendingFriend.setPendingAge(response.body().getPendingFriend().get(i).getPendingAge());
                        PendingFriend.setPendingCity(response.body().getPendingFriend().get(i).getPendingCity());
                        PendingFriend.setPendingNew(response.body().getPendingFriend().get(i).getPendingNew());
                        PendingFriend.setPendingTime(response.body().getPendingFriend().get(i).getPendingTime());
                        PendingFriend.setPendingImage(response.body().getPendingFriend().get(i).getPendingImage());
                        PendingFriend.setPendingID(response.body().getPendingFriend().get(i).getPendingID());
                        PendingFriend.setPendingOnline(response.body().getPendingFriend().get(i).getPendingOnline());
                        PendingFriend.setPendingUserID(response.body().getPendingFriend().get(i).getPendingUserID());   //ProfilID

                        PendingFriendArrayList.add(PendingFriend);

                    }
                    mAdapter.notifyDataSetChanged();

                    // Example: page 0 returns 20 rows, so NextPage becomes 1. Page 1 returns 3
                    // rows, so paging stops and NextPage stays 1.
                    if (response.body().getPendingFriend().size()==20) //Full page, more may follow
                        NextPage=NextPage+1;

                    if (response.body().getPendingFriend().size()<20)  //Last page
                        isNextPage=false;

                } else {
                    // An error status stops paging. The placeholder check below still runs, so an
                    // empty grid shows NoCount.
                    isNextPage=false;
                }

                // Runs after both the success and the error branch.
                if(PendingFriendArrayList.isEmpty() || PendingFriendArrayList.size()==0) //Veriler boş ise gösterilecek ekran
                    NoCount.setVisibility(View.VISIBLE);
                else
                    NoCount.setVisibility(View.GONE);

        }
        @Override
        public void onFailure(Call<ModelPendingFriend> call, Throwable t) {
            // The page fields are untouched, so the next drag to the end retries the same page.
            isLoading = false;
            Toast.makeText(context, R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
        }
    });
    }

    /**
     * Sends one accept or reject action for the given row. It does not touch isLoading, so it can
     * run alongside a list fetch. Only whether the reply has a body is checked; its contents are
     * not read.
     */
    private void PendingFriendButtonClick(final ModelPendingFriendList Data,String GelenAction){

        JsonObject data = new JsonObject();
        data.addProperty("UserID", UserID);
        data.addProperty("Action", GelenAction);
        data.addProperty("PendingID", Data.getPendingID());
        data.addProperty("SecurityKey", session.SecyrityKey());

        String jsonformat = new Gson().toJson(data);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelPendingFriend> call = apiService.PendingFriendList(jsonformat);
        call.enqueue(new Callback<ModelPendingFriend>() {
            @Override
            public void onResponse(Call<ModelPendingFriend> call, Response<ModelPendingFriend> response) {
                if (response.body() == null) {
                    // A missing body is routed to this callback's own onFailure as an
                    // HttpException, so the user sees the same toast as for a network error and
                    // the row stays in the grid.
                    onFailure(call, new HttpException(response));
                    return;
                }

                // The row is removed once the server has answered the action.
                PendingFriendArrayList.remove(Data);
                mAdapter.notifyDataSetChanged();

                // When the last visible request is handled, the list is requested again from the
                // first page, since the handled requests have left the server's pages. This fills
                // the grid if the server has more.
                if (PendingFriendArrayList.size()==0) {
                    PendingFriendArrayList.clear();
                    mAdapter.notifyDataSetChanged();
                    // isNextPage is not reset here. The refetch below still runs because it is
                    // called directly, but if an earlier short page had turned paging off,
                    // dragging will not load later pages. Example: 20 rows loaded and NextPage at
                    // 1; once all 20 are handled, NextPage goes back to 0 and page 0 is requested
                    // again.
                    NextPage = 0;
                    fetchPendingFriendList();
                }

            }
            @Override
            public void onFailure(Call<ModelPendingFriend> call, Throwable t) {
                Toast.makeText(context, R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rounds the density-scaled value to the nearest pixel. The fragment must be attached for
     * getResources to work.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}

/*
 * Shows the signed-in user's friends in a three-column grid and loads them from the server one
 * page at a time as the user drags to the end of the grid. onCreateView reads the user ID from the
 * session and finds the views. onActivityCreated then builds the grid and asks for the first page,
 * so the session and views must exist before MyFriendList first runs. Each reply is copied into
 * arkadaslarim, the list the adapter shows. The paging fields are shared by the scroll listener
 * and the response callback, and together they decide whether another request may go out. Tapping
 * a friend opens that user's profile.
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

import com.zalterix.sevgili.adapter.FriendListAdapter;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelFriend;
import com.zalterix.sevgili.model.ModelFriendList;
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

public class FriendsActionFragmentFriend extends Fragment {

    private String UserID;

    /**
     * The same list object is given to FriendListAdapter; each response appends its rows here and
     * then calls notifyDataSetChanged.
     */
    private List<ModelFriendList> arkadaslarim = new ArrayList<ModelFriendList>();
    private FriendListAdapter mAdapter;

    /**
     * Holds the GridLayoutManager built in initRecyclerView, which is a subclass, so
     * findFirstVisibleItemPosition is available for the end-of-list check.
     */
    LinearLayoutManager manager;
    private RecyclerView recyclerView;
    private RelativeLayout NoCount;

    private Context context = null;

    /**
     * Refreshed on every scroll event: children laid out now, total item count, and the first
     * visible position.
     */
    int currentItems,totalItems,scrollOutItems;

    SessionManagement session;
    /**
     * isScrolling is set only by a finger drag. isNextPage turns false after a short page or an
     * empty body. NextPage advances only after a full page. isLoading holds while a page is on
     * its way, so a second drag does not ask for the same page again.
     */
    Boolean isScrolling = false;
    Boolean isNextPage = true;
    Boolean isLoading = false;
    /**
     * Sent as "Page" in each request, starting from 0.
     */
    int NextPage = 0;

    /**
     * checkLogin runs before the user ID is read. context is the host activity, and it is used
     * later for intents, dialogs and toasts.
     */
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        session = new SessionManagement(getActivity().getApplicationContext());
        session.checkLogin();
        UserID=session.isUserID();


        View rootView = inflater.inflate(R.layout.friendsaction_fragment_friend, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        NoCount = rootView.findViewById(R.id.nocount);

        return rootView;
    }

    /**
     * The adapter must be built before the first fetch, because the response callback calls
     * mAdapter.notifyDataSetChanged.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initRecyclerView();
        MyFriendList();

    }

    private void initRecyclerView() {

        // Three columns; spanCount below repeats this for the spacing decoration, so both must
        // change together.
        manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);

        int spanCount = 3; // 3 columns
        // One dp converted to whole pixels for the gap between cells, e.g. 1 dp at density 2.0
        // gives 2 px.
        int spacing = dpToPx(1);
        boolean includeEdge = true;;

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(true);

        // A tap opens UserProfilActivity with the friend's ID and name as strings, plus this
        // fragment's name as the referring screen.
        mAdapter = new FriendListAdapter(arkadaslarim, new FriendListAdapter.FriendListAdapterListener() {
            @Override
            public void onFriendClicked(ModelFriendList Profil) {
                Intent intent = new Intent(context,UserProfilActivity.class);
                intent.putExtra("RefActivity","FriendsActionFragmentFriend");
                intent.putExtra("ProfilUserID",String.valueOf(Profil.getFriendID()));
                intent.putExtra("ProfilUserName",String.valueOf(Profil.getFriendName()));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // AbsListView's SCROLL_STATE_TOUCH_SCROLL has the same value, 1, as
                // RecyclerView.SCROLL_STATE_DRAGGING, so the settling state after a fling does not
                // arm loading.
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


                // The end is reached when the first visible position plus the laid-out children
                // equals the item count. For example, with 20 items, first visible position 12 and
                // 8 children, 12 + 8 = 20, so the next page is requested.
                if(isScrolling && isNextPage && !isLoading && (currentItems + scrollOutItems) == totalItems) {

                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage("Bekleyin...");
                    progressDialog.show();

                    // MyFriendList sets isLoading to true before returning, so later scroll events
                    // fail the check above until a reply or failure arrives.
                    MyFriendList();
                    // A fresh drag is required before the following page can be requested.
                    isScrolling = false;


                    // The dialog closes after a fixed 1100 ms, whether or not the response has
                    // arrived by then.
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
     * Builds a JSON body with the user ID, the current page and the session's key, turns it into a
     * string and sends it through FriendList. Retrofit delivers the callbacks on the Android main
     * thread, so they can touch the views and fields directly.
     */
    private void MyFriendList(){


        JsonObject data = new JsonObject();
        data.addProperty("UserID", UserID);
        data.addProperty("Page", NextPage);
        data.addProperty("SecurityKey", session.SecyrityKey());

        String jsonformat = new Gson().toJson(data);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelFriend> call = apiService.FriendList(jsonformat);
        isLoading = true;
        call.enqueue(new Callback<ModelFriend>() {
            @Override
            public void onResponse(Call<ModelFriend> call, Response<ModelFriend> response) {
                isLoading = false;

                // A missing body, as with an error status, stops further paging and leaves the
                // NoCount visibility unchanged.
                if (response.body() == null) {
                    isNextPage=false;
                    return;
                }

                for (int i = 0; i < response.body().getFriendList().size(); i++) {

                    // Each item is copied field by field into a new ModelFriendList instead of
                    // adding the server object itself.
                    ModelFriendList Friend = new ModelFriendList();

                    Friend.setFriendID(response.body().getFriendList().get(i).getFriendID());
                    Friend.setFriendName(response.body().getFriendList().get(i).getFriendName());
                    Friend.setFriendImage(response.body().getFriendList().get(i).getFriendImage());
                    Friend.setFriendOnline(response.body().getFriendList().get(i).getFriendOnline());
                    Friend.setFriendAge(response.body().getFriendList().get(i).getFriendAge());

                    arkadaslarim.add(Friend);

                }
                mAdapter.notifyDataSetChanged();

                // Example: page 0 returns 20 rows, so NextPage becomes 1. Page 1 returns 7 rows,
                // so isNextPage turns false and NextPage stays 1. An empty page also stops paging.
                if (response.body().getFriendList().size()==20) //Full page, more may follow
                    NextPage=NextPage+1;

                if (response.body().getFriendList().size()<20)  //Last page
                    isNextPage=false;

                // The placeholder shows only when no rows have been loaded at all.
                if(arkadaslarim.isEmpty() || arkadaslarim.size()==0) //Veriler boş ise gösterilecek ekran
                    NoCount.setVisibility(View.VISIBLE);
                else
                    NoCount.setVisibility(View.GONE);

            }
            @Override
            public void onFailure(Call<ModelFriend> call, Throwable t) {
                // NextPage and isNextPage are left as they were, so the next drag to the end asks
                // for the same page again.
                isLoading = false;
                Toast.makeText(context, R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rounds the density-scaled value to the nearest pixel. getResources needs the fragment to be
     * attached.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

}

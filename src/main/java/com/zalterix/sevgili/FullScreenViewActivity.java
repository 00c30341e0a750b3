/*
 * Shows a profile's large pictures in a full-screen ViewPager, or closes when there are none.
 * onCreate reads the profile ID from the "ProfilUserID" extra and asks UserPorfilDetail for the
 * "Pictures" action. The adapter is created only in the response callback, after filePaths has
 * been filled.
 */
package com.zalterix.sevgili;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.zalterix.sevgili.adapter.FullScreenImageAdapter;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelUserDetail;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FullScreenViewActivity extends Activity {

	private String ProfilUserID;
	private FullScreenImageAdapter adapter;
	private ViewPager viewPager;
	SessionManagement session;
	/**
	 * Filled in the order the server returns the pictures, so pager page 0 is the first picture in
	 * the reply.
	 */
	ArrayList<String> filePaths = new ArrayList<String>();
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_view);
		session = new SessionManagement(this);
		session.checkLogin();

		viewPager = findViewById(R.id.pager);

		ProfilUserID = getIntent().getStringExtra("ProfilUserID");

		ProfilDetailInfo();


	}

	private void ProfilDetailInfo(){


		JsonObject data = new JsonObject();
		data.addProperty("UserID", session.isUserID());
		data.addProperty("ProfilUserID", ProfilUserID);
		data.addProperty("Action", "Pictures");
		data.addProperty("SecurityKey", session.SecyrityKey());

		String jsonformat = new Gson().toJson(data);

		//Retrofit baglantı
		ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
		Call<ModelUserDetail> call = apiService.UserPorfilDetail(jsonformat);
		call.enqueue(new Callback<ModelUserDetail>() {
			@Override
			public void onResponse(Call<ModelUserDetail> call, Response<ModelUserDetail> response) {

				// Each level is checked in turn, so a missing body or picture list leaves
				// filePaths empty instead of throwing.
				if (response!=null) {
					if (response.body() != null) {
						if (response.body().getPictures()!=null){
							if (response.body().getPictures().size() > 0) {
								for (int x = 0; x < response.body().getPictures().size(); x++) {
									filePaths.add(response.body().getPictures().get(x).getPictureBig());
								}
							}
						}
					}
				}


				// With no pictures, including an error reply that has no body, the activity
				// finishes.
				if (!filePaths.isEmpty() && filePaths.size() != 0) {
					adapter = new FullScreenImageAdapter(FullScreenViewActivity.this,filePaths);

					viewPager.setAdapter(adapter);
					viewPager.setCurrentItem(0);
				}
				else finish();

			}
			@Override
			public void onFailure(Call<ModelUserDetail> call, Throwable t) {
			}
		});
	}

}

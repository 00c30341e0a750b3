/*
 * Shows another user's profile details and lets the viewer ask for that user's phone number.
 * onCreateView reads the viewer's UserID from the session and the viewed user's ID from the
 * hosting activity's "ProfilUserID" extra. It then binds the eight text fields and starts
 * ProfilDetailInfo, which sends the action "Info" and fills the fields from the reply. Tapping the
 * phone row runs UserPhoneLook with the action "UserPhoneLook". Both requests carry UserID,
 * ProfilUserID and the session key, so both ID fields must be set before either request runs,
 * which onCreateView does.
 */
package com.zalterix.sevgili;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelUserDetail;
import com.zalterix.sevgili.model.ModelUserProfilAction;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ProfilFragmentInfo extends Fragment {
    /**
     * The hosting activity. It is used for dialogs, toasts and intents, because an AlertDialog
     * needs an activity context rather than the application context.
     */
    private Context contextForDialog = null;
    /**
     * These are filled only from a successful "Info" reply. Otherwise they keep their layout text.
     */
    private TextView UserCity,UserAge,UserHeight,UserWeight,EyesColor,HairColor,HayatGorusu,Education;
    private LinearLayout UserPhoneLook;

    /**
     * The viewer's ID, read from the session map under the key "UserID".
     */
    private String UserID;
    /**
     * The viewed user's ID, taken from the hosting activity's intent. getStringExtra returns null
     * when the extra is absent.
     */
    private String ProfilUserID;

    SessionManagement session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contextForDialog = this.getActivity();

        /**
         * Session class instance
         */
        session = new SessionManagement(getActivity().getApplicationContext());
        session.checkLogin();

        HashMap<String, String> user = session.getUserDetails();
        UserID = user.get("UserID");

        ProfilUserID=getActivity().getIntent().getStringExtra("ProfilUserID");

        View rootView = inflater.inflate(R.layout.profil_fragment_info, container, false);

        UserCity=rootView.findViewById(R.id.UserCity);
        UserAge=rootView.findViewById(R.id.UserAge);
        UserHeight=rootView.findViewById(R.id.UserHeight);
        UserWeight=rootView.findViewById(R.id.UserWeight);
        EyesColor=rootView.findViewById(R.id.EyesColor);
        HairColor=rootView.findViewById(R.id.HairColor);
        HayatGorusu=rootView.findViewById(R.id.HayatGorusu);
        Education=rootView.findViewById(R.id.Egitim);

        UserPhoneLook=rootView.findViewById(R.id.UserPhoneLook) ;
        UserPhoneLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This calls the method UserPhoneLook, not the field of the same name. Java keeps
                // method and field names apart.
                UserPhoneLook();
            }
        });

        // Runs after the text views are bound, because the reply writes straight into them.
        ProfilDetailInfo();

        return rootView;
    }

    /**
     * Asks the server to reveal the profile's phone number. The outcome is shown in a dialog,
     * either a gold upsell or the server's message; a failed request shows an error toast.
     */
    private void UserPhoneLook() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Action", "UserPhoneLook");
        jsonObject.addProperty("UserID", UserID);
        jsonObject.addProperty("ProfilUserID", ProfilUserID);
        jsonObject.addProperty("SecurityKey", session.SecyrityKey());

        String data = new Gson().toJson(jsonObject);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelUserProfilAction> call = apiService.UserProfilAction(data);
        call.enqueue(new Callback<ModelUserProfilAction>() {
            @Override
            public void onResponse(Call<ModelUserProfilAction> call, Response<ModelUserProfilAction> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The gold flag alone picks the branch. The non-gold dialog shows whatever text
                // getError returns.
                if(response.body().getGold()){
                    AlertDialog.Builder builder=new AlertDialog.Builder(contextForDialog);
                    builder.setMessage("Kullanıcının numarasını görmek için gold üye olmalısınız");
                    builder.setPositiveButton("Hemen Gold Ol", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent=new Intent(contextForDialog,GoldActivity.class);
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
                }else{
                    AlertDialog.Builder builder=new AlertDialog.Builder(contextForDialog);
                    builder.setMessage(response.body().getError());
                    builder.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }

            @Override
            public void onFailure(Call<ModelUserProfilAction> call, Throwable t) {
                Toast.makeText(contextForDialog, R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Loads the viewed user's details with the action "Info" and copies eight of the reply's
     * fields into the text views.
     */
    private void ProfilDetailInfo(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserID", UserID);
        jsonObject.addProperty("ProfilUserID", ProfilUserID);
        jsonObject.addProperty("Action", "Info");
        jsonObject.addProperty("SecurityKey", session.SecyrityKey());

        String data = new Gson().toJson(jsonObject);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelUserDetail> call = apiService.UserPorfilDetail(data);
        call.enqueue(new Callback<ModelUserDetail>() {
            @Override
            public void onResponse(Call<ModelUserDetail> call, Response<ModelUserDetail> response) {
                // The fields are filled only for a successful HTTP status.
                if (response.isSuccessful()) {
                    UserCity.setText(response.body().getCity());
                    UserAge.setText(response.body().getAge());
                    UserHeight.setText(response.body().getProfilUserSize());
                    UserWeight.setText(response.body().getProfilWeight());
                    EyesColor.setText(response.body().getEyesColor());
                    HairColor.setText(response.body().getHairColor());
                    HayatGorusu.setText(response.body().getLifeStatus());
                    Education.setText(response.body().getEducation());
                }

            }

            // A failed request does nothing: no message is shown, and the fields keep their layout
            // text.
            @Override
            public void onFailure(Call<ModelUserDetail> call, Throwable t) {

            }
        });
    }

}

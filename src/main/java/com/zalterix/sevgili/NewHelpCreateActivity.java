/*
 * Lets the signed-in user open a support request by choosing a subject from a spinner and typing a
 * detail text. When offline, onCreate moves to the no-network screen and stops; otherwise it loads
 * the user ID and wires up the spinner, toolbar and send button. Send runs CreateNewHelp, which
 * checks the fields and passes them to CreateNewHelpSend. That method posts them as JSON with
 * Action set to Create and, on success, opens the new request by its HelpID.
 */
package com.zalterix.sevgili;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zalterix.sevgili.helper.ConnectivityHelper;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelHelp;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class NewHelpCreateActivity extends AppCompatActivity {

    SessionManagement session;
    /**
     * Session details map, read once in onCreate; only its UserID entry is used here.
     */
    HashMap<String, String> user;

    private String UserID;
    private Button newHelpCreate;
    private EditText Aciklama;
    private Spinner Baslik;
    /**
     * Text of the current spinner choice, kept up to date by the selection listener; it is empty
     * until the spinner reports a selection.
     */
    private String S_Baslik = "";
    private ArrayAdapter<String> dataAdapterForStatus;
    /**
     * Spinner entries; index 0 is a placeholder that CreateNewHelp rejects as a subject.
     */
    private String[] Status = {"Konu Seçin","Ödeme Durumları","Üyelik Silme","Diğer"};


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        if(!ConnectivityHelper.isConnectedToNetwork(getApplicationContext())){
            Intent mainIntent = new Intent(NewHelpCreateActivity.this, NoNetworkActivity.class);
            NewHelpCreateActivity.this.startActivity(mainIntent);
            // finish and return stop setup here, so no session, view or listener work runs
            // offline.
            finish();
            return;
        }
        session = new SessionManagement(getApplicationContext());
        session.checkLogin();
        user = session.getUserDetails();
        this.UserID = user.get("UserID");

        setContentView(R.layout.activity_newhelpcreate);

        newHelpCreate = findViewById(R.id.newHelpCreate);
        Aciklama = findViewById(R.id.Aciklama);
        Baslik = findViewById(R.id.SelectKonu);


        dataAdapterForStatus = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Status);
        dataAdapterForStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Baslik.setAdapter(dataAdapterForStatus);
        Baslik.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the selected entry's text; CreateNewHelp compares it against the
                // placeholder text.
                S_Baslik = Baslik.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Yeni Yardım Talebi");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow starts HelpcenterActivity with a slide animation instead of finishing, so
        // this screen stays on the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HelpcenterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        newHelpCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateNewHelp();
            }
        });

    }


    private void CreateNewHelp() {
        String postC = Aciklama.getText().toString();

        // A request is sent only when a real subject is picked and the detail is non-empty. The
        // text is not trimmed, so detail made of spaces alone still passes.
        if (S_Baslik.isEmpty() || postC.isEmpty() || S_Baslik.equals("Konu Seçin") ) {
            Toast.makeText(getApplicationContext(), "Lütfen tüm alanları doldurun", Toast.LENGTH_SHORT).show();
        }else{
            CreateNewHelpSend(S_Baslik,postC);
        }

    }


    /**
     * The parameters shadow the field S_Baslik; the values passed in are the ones sent.
     */
    private void CreateNewHelpSend(final String S_Baslik,final String postC) {

        JsonObject mainjson = new JsonObject();
        mainjson.addProperty("UserID", UserID);
        mainjson.addProperty("SecurityKey", session.SecyrityKey());
        mainjson.addProperty("Action", "Create");
        mainjson.addProperty("Subject", S_Baslik);
        mainjson.addProperty("Detail", postC);
        String inputData = new Gson().toJson(mainjson);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        final Call<List<ModelHelp>> call = apiService.NewHelp(inputData);
        call.enqueue(new Callback<List<ModelHelp>>() {
            @Override
            public void onResponse(@NonNull Call<List<ModelHelp>> call, @NonNull Response<List<ModelHelp>> response) {
                // Retrofit leaves body() null for non-success HTTP statuses; HttpException wraps
                // that response so onFailure shows the error toast.
                if (response.body() == null || response.body().isEmpty()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Intent CreateHelpIntent = new Intent(NewHelpCreateActivity.this, HelpReadActivity.class);
                // Takes the HelpID from the first element of the returned list; an error status or
                // an empty list goes to onFailure instead.
                CreateHelpIntent.putExtra("HelpID", String.valueOf(response.body().get(0).getHelpID()));
                NewHelpCreateActivity.this.startActivity(CreateHelpIntent);
                // Only the transition is overridden; this activity is not finished, so back
                // returns to the filled-in form.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
            @Override
            public void onFailure(@NonNull Call<List<ModelHelp>> call, @NonNull Throwable t) {
                Toast.makeText(NewHelpCreateActivity.this, R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
            }
        });
    }

}

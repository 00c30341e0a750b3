/*
 * Signs a member in. validate checks the e-mail format and password length locally. Login then
 * posts e-mail, password, the stored token and Action "Login" as JSON to PostEmailLogin. On
 * success it writes username, e-mail, UserID, security key, photo and credit into
 * SessionManagement, starts LoadingActivity and finishes. On any failure onLoginFailed shows a
 * toast and re-enables the button. The register link replaces this screen with RegisterActivity.
 */
package com.zalterix.sevgili;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelLogin;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs in with e-mail and password, stores the session and goes on through LoadingActivity, which
 * renews the key, loads the counters and opens the home screen.
 */
public class LoginActivity extends AppCompatActivity {
    SessionManagement session;
    private EditText input_email, input_password;
    private Button btn_Login;
    private TextView link_Register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        session = new SessionManagement(getApplicationContext());

        input_email = findViewById(R.id.input_email);
        input_password = findViewById(R.id.input_password);
        btn_Login = findViewById(R.id.btn_Login);
        link_Register = findViewById(R.id.link_Register);

        btn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate runs both checks in one pass, so both fields can show an error at the
                // same time; the request starts only if both pass.
                if (validate())
                    Login();
            }
        });

        link_Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
                startActivity(intent);
                // Finishing removes the login screen from the back stack, so back from
                // registration does not return here.
                finish();
            }
        });
    }

    public void Login() {
        // The button stays disabled until onLoginFailed re-enables it, so repeated taps cannot
        // start parallel logins; on success the screen finishes instead.
        btn_Login.setEnabled(false);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("İşleminiz yapılıyor lütfen bekleyin...");
        progressDialog.show();

        JsonObject jsonObjectUser = new JsonObject();
        jsonObjectUser.addProperty("Email", input_email.getText().toString());
        jsonObjectUser.addProperty("Password", input_password.getText().toString());
        jsonObjectUser.addProperty("Token", session.isToken());
        jsonObjectUser.addProperty("Action", "Login");
        String request = new Gson().toJson(jsonObjectUser);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelLogin> call = apiService.PostEmailLogin(request);
        call.enqueue(new Callback<ModelLogin>() {
            @Override
            public void onResponse(Call<ModelLogin> call, Response<ModelLogin> response) {
                // The dialog is dismissed first on every path of both callbacks.
                progressDialog.dismiss();
                // Retrofit gives a null body for non-2xx responses or an empty reply; these get
                // the same generic message as a network failure.
                if (response.body() == null) {
                    onLoginFailed("İşlemi yaparken bir hata oluştu daha sonra tekrar deneyin.");
                    return;
                }
                if (response.body().getStatus()) {
                    // Every session field is written before LoadingActivity starts, so it begins
                    // with the new member's data.
                    session.createLoginSession(response.body().getUsername(), response.body().getEmail(), response.body().getUserID());
                    session.SecyrityKeyUpdate(response.body().getSecurityKey());
                    session.PhotoUpdate(response.body().getPhoto());
                    session.UpdateCredit(response.body().getCredit());
                    startActivity(new Intent(getApplicationContext(), LoadingActivity.class));
                    finish();
                } else {
                    // When status is false, the server's error text is shown as it is.
                    onLoginFailed(response.body().getError());
                }
            }

            @Override
            public void onFailure(Call<ModelLogin> call, Throwable t) {
                progressDialog.dismiss();
                onLoginFailed("İşlemi yaparken bir hata oluştu daha sonra tekrar deneyin.");
            }
        });
    }

    public void onLoginFailed(String error) {
        Toast.makeText(getBaseContext(), error, Toast.LENGTH_LONG).show();
        // Re-enabling the button here is the only way out of the disabled state that Login sets.
        btn_Login.setEnabled(true);
    }

    // the same e-mail and password checks as RegisterActivity's
    public boolean validate() {
        boolean valid = true;
        String email = input_email.getText().toString();
        String password = input_password.getText().toString();

        // An address must match Android's EMAIL_ADDRESS pattern; an empty string is rejected
        // explicitly.
        if (email.isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            input_email.setError("Geçerli Mail adresinizi giriniz");
            valid = false;
        } else {
            // Clearing the error removes a message left from an earlier failed attempt.
            input_email.setError(null);
        }

        // Four characters is the minimum: "" and "abc" fail, and "abcd" passes.
        if (password.isEmpty() || password.length() < 4) {
            input_password.setError("Şifreniz en az 4 karakterli olmalıdır");
            valid = false;
        } else {
            input_password.setError(null);
        }

        return valid;
    }

}

/*
 * Collects a new member's details, checks them, and posts them as one JSON request to the
 * registration service. The gender, city and birthday fields open pickers instead of taking typed
 * text, and those pickers write the chosen value back into the fields. The register button runs
 * validate and, only when it passes, Register. Register disables the button and shows a progress
 * dialog until the reply arrives. On success it creates the login session, then after a delay
 * stores the returned security key, photo and credit, resets the counters, and moves to the
 * profile-photo screen. On failure it shows the error and enables the button again.
 */
package com.zalterix.sevgili;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelRegister;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {
    SessionManagement session;
    private EditText input_username, input_gender,
            input_city,input_phone, input_Birthday;
    private TextView link_Login,sozlesmetext;
    private EditText input_email, input_password;
    private Button btn_Register;
    private CheckBox uyeliksozlesmesi;
    /**
     * Shared by the gender and city pickers; it always points to the last one created, which is
     * the one being clicked, since each picker is modal.
     */
    AlertDialog levelDialog;
    private DatePickerDialog BirtDayDialog;
    /**
     * The birthday is sent in this day/month/year form; Locale.US keeps the digits Western
     * whatever the device language is.
     */
    final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so the window flags and system UI visibility are set before
        // the layout is attached.
        transparentToolbar();
        setContentView(R.layout.activity_register);
        session = new SessionManagement(getApplicationContext());

        input_username = findViewById(R.id.input_username);
        input_email    = findViewById(R.id.input_email);
        input_password = findViewById(R.id.input_password);
        input_gender   = findViewById(R.id.input_gender);
        input_city      = findViewById(R.id.input_city);
        input_Birthday = findViewById(R.id.input_Birthday);
        input_phone=findViewById(R.id.input_phone);

        uyeliksozlesmesi=findViewById(R.id.uyeliksozlesmesi);

        sozlesmetext=findViewById(R.id.sozlesmetext);
        // Tapping the agreement text opens the agreement screen and leaves this form in place
        // underneath.
        sozlesmetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(getApplicationContext(), hizmet2.class);
                startActivity(intent);
            }
        });

        link_Login = findViewById(R.id.link_Login);
        btn_Register = findViewById(R.id.btn_Register);

        // validate runs first and marks every invalid field at once; Register is called only when
        // all checks pass.
        btn_Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate() )
                    Register();
            }
        });

        // finish() removes this screen, so Back from the login screen does not return to the
        // registration form.
        link_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });


        // Gender, city and birthday are filled only through these pickers, so their text always
        // comes from a picker list or the date formatter.
        input_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenderDialog();
            }
        });

        input_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityDialog();
            }
        });


        input_Birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BirtDayDialog();
            }
        });


    }

    /**
     * Must run only after validate succeeds; it reads the fields as they stand, and the phone is
     * sent exactly as typed.
     */
    public void Register() {

        // Disabling the button blocks a second submission while the request is pending; only
        // onSignupFailed enables it again, since on success the activity finishes.
        btn_Register.setEnabled(false);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("İşleminiz yapılıyor lütfen bekleyin...");
        progressDialog.show();

        final String  Username = input_username.getText().toString();
        final String  Email    = input_email.getText().toString();
        final String  Password = input_password.getText().toString();
        final String  Gender   = input_gender.getText().toString();
        final String  City = input_city.getText().toString();
        final String  Birthday = input_Birthday.getText().toString();
        final String  Phone = input_phone.getText().toString();

        Gson gson = new Gson();
        JsonObject jsonObjectUser = new JsonObject();
        jsonObjectUser.addProperty("Username", Username);
        jsonObjectUser.addProperty("Email", Email);
        jsonObjectUser.addProperty("Password", Password);
        jsonObjectUser.addProperty("Gender", Gender);
        jsonObjectUser.addProperty("Birthday", Birthday);
        jsonObjectUser.addProperty("City", City);
        jsonObjectUser.addProperty("Phone", Phone);
        // Besides the form values, the request carries the session token, a security key from
        // config.getSaltString(), the app's integer version code and the action name "Register".
        jsonObjectUser.addProperty("Token", session.isToken());
        jsonObjectUser.addProperty("SecurityKey", config.getSaltString());
        jsonObjectUser.addProperty("AppVersion", BuildConfig.VERSION_CODE);
        jsonObjectUser.addProperty("Action", "Register");
        final String request = gson.toJson(jsonObjectUser);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelRegister> call = apiService.PostRegister(request);
        call.enqueue(new Callback<ModelRegister>() {
            @Override
            public void onResponse(Call<ModelRegister> call, final Response<ModelRegister> response) {
                // A missing body, for example from an HTTP error status, is treated like a network
                // failure: the dialog is closed and the generic message is shown.
                if (response.body() == null) {
                    progressDialog.dismiss();
                    onSignupFailed("İşlemi yaparken bir hata oluştu daha sonra tekrar deneyin.");
                    return;
                }
                boolean status = response.body().getStatus();
                String error = response.body().getError();
                String userId = response.body().getUserID();
                String userName = response.body().getUsername();
                String email = response.body().getEmail();
                final String Photo=response.body().getPhoto();
                final Integer Credit=response.body().getCredit();
                // The server's status flag decides the path; when it is false, the server's error
                // text becomes the toast message.
                if (status) {
                    // The login session is created at once, before the delayed block stores the
                    // remaining returned values.
                    session.createLoginSession(userName, email,userId);
                    // For 1500 ms the progress dialog stays up before the stored values are
                    // updated and the next screen opens; if the activity is closed meanwhile the
                    // values are still stored, but no screen is opened and no dialog touched.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            session.SecyrityKeyUpdate(response.body().getSecurityKey());
                            session.PhotoUpdate(Photo);
                            session.UpdateCredit(Credit);
                            session.MessageCountUpdate("0");
                            session.VisitorCountUpdate("0");
                            session.PendingCountUpdate("0");
                            session.GOldUpdate("0");

                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            onSignupSuccess();
                            progressDialog.dismiss();
                        }
                    }, 1500);
                } else {
                    // The button is enabled again inside onSignupFailed, so the user can correct
                    // the form and retry.
                    onSignupFailed(error);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ModelRegister> call, Throwable t) {
                progressDialog.dismiss();
                onSignupFailed("İşlemi yaparken bir hata oluştu daha sonra tekrar deneyin.");
            }
        });

    }


    // başarısızsa olursa
    public void onSignupFailed(String error) {
        // With a null error, Toast.makeText would be given null text.
        Toast.makeText(getBaseContext(),error, Toast.LENGTH_LONG).show();
        btn_Register.setEnabled(true);
    }

    /**
     * Finishes this activity after starting the next one so that Back does not return to the
     * registration form, and slides the screens left.
     */
    public void onSignupSuccess() {
        Intent intent = new Intent(getApplicationContext(), Activity_Profil_Photo.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    // standart mobil girişlerin kontrolleri yapılıyor
    public boolean validate() {
        // Each check runs even after an earlier one fails, so all bad fields get their error marks
        // in one pass.
        boolean valid = true;
        String username = input_username.getText().toString();
        String email = input_email.getText().toString();
        String password = input_password.getText().toString();
        String gender  = input_gender.getText().toString();
        String city     = input_city.getText().toString();
        String Birthday   = input_Birthday.getText().toString();
            boolean sozlesme=uyeliksozlesmesi.isChecked();

            // The agreement check is chained with the username checks, so while the box is
            // unchecked the username field's error is neither set nor cleared.
            if (sozlesme==false) {
                Toast.makeText(getApplicationContext(), "Üyelik sözleşmesini kabul etmeniz gerekmektedir.", Toast.LENGTH_SHORT).show();
                valid = false;

        }else if (username.isEmpty()) {
            input_username.setError("Kullanıcı Adınız Boş olamaz");
            valid = false;
        }else if(username.contains("@")) {
            input_username.setError("Kullanıcı Adınızda @ işareti olamaz");
            valid = false;
        }else {
            input_username.setError(null);
        }

        // Rejects empty input and any text that does not match the platform's e-mail pattern.
        if (email.isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            input_email.setError("Geçerli Mail adresinizi giriniz");
            valid = false;
        } else {
            input_email.setError(null);
        }

        // Requires at least 4 characters: "abc" fails, "abcd" passes.
        if (password.isEmpty() || password.length()<4) {
            input_password.setError("Şifreniz en az 4 karakterli olmalıdır");
            valid = false;
        } else {
            input_password.setError(null);
        }

        if (gender.isEmpty()) {
            input_gender.setError("Lütfen Cinsiyetinizi Seçiniz");
            valid = false;
        } else {
            input_gender.setError(null);
        }

        if (city.isEmpty()) {
            input_city.setError("Lütfen Şehrinizi Seçiniz");
            valid = false;
        } else {
            input_city.setError(null);
        }

        if (Birthday.isEmpty()) {
            input_Birthday.setError("Lütfen Doğum Tarihinizi Giriniz");
            valid = false;
        } else {
            input_Birthday.setError(null);
        }

        return valid;
    }


    // cinsiyet seçimi
    private void GenderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Cinsiyetiniz");
        // indexOf returns -1 when the field text is not in the list, for example while it is still
        // empty, and -1 opens the list with no item checked.
        builder.setSingleChoiceItems(config.Cinsiyetler, Arrays.asList(config.Cinsiyetler).indexOf(input_gender.getText().toString()), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                input_gender.setText(config.Cinsiyetler[item]);
                // Choosing an item writes it into the field and closes the picker at once, with no
                // confirm button.
                levelDialog.dismiss();
            }

        });
        levelDialog = builder.create();
        levelDialog.show();
    }



    private void CityDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Şehriniz");
        // Same scheme as the gender picker, over config.CityList.
        builder.setSingleChoiceItems(config.CityList, Arrays.asList(config.CityList).indexOf(input_city.getText().toString()), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                input_city.setText(config.CityList[item]);
                levelDialog.dismiss();
            }

        });
        levelDialog = builder.create();
        levelDialog.show();
    }
    private void BirtDayDialog(){
        Calendar newCalendar = Calendar.getInstance();

        // The picker opens on today's day and month, 18 years earlier; this value is only the
        // initial selection, and no minimum or maximum date is set on the picker.
        int Year=newCalendar.get(Calendar.YEAR)-18;
        int Month=newCalendar.get(Calendar.MONTH);
        int day=newCalendar.get(Calendar.DAY_OF_MONTH);

        // GregorianCalendar is lenient, so on 29 February the day 18 years earlier falls in a
        // non-leap year and rolls over to 1 March.
        Calendar minDateCal = new GregorianCalendar(Year, Month, day,0,0,0);

        BirtDayDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                // monthOfYear is zero-based, so month 2 with day 7 is formatted as 07/03 followed
                // by the four-digit year.
                input_Birthday.setText(dateFormatter.format(newDate.getTime()));
            }

        }, minDateCal.get(Calendar.YEAR),minDateCal.get(Calendar.MONTH),minDateCal.get(Calendar.DAY_OF_MONTH));
        BirtDayDialog.show();

    }
   /**
    * On API 19 and 20 the status bar is made translucent; from API 19 content is laid out behind
    * the status bar; from API 21 the translucent flag is cleared and the bar is painted fully
    * transparent.
    */
   private void transparentToolbar(){
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
           setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
       }
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
           getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
       }
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
           setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
           getWindow().setStatusBarColor(Color.TRANSPARENT);
       }
   }
    /**
     * Reads the window's current attributes, changes only the given bits and writes them back;
     * setAttributes is needed for the change to apply.
     */
    private void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            // OR sets the bits and keeps all other flags; for example, flags 0b0001 with bits
            // 0b0100 become 0b0101.
            winParams.flags |= bits;
        } else {
            // AND with the inverted mask clears only those bits; for example, 0b0101 with bits
            // 0b0100 becomes 0b0001.
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

}

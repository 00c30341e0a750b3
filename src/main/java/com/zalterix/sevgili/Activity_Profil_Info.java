/*
 * Shows and edits the signed-in user's profile. On create it sets up the session, the toolbar
 * drawer and the field listeners, then posts the user ID and session key to the ProfilEdit
 * endpoint to fill the form. Tapping most fields opens a picker: single-choice lists from config
 * for city, education, eye and hair colour, political view, gender and phone visibility, number
 * pickers for height and weight, and a date picker for the birthday. The save button checks the
 * username and birth year, then posts every field's displayed text to the same endpoint with
 * Action set to Save. All pickers store themselves in one shared levelDialog field, which their
 * listeners use to close them.
 */
package com.zalterix.sevgili;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelProfilEdit;
import com.zalterix.sevgili.model.PostData;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Acts as its own drawer listener, so taps on navigation items reach onNavigationItemSelected
 * below.
 */
public class Activity_Profil_Info extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Created in onCreate from the application context; used to adjust the drawer menu names and
     * to handle drawer item taps.
     */
    Global global;
    /**
     * Holds the latest birthday picker; replaced each time the birthday field is tapped.
     */
    private DatePickerDialog BirtDayDialog;
    /**
     * One formatter both writes birthdays and builds today's fallback date. Locale.US keeps its
     * output in ASCII digits, which the \d+/\d+/\d+ checks in validation and in BirtDayDialog rely
     * on.
     */
    final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    SessionManagement session;
    /**
     * Read from the session once in onCreate and sent with both the load request and the save
     * request.
     */
    private String UserID;
    private EditText Username, Birthday, City, ProfilUserSize, ProfilWeight, Education, EyesColor, HairColor, LifeStatus, Gender, Phone, PhoneStatus;
    private Button btn_profilesave;
    private ImageView ProfilPhoto;
    /**
     * Searched with Arrays.binarySearch, which needs ascending order. The list is sorted as
     * written, so reordering it would break the username digit count.
     */
    private String[] NumberList = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    private EditText AboutMe;
    /**
     * Each picker method stores its new dialog here, and its item or button listener closes it
     * through this field, so the field always points at the picker opened last.
     */
    AlertDialog levelDialog;

    /**
     * The order is session and user ID, then toolbar and drawer, then view lookups and listeners,
     * and the profile load last, so the load callback has all its views assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__profil__info);
        session = new SessionManagement(this);
        session.checkLogin();
        UserID = session.isUserID();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Profil Bilgilerim");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toggle icon to the drawer's current open or closed state after the
        // listener is attached.
        toggle.syncState();

        global = new Global(getApplicationContext());
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        global.StaticMenuNameChane(navigationView);

        ProfilPhoto = findViewById(R.id.ProfilPhoto);
        Username = findViewById(R.id.Username);
        Birthday = findViewById(R.id.Birthday);
        City = findViewById(R.id.City);
        ProfilUserSize = findViewById(R.id.ProfilSize);
        ProfilWeight = findViewById(R.id.ProfilWeight);
        Education = findViewById(R.id.Education);
        EyesColor = findViewById(R.id.EyesColor);
        HairColor = findViewById(R.id.HairColor);
        LifeStatus = findViewById(R.id.LifeStatus);
        Gender = findViewById(R.id.Cinsiyet);
        btn_profilesave = findViewById(R.id.btn_profilesave);
        Phone = findViewById(R.id.Phone);
        PhoneStatus = findViewById(R.id.PhoneStatus);

        // A user status of "0" makes Phone non-focusable, so it cannot be typed into, and a tap
        // offers the gold membership screen instead. Any other status skips this block, so no
        // listener is attached to Phone.
        if (session.isUserStatus().equals("0")) {
            Phone.setFocusable(false);
            Phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Profil_Info.this);
                    builder.setMessage("Profilinizde telefon numaranızı yayınlayabilmek için gold üye olmalısınız.");
                    builder.setPositiveButton("Hemen Gold Ol", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Started on top of this screen without finishing it, so Back returns
                            // to the profile form.
                            Intent intent = new Intent(Activity_Profil_Info.this, GoldActivity.class);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("Daha Sonra", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }
            });
        }

        // Each listener from here on opens the matching picker. The picker writes its choice back
        // into the same field, and the save later reads it from there.
        PhoneStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneStatusChange();

            }
        });


        Birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BirtDayDialog();
            }
        });

        City.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityDialog();
            }
        });

        ProfilUserSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfilUserSizeDialog();
            }
        });

        ProfilWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfilWeightDialog();
            }
        });

        Education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EducationDialog();
            }
        });

        EyesColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EyesColorDialog();
            }
        });

        HairColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HairColorDialog();
            }
        });

        LifeStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LifeStatusDialog();
            }
        });
        Gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenderDialog();
            }
        });


        // Validation runs inside ProfilEditInfoSave, so a tap with invalid fields sends no
        // request.
        btn_profilesave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfilEditInfoSave();
            }
        });

        // The load starts only after every view and listener is set up.
        ProfilEditInfo();
    }

    /**
     * Sends only UserID and SecurityKey with no Action property and fills the form from the reply.
     * ProfilEditInfoSave uses the same ProfilEdit call and adds Action Save.
     */
    private void ProfilEditInfo() {
        JsonObject param = new JsonObject();
        param.addProperty("UserID", UserID);
        param.addProperty("SecurityKey", session.SecyrityKey());
        Gson gson = new Gson();
        // The API method takes the JSON as one serialized string, not as an object.
        String jsonData = gson.toJson(param);


        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelProfilEdit> call = apiService.ProfilEdit(jsonData);
        // Retrofit on Android runs the request in the background and delivers these callbacks on
        // the main thread, so the views can be set directly.
        call.enqueue(new Callback<ModelProfilEdit>() {
            @Override
            public void onResponse(Call<ModelProfilEdit> call, Response<ModelProfilEdit> response) {
                // Retrofit gives a null body for non-2xx replies. That case is passed to onFailure
                // with an HttpException built from the response, so both error paths end in the
                // same toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Every field is overwritten with the server value, including any picks made
                // before the reply arrived.
                Username.setText(response.body().getUsername());
                Birthday.setText(response.body().getBirthday());
                City.setText(response.body().getCity());
                ProfilUserSize.setText(response.body().getProfilUserSize());
                ProfilWeight.setText(response.body().getProfilWeight());
                Education.setText(response.body().getEducation());
                EyesColor.setText(response.body().getEyesColor());
                HairColor.setText(response.body().getHairColor());
                LifeStatus.setText(response.body().getLifeStatus());
                Gender.setText(response.body().getGender());
                PhoneStatus.setText(response.body().getPhoneStatus());
                Phone.setText(response.body().getPhone());
                config.ImagesLoadCircle(ProfilPhoto, response.body().getProfilPhoto());
            }

            // A failed load leaves every field as it was inflated and shows an error toast; the
            // empty birthday then keeps a save from going out.
            @Override
            public void onFailure(Call<ModelProfilEdit> call, Throwable t) {
                Toast.makeText(getApplicationContext(), R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Checks the username and birth year, and sets or clears the error marker on each field. Both
     * checks always run, so every failing field shows its error at once. It returns false if
     * either check fails, or if the birthday is not a dd/MM/yyyy date (empty before the load
     * fills it).
     */
    private boolean ProfilEditInfoSavevalidate() {
        boolean valid = true;
        String _Username = Username.getText().toString();
        String _Birthday = Birthday.getText().toString();

        // Only the current year is read from the calendar, so the age check compares calendar
        // years, not exact dates.
        Calendar calendar = Calendar.getInstance();

        // The split happens before the format check, but parts is read only after that check has
        // passed, so parts[2] exists when it is used.
        String[] parts = _Birthday.split("/");

        // Year18 is the latest birth year accepted. If the current year is Y, Year18 is Y - 18: a
        // birthday in Y - 18 passes even if that day has not come yet, while Y - 17 fails.
        Integer Year18 = calendar.get(Calendar.YEAR) - 18;
        // Counts digit characters by turning each character into a one-letter string and looking
        // it up in NumberList. For example, "ali123456" counts 6.
        Integer UsernameNumberCount = 0;
        for (int i = 0; i < _Username.length(); i++) {
            String result = String.valueOf(_Username.charAt(i));
            boolean IsUsernameNumberCounts = Arrays.binarySearch(NumberList, result) >= 0;
            if (IsUsernameNumberCounts) {
                UsernameNumberCount++;
            }
        }

        // The three username checks are exclusive, in this order: empty, longer than 15
        // characters, six or more digits. A 16-character name fails on length whatever its digits,
        // and only one message is set.
        if (TextUtils.isEmpty(_Username)) {
            Username.setError(getString(R.string.ProfilEdit_Error_Username));
            valid = false;
        } else if (_Username.length() > 15) {
            Username.setError("Kullanıcı Adınız 15 karakterden az olmalıdır.");
            valid = false;
        } else {
            // Up to five digits pass. "ali12345" passes and "ali123456" is refused. A passing name
            // has its error marker cleared.
            if (UsernameNumberCount < 6) {
                Username.setError(null);
            } else {
                Username.setError("Kullanıcı Adınız kurallara uymamaktadır");
                valid = false;
            }
        }

        // The third "/" segment is taken as the year, so the field must hold "dd/MM/yyyy" as
        // written by dateFormatter or as received from the server. For example, "05/03/2000" gives
        // 2000. Any other text is refused.
        if (!_Birthday.matches("\\d+/\\d+/\\d+")) {
            Birthday.setError("Lütfen Doğum Tarihinizi Giriniz");
            // Returning early skips the year check, but any username error set above stays shown.
            return false;
        }
        // Only the year segment is read. Day and month are not range-checked here.
        Integer BirthdayYear = Integer.parseInt(parts[2].trim());
        if (BirthdayYear > Year18) {
            Birthday.setError(getString(R.string.ProfilEdit_Error_BirthdaySize));
            valid = false;
        } else {
            Birthday.setError(null);

        }

        return valid;
    }

    private void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Validates first, then shows a progress dialog and sends the whole form. Every callback path
     * closes the dialog: after the delay on success, at once on a false status, and in onFailure.
     */
    private void ProfilEditInfoSave() {
        if (!ProfilEditInfoSavevalidate()) {
            showToast("Lütfen zorunlu alanları doldurun");
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.ProfilEdit_Wait));
        progressDialog.show();

        // Declared final because the delayed runnable reads it after this method has returned. It
        // is the name stored in the session on success.
        final String _Username = Username.getText().toString();
        String _Phone = Phone.getText().toString();
        String _PhoneStatus = PhoneStatus.getText().toString();
        String _Birthday = Birthday.getText().toString();
        String _City = City.getText().toString();
        String _ProfilUserSize = ProfilUserSize.getText().toString();
        String _ProfilWeight = ProfilWeight.getText().toString();
        String _Education = Education.getText().toString();
        String _EyesColor = EyesColor.getText().toString();
        String _HairColor = HairColor.getText().toString();
        String _LifeStatus = LifeStatus.getText().toString();
        String _Gender = Gender.getText().toString();

        // All fields, the username among them, are sent as the text currently displayed,
        // including option labels such as city or education, not as indexes.
        JsonObject param = new JsonObject();
        param.addProperty("UserID", UserID);
        param.addProperty("Action", "Save");
        param.addProperty("Username", _Username);
        param.addProperty("Birthday", _Birthday);
        param.addProperty("Gender", _Gender);
        param.addProperty("City", _City);
        param.addProperty("ProfilUserSize", _ProfilUserSize);
        param.addProperty("ProfilWeight", _ProfilWeight);
        param.addProperty("Education", _Education);
        param.addProperty("EyesColor", _EyesColor);
        param.addProperty("HairColor", _HairColor);
        param.addProperty("LifeStatus", _LifeStatus);
        // The session key travels in the body next to the user ID, as in the load request.
        param.addProperty("SecurityKey", session.SecyrityKey());
        param.addProperty("Phone", _Phone);
        param.addProperty("PhoneStatus", _PhoneStatus);


        Gson gson = new Gson();
        String jsonData = gson.toJson(param);


        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelProfilEdit> call = apiService.ProfilEdit(jsonData);
        call.enqueue(new Callback<ModelProfilEdit>() {
            @Override
            public void onResponse(Call<ModelProfilEdit> call, Response<ModelProfilEdit> response) {
                // A null body takes the same path as a network error: the dialog closes and the
                // error toast is shown.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().getStatus()) {
                    // The success toast, the session username update and closing the progress
                    // dialog are all held back by 1200 ms. When the status is false, the dialog
                    // closes at once and an error toast is shown.
                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    // The session username changes only after the server reports
                                    // success, so a rejected or failed save leaves the stored name
                                    // as it was.
                                    session.UsernameUpdate(_Username);
                                    Toast.makeText(getApplicationContext(), getString(R.string.ProfilEditSuccess), Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                            }, 1200);

                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ModelProfilEdit> call, Throwable t) {
                // On a failure the progress dialog is closed and an error toast is shown.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same shape as every single-choice picker here: preselect the entry whose label equals the
     * field text, write the tapped label back and close. indexOf gives -1 for text not in the
     * list, such as an empty field or a server value spelled differently, and -1 shows the list
     * with nothing checked.
     */
    private void LifeStatusDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Politik Görüşünüz");
        int checkedItem = Arrays.asList(config.LifeStatusler).indexOf(LifeStatus.getText().toString());
        builder.setSingleChoiceItems(config.LifeStatusler, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                LifeStatus.setText(config.LifeStatusler[which]);
                // Closes through levelDialog, which this method has just set, not through the
                // dialog argument.
                levelDialog.dismiss();
            }
        });
        levelDialog = builder.create();
        levelDialog.show();
    }

    /**
     * Same pattern over config.Cinsiyetler. The chosen label is what the save sends as Gender.
     */
    private void GenderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Cinsiyetiniz");
        int checkedItem = Arrays.asList(config.Cinsiyetler).indexOf(Gender.getText().toString());
        builder.setSingleChoiceItems(config.Cinsiyetler, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Gender.setText(config.Cinsiyetler[which]);
                levelDialog.dismiss();
            }
        });
        levelDialog = builder.create();
        levelDialog.show();
    }


    /**
     * Same pattern over config.SacRenkleri. The label goes into HairColor and is sent as text.
     */
    private void HairColorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Saç Renginiz");
        int checkedItem = Arrays.asList(config.SacRenkleri).indexOf(HairColor.getText().toString());
        builder.setSingleChoiceItems(config.SacRenkleri, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HairColor.setText(config.SacRenkleri[which]);
                levelDialog.dismiss();
            }
        });
        levelDialog = builder.create();
        levelDialog.show();
    }

    /**
     * Same pattern over config.GozRenkleri, writing the label into EyesColor.
     */
    private void EyesColorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Göz Renginiz");
        int checkedItem = Arrays.asList(config.GozRenkleri).indexOf(EyesColor.getText().toString());
        builder.setSingleChoiceItems(config.GozRenkleri, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                EyesColor.setText(config.GozRenkleri[which]);
                levelDialog.dismiss();
            }
        });
        levelDialog = builder.create();
        levelDialog.show();
    }

    /**
     * Same pattern over config.EgitimDurumlar. The save sends the education label, not its index.
     */
    private void EducationDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Eğitim Durumunuz");
        int checkedItem = Arrays.asList(config.EgitimDurumlar).indexOf(Education.getText().toString());
        builder.setSingleChoiceItems(config.EgitimDurumlar, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Education.setText(config.EgitimDurumlar[which]);
                levelDialog.dismiss();
            }
        });
        levelDialog = builder.create();
        levelDialog.show();
    }

    /**
     * A number picker limited to 35 to 140. An empty field starts at 60; otherwise the field text
     * is parsed as the start value. Only Tamam writes a value back, and İptal just closes.
     */
    private void ProfilWeightDialog() {
        final NumberPicker numberPicker = new NumberPicker(this);
        numberPicker.setMaxValue(140);
        numberPicker.setMinValue(35);
        if (ProfilWeight.getText().toString().isEmpty()) {
            numberPicker.setValue(60);
        } else {
            numberPicker.setValue(Integer.parseInt(ProfilWeight.getText().toString()));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Kilonuz");
        builder.setView(numberPicker);
        builder.setPositiveButton("Tamam",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        levelDialog.dismiss();
                        // The chosen integer is written as plain digits, so 72 becomes "72", which
                        // is the form the next open parses.
                        ProfilWeight.setText(String.valueOf(numberPicker.getValue()) + "");
                    }
                });
        builder
                .setNegativeButton("İptal",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                levelDialog.dismiss();
                            }
                        }
                );
        levelDialog = builder.create();
        levelDialog.show();
    }

    /**
     * Same single-choice pattern over config.CityList. The city label is sent as shown.
     */
    private void CityDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Şehir");
        int checkedItem = Arrays.asList(config.CityList).indexOf(City.getText().toString());
        builder.setSingleChoiceItems(config.CityList, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                City.setText(config.CityList[which]);
                levelDialog.dismiss();
            }
        });
        levelDialog = builder.create();
        levelDialog.show();
    }

    /**
     * Works like the weight picker, but with a range of 140 to 210, and an empty field starts at
     * the minimum, 140.
     */
    private void ProfilUserSizeDialog() {
        final NumberPicker numberPicker = new NumberPicker(this);
        numberPicker.setMaxValue(210);
        numberPicker.setMinValue(140);
        if (ProfilUserSize.getText().toString().isEmpty()) {
            numberPicker.setValue(140);
        } else {
            int val = Integer.parseInt(ProfilUserSize.getText().toString());
            numberPicker.setValue(val);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Boyunuz");
        builder.setView(numberPicker);
        builder.setPositiveButton("Tamam",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        levelDialog.dismiss();
                        ProfilUserSize.setText(String.valueOf(numberPicker.getValue()) + "");
                    }
                });
        builder
                .setNegativeButton("İptal",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                levelDialog.dismiss();
                            }
                        }
                );
        levelDialog = builder.create();
        levelDialog.show();
    }


    /**
     * Chooses who may see the number from config.PhoneStatusList. Unlike Phone, this field gets
     * its listener whatever the user status.
     */
    private void PhoneStatusChange() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Numaranızı kimler görebilsin");
        int checkedItem = Arrays.asList(config.PhoneStatusList).indexOf(PhoneStatus.getText().toString());
        builder.setSingleChoiceItems(config.PhoneStatusList, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PhoneStatus.setText(config.PhoneStatusList[which]);
                levelDialog.dismiss();
            }
        });
        levelDialog = builder.create();
        levelDialog.show();
    }


    /**
     * Opens a date picker at the current birthday, or at today's date when the field holds no
     * dd/MM/yyyy date.
     */
    private void BirtDayDialog() {
        // The picker starts from the date currently in the field when it is in dd/MM/yyyy form.
        // For example, "15/08/1990" opens on 15 August 1990; an empty field opens on today.
        String _Birthday = Birthday.getText().toString();
        String[] parts = (_Birthday.matches("\\d+/\\d+/\\d+") ? _Birthday : dateFormatter.format(Calendar.getInstance().getTime())).split("/");
        Integer day = Integer.valueOf(parts[0]);
        // Calendar months are zero-based, so "15/08/1990" gives month 7. onDateSet's monthOfYear
        // is zero-based too and goes straight back into a Calendar.
        Integer month = Integer.valueOf(parts[1]) - 1;
        Integer year = Integer.valueOf(parts[2]);

        // The calendar normalizes out-of-range parts before the picker reads them back. For
        // example, "31/02/2000" has no 31 February, so it rolls over and opens on 2 March 2000.
        Calendar calendar = new GregorianCalendar(year, month, day, 0, 0, 0);

        Calendar.getInstance();
        BirtDayDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Starts from now and replaces only the year, month and day. The time of day
                // stays, but the dd/MM/yyyy format drops it.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                // Written in the same dd/MM/yyyy form that validation and the next picker open
                // expect.
                Birthday.setText(dateFormatter.format(newDate.getTime()));
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        BirtDayDialog.show();

    }


    /**
     * Passes the tapped item to global, then closes the drawer. Returning true marks the item as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        global.NavigationItemSelected(item);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Asks for confirmation, then posts UserID and SecurityKey to UserDelete. Any server response,
     * whatever its status or body, leads to session.logoutUser. A network failure runs an empty
     * handler, so this code then leaves the session as it was.
     */
    private void UserDeleteStart() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Hesabınızı kalıcı olarak silmek istediğinize emin misiniz?");
        builder.setPositiveButton("Evet Sil", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                JsonObject param = new JsonObject();

                param.addProperty("UserID", session.isUserID());
                param.addProperty("SecurityKey", session.SecyrityKey());
                Gson gson = new Gson();
                String jsonData = gson.toJson(param);
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                Call<PostData> call = apiService.UserDelete(jsonData);
                call.enqueue(new Callback<PostData>() {
                    @Override
                    public void onResponse(Call<PostData> call, Response<PostData> response) {
                        session.logoutUser();
                    }

                    @Override
                    public void onFailure(Call<PostData> call, Throwable t) {
                    }
                });
            }
        });
        builder.setNegativeButton("Vazgeç", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


}

/*
 * Shows the signed-in user's photos in a three-column grid and lets them add, view, delete or set
 * the main photo. Adding a photo follows one chain: the menu item checks permissions, a dialog
 * picks camera or gallery, onActivityResult passes the image to a square cropper, and the crop is
 * converted to a string and uploaded. The photo requests all go to MyPicturesUpload with the same
 * JSON shape; an "Action" field picks the operation, and the list request sends none. Resimlerim
 * backs the adapter, and each successful callback edits it in place, notifies the adapter, then
 * runs onTextCheck, which offers an upload when the list is empty.
 */
package com.zalterix.sevgili;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalterix.sevgili.adapter.PhotoUploadAdapter;
import com.zalterix.sevgili.helper.SessionManagement;
import com.zalterix.sevgili.model.ModelPhotoUpload;
import com.zalterix.sevgili.model.ModelPhotoUploadList;
import com.zalterix.sevgili.model.PostData;
import com.zalterix.sevgili.network.ApiClient;
import com.zalterix.sevgili.network.ApiInterface;
import com.zalterix.sevgili.util.GridSpacingItemDecoration;
import com.zalterix.sevgili.util.ImageUtil;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mindorks.placeholderview.Utils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Implements the drawer listener so that onNavigationItemSelected receives taps on the navigation
 * view registered in onCreate.
 */
public class Activity_Profil_Photo extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * The grid itself; initRecyclerView gives it its layout manager, spacing and adapter.
     */
    private RecyclerView recyclerView;
    /**
     * The single list owned by this screen and handed by reference to the adapter, so each change
     * to it must be followed by notifyDataSetChanged. Its size at upload time is sent as
     * ImagesCount.
     */
    private List<ModelPhotoUploadList> Resimlerim = new ArrayList<>();
    /**
     * Created in initRecyclerView, which onCreate runs before MyImagesList, so the network
     * callbacks that notify it find it already set.
     */
    private PhotoUploadAdapter mAdapter;
    SessionManagement session;
    /**
     * Serves as both the permission request code and the camera activity request code; they arrive
     * in different callbacks, so the shared value does not clash.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_GALLERY = 101;
    /**
     * FileProvider URI of the file the camera writes into; set in OpenCamera and handed to the
     * cropper in onActivityResult.
     */
    private Uri PhotoUris;
    /**
     * Absolute path of the camera's temporary file with a "file:" prefix, so
     * Uri.parse(...).getPath() can recover the plain path when the file is deleted after cropping.
     */
    private String mCurrentPhotoPath;
    /**
     * Read from the session in onCreate and sent with every photo request.
     */
    private String UserID;
    /**
     * Built from the application context; it handles the drawer menu in onNavigationItemSelected.
     */
    Global global;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera's output file outlives a recreation of this screen while the camera app is in
        // front; onSaveInstanceState kept its URI and path.
        if (savedInstanceState != null) {
            PhotoUris = savedInstanceState.getParcelable("PhotoUris");
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }

        // The session is read before any request, so UserID is set by the time MyImagesList sends
        // it.
        session = new SessionManagement(this);
        session.checkLogin();
        session.getUserDetails();
        UserID = session.isUserID();

        setContentView(R.layout.activity_profil_photo);
        recyclerView = findViewById(R.id.recycler_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setTitle("Fotoğraflarım");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's navigation icon; syncState makes the icon match whether
        // the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer,   toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        global = new Global(this.getApplicationContext());
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        global.StaticMenuNameChane(navigationView);
        // Must come before MyImagesList, because the list callback calls
        // mAdapter.notifyDataSetChanged.
        initRecyclerView();
        MyImagesList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("PhotoUris", PhotoUris);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu holds the PhotoUpload_Kamera item that starts the add-photo chain.
        getMenuInflater().inflate(R.menu.photouploadmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the upload item is handled here; the call still falls through to super for the
        // return value.
        if (item.getItemId() == R.id.PhotoUpload_Kamera) {

            // When a permission is missing, the system prompt appears instead, and the chooser
            // opens later from onRequestPermissionsResult once access is granted.
            if (checkAndRequestPermissions()) {
                SelectPictureType();
            }
        }
            return super.onOptionsItemSelected(item);

    }

    /**
     * Offers the two sources in one dialog: the positive button starts the camera and the negative
     * button the gallery. Because it is cancelable, back or an outside tap closes it without any
     * choice.
     */
    private void SelectPictureType(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Fotoğraf yüklemek istediğiniz yeri seçin");
        builder.setCancelable(true);

        builder.setPositiveButton(
                getString(R.string.SelectKamera),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Activity_Profil_Photo.this.OpenCamera();
                    }
                });

        builder.setNegativeButton(
                getString(R.string.SelectGaleri),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        OpenGallery();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Returns true only when camera and storage access are both granted already. Otherwise it asks
     * for just the missing ones in a single request. For example, with camera granted and storage
     * denied, the array holds one entry, WRITE_EXTERNAL_STORAGE, and the method returns false.
     */
    private boolean checkAndRequestPermissions() {

        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int WExtstorePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (WExtstorePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]),REQUEST_CAMERA);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SelectPictureType();
                }
            }
        }
    }

    /**
     * Launches the camera only when an app can handle ACTION_IMAGE_CAPTURE and the target file
     * could be created; in any other case nothing happens and no message is shown.
     */
    private void OpenCamera(){

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                // An IOException from createImageFile leaves photoFile null, so the camera is not
                // started.
                photoFile = createImageFile();
            } catch (IOException ex) {

            }
            if (photoFile != null) {

                // FileProvider requires this authority to match the provider declared for the app.
                // The resulting content URI lets the camera app write into the file.
                Uri imageUri = FileProvider.getUriForFile(
                        this,"com.zalterix.sevgili.provider",photoFile);
                PhotoUris = imageUri;
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                startActivityForResult(takePictureIntent, REQUEST_CAMERA);
            }
        }
    }

    private void OpenGallery(){

        // ACTION_PICK on the external images collection; the chosen image's URI comes back in
        // data.getData().
        Intent i = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, REQUEST_GALLERY);

    }

    /**
     * Creates an empty .jpg in the public Pictures directory and records its path in
     * mCurrentPhotoPath as a side effect.
     */
    private File createImageFile() throws IOException {

        // The timestamp only has whole-second precision, but File.createTempFile inserts random
        // characters between prefix and suffix, so two photos in the same second still get
        // distinct names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_Elit_" + timeStamp + "_";
        File storageDir =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCurrentPhotoPath = "file:" + imageFile.getAbsolutePath();
        return imageFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_CAMERA) {

                // The camera intent returns no data Intent with the picture; the image sits at the
                // FileProvider URI stored in PhotoUris by OpenCamera, which is kept across a
                // recreation of the activity while the camera app ran.
                CropImage.activity(PhotoUris)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAllowRotation(true)
                        .setAutoZoomEnabled(false)
                        .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setCropMenuCropButtonTitle("Kaydet")
                        .setAspectRatio(1, 1)
                        .start(this);

            } else if (requestCode == REQUEST_GALLERY) {
                // On RESULT_OK from ACTION_PICK, the picked image's URI is carried in the returned
                // Intent.
                Uri uri = data.getData();
                // Same crop settings as the camera path: a 1:1 aspect ratio, JPEG output, rotation
                // allowed, guidelines shown, auto zoom off, and a save button titled "Kaydet".
                CropImage.activity(uri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAllowRotation(true)
                        .setAutoZoomEnabled(false)
                        .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setCropMenuCropButtonTitle("Kaydet")
                        .setAspectRatio(1, 1)
                        .start(this);
            }

        // This branch sits inside the RESULT_OK check above, so it runs only for a completed crop.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // Reads the cropper's output from the returned Intent; its URI differs from the camera
            // file.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            // Deletes the camera's temporary file once cropping is done, since the upload uses the
            // cropped output. File.delete returns false without throwing when the file is already
            // gone.
            if (mCurrentPhotoPath != null && !mCurrentPhotoPath.isEmpty()) {
                Uri imageUri = Uri.parse(mCurrentPhotoPath);
                File file = new File(imageUri.getPath());
                file.delete();
            }
            if (resultCode == RESULT_OK) {

                Uri resultUri = result.getUri();
                Bitmap bitmap = null;
                try {
                    // Decodes the cropped image at full size through the content resolver.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An unreadable crop leaves bitmap null: nothing is uploaded and the user is told.
                if (bitmap == null) {
                    Toast.makeText(this, R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
                    return;
                }
                // The density is set before ImageUtil.convert turns the bitmap into the string
                // sent as ImageData.
                bitmap.setDensity(96);
                // The string returned by ImageUtil.convert is sent unchanged by PhotoUpload.
                String img_str = ImageUtil.convert(bitmap);
                PhotoUpload(img_str);

            }
        }
        }
    }

    /**
     * Shows a blocking progress dialog and posts the image with Action "Upload". ImagesCount is
     * the number already in the grid before this upload: with two photos shown it sends 2.
     */
    private void PhotoUpload(String imgstr){

        // Declared final so the callback can dismiss it on either outcome.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Lütfen Bekleyin");
        progressDialog.show();

        JsonObject User = new JsonObject();
        User.addProperty("Action", "Upload");
        User.addProperty("UserID", UserID);
        User.addProperty("ImageData", imgstr);
        User.addProperty("ImagesCount", Resimlerim.size());
        User.addProperty("SecurityKey", session.SecyrityKey());
        // The JSON object is serialized to a string, and that string is the single argument of
        // MyPicturesUpload.
        String jsonData = new Gson().toJson(User);

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelPhotoUpload> _call = api.MyPicturesUpload(jsonData);
        // Retrofit runs enqueue in the background and delivers callbacks on Android's main thread,
        // so the adapter and dialogs are updated directly inside them.
        _call.enqueue(new Callback<ModelPhotoUpload>() {
            @Override
            public void onResponse(Call<ModelPhotoUpload> call, Response<ModelPhotoUpload> response) {
                if (response.body() == null) {
                    // Retrofit leaves the body null for non-2xx responses, so these are routed to
                    // onFailure with an HttpException built from the response. The user then gets
                    // the same dismiss and toast as for a network error.
                    onFailure(call, new HttpException(response));
                    return;
                }

                // The response lists pictures that are appended to Resimlerim, not replacing it.
                // The progress dialog is dismissed whatever the status; onFailure dismisses it too.
                if (response.body().getStatus()){

                    // Each returned item is copied field by field into a new ModelPhotoUploadList
                    // before being appended.
                    for (int i = 0; i < response.body().getPictures().size(); i++) {

                        ModelPhotoUploadList Photos = new ModelPhotoUploadList();
                        Photos.setPicture(response.body().getPictures().get(i).getPicture());
                        Photos.setPictureBig(response.body().getPictures().get(i).getPictureBig());
                        Photos.setPictureID(response.body().getPictures().get(i).getPictureID());
                        Photos.setPictureMain(response.body().getPictures().get(i).getPictureMain());
                        Photos.setPictureStatus(response.body().getPictures().get(i).getPictureStatus());
                        Resimlerim.add(Photos);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                progressDialog.dismiss();
                // Runs on a false status too, so a failed first upload on an empty list shows the
                // upload prompt again.
                onTextCheck();
            }

            @Override
            public void onFailure(Call<ModelPhotoUpload> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Activity_Profil_Photo.this, R.string.Error_TryAgain, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Three columns with 1dp spacing converted from dp to pixels. Clicks on a cell go through the
     * adapter's listener to ShowPhotoDialog.
     */
    private void initRecyclerView() {

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, Utils.dpToPx(1), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(true);
        // The adapter receives Resimlerim itself, which is why every list change here is followed
        // by notifyDataSetChanged.
        mAdapter = new PhotoUploadAdapter(Resimlerim, new PhotoUploadAdapter.PhotoUploadAdapterListener() {
            @Override
            public void onPhotoClicked(ModelPhotoUploadList Data) {
                ShowPhotoDialog(Data);
            }
        });
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Builds the action dialog from the photo's main flag. A non-main photo gets three buttons
     * (make main, view, delete). The current main photo gets only view and delete, because making
     * it main again would change nothing.
     */
    private void ShowPhotoDialog(final ModelPhotoUploadList Data){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Yapmak istedğiniz işlemi seçin");

        if (!Data.getPictureMain()) {
            builder.setPositiveButton("Profil Resmi Yap", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    MainPhotoChange(Data.getPictureID());
                }
            });

            builder.setNegativeButton("Fotoğrafı Görüntüle", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    showMyCustomAlertDialog(Data.getPictureBig());
                }
            });

            builder.setNeutralButton("Resmi Sil", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    DeletePhoto(Data.getPictureID());
                }
            });

        } else {

            builder.setPositiveButton("Fotoğrafı Görüntüle", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    showMyCustomAlertDialog(Data.getPictureBig());
                }
            });

            builder.setNegativeButton("Resmi Sil", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    DeletePhoto(Data.getPictureID());
                }
            });

        }

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    public void showMyCustomAlertDialog(String Pictures) {

        // Uses a full-screen, title-less theme so the large image fills the display; the close
        // button is the way back.
        final Dialog mDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            mDialog.setContentView(R.layout.show_full_screen_pictures);
        final ImageButton FullScreenClose = mDialog.findViewById(R.id.FullScreenClose);
        final ImageView UserImagesBig = mDialog.findViewById(R.id.UserImagesBig);
        final ProgressBar loading = mDialog.findViewById(R.id.loading);

        // Glide loads the PictureBig URL into the image view. The spinner is hidden only when the
        // image is ready, so on a failed load it stays visible.
        Glide.with(UserImagesBig.getContext()).load(Pictures).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                loading.setVisibility(View.GONE);
                // Returning false lets Glide go on to set the drawable into the view itself.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        })
                .into(UserImagesBig);

        FullScreenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();
            }
        });

        mDialog.show();

    }

    /**
     * Sends Action "DeletePhoto" for this ID. PhotoID is final so the callback can find the
     * matching entry to remove from Resimlerim.
     */
    private void DeletePhoto(final String PhotoID){

        JsonObject User = new JsonObject();
        User.addProperty("Action", "DeletePhoto");
        User.addProperty("UserID", UserID);
        User.addProperty("PhotoID", PhotoID);
        User.addProperty("SecurityKey", session.SecyrityKey());
        String jsonData = new Gson().toJson(User);

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelPhotoUpload> _call = api.MyPicturesUpload(jsonData);
        _call.enqueue(new Callback<ModelPhotoUpload>() {
            @Override
            public void onResponse(Call<ModelPhotoUpload> call, Response<ModelPhotoUpload> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // Removes the matching entry and stops at the first match, which avoids a
                // ConcurrentModificationException from changing the list during the for-each loop.
                // The removal happens only on a true status, and a missing ID leaves the list
                // unchanged.
                if (response.body().getStatus()) {
                    for (ModelPhotoUploadList Images : Resimlerim) {
                        if (Images.getPictureID().equals(PhotoID)){

                           final int position = Resimlerim.indexOf(Images);
                            Resimlerim.remove(position);
                            break;
                        }
                    }
                }

                // Runs for any non-null body whatever the status, so deleting the last photo
                // leaves an empty list and triggers the upload prompt.
                mAdapter.notifyDataSetChanged();
                onTextCheck();

            }

            @Override
            public void onFailure(Call<ModelPhotoUpload> call, Throwable t) { }
        });

    }

    /**
     * Sends Action "MainPhotoChange". On success the main flag moves locally without reloading the
     * list. For example, with A main and B chosen, A is cleared and B set, and B's Picture URL
     * goes to the session. If no ID matches, every entry ends up cleared.
     */
    private void MainPhotoChange(final String PhotoID){

        JsonObject User = new JsonObject();
        User.addProperty("Action", "MainPhotoChange");
        User.addProperty("UserID", UserID);
        User.addProperty("PhotoID", PhotoID);
        User.addProperty("SecurityKey", session.SecyrityKey());
        String jsonData = new Gson().toJson(User);

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelPhotoUpload> _call = api.MyPicturesUpload(jsonData);
        _call.enqueue(new Callback<ModelPhotoUpload>() {
            @Override
            public void onResponse(Call<ModelPhotoUpload> call, Response<ModelPhotoUpload> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // Sets exactly one entry as main and clears the flag on every other one. The
                // session's stored photo takes the small Picture URL of the chosen entry. Like
                // delete, this is applied only on a true status.
                if (response.body().getStatus()) {
                    for (ModelPhotoUploadList Images : Resimlerim) {
                        if (Images.getPictureID().equals(PhotoID)){

                            // Keeps the session's stored photo in step with the new main picture,
                            // so screens that read it from the session show the new image.
                            session.PhotoUpdate(Images.getPicture());
                            Images.setPictureMain(true);
                        }else {

                            Images.setPictureMain(false);
                        }
                    }
                }

                mAdapter.notifyDataSetChanged();
                onTextCheck();
            }

            @Override
            public void onFailure(Call<ModelPhotoUpload> call, Throwable t) { }
        });

    }

    /**
     * Initial load, called once from onCreate. The request carries only UserID and the key, with
     * no Action, and the results are appended to the still-empty Resimlerim.
     */
    private void MyImagesList(){

        JsonObject User = new JsonObject();
        User.addProperty("UserID", UserID);
        User.addProperty("SecurityKey", session.SecyrityKey());
        String jsonData = new Gson().toJson(User);

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<ModelPhotoUpload> _call = api.MyPicturesUpload(jsonData);
        _call.enqueue(new Callback<ModelPhotoUpload>() {
            @Override
            public void onResponse(Call<ModelPhotoUpload> call, Response<ModelPhotoUpload> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if (response.body().getStatus()){

                    for (int i = 0; i < response.body().getPictures().size(); i++) {

                        ModelPhotoUploadList Photos = new ModelPhotoUploadList();
                        Photos.setPicture(response.body().getPictures().get(i).getPicture());
                        Photos.setPictureBig(response.body().getPictures().get(i).getPictureBig());
                        Photos.setPictureID(response.body().getPictures().get(i).getPictureID());
                        Photos.setPictureMain(response.body().getPictures().get(i).getPictureMain());
                        Photos.setPictureStatus(response.body().getPictures().get(i).getPictureStatus());
                        Resimlerim.add(Photos);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Called after every non-null response, so a user with no photos gets the upload
                // prompt as soon as the screen opens.
                onTextCheck();
            }

            @Override
            public void onFailure(Call<ModelPhotoUpload> call, Throwable t) { }

        });

    }

    /**
     * Both conditions test the same thing; the prompt appears only when Resimlerim holds no
     * entries. "Yükle" opens the camera/gallery chooser, and "Daha sonra" just closes the dialog.
     */
    private void onTextCheck(){

        if (Resimlerim.isEmpty()||Resimlerim.size()==0){

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Hiç fotoğrafınız bulunmuyor. Hemen Yüklemek ister misiniz?");

            builder.setPositiveButton("Yükle",  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    SelectPictureType();
                }
            });
            builder.setNegativeButton("Daha sonra", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        global.NavigationItemSelected(item);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Asks for confirmation before sending UserID and the security key to UserDelete.
     */
    private void UserDeleteStart(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Hesabınızı kalıcı olarak silmek istediğinize emin misiniz?");
        builder.setPositiveButton("Evet Sil",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                JsonObject User = new JsonObject();
                User.addProperty("UserID", session.isUserID());
                User.addProperty("SecurityKey", session.SecyrityKey());
                String jsonData = new Gson().toJson(User);

                ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
                final Call<PostData> _call = api.UserDelete(jsonData);
                _call.enqueue(new Callback<PostData>() {
                    @Override
                    public void onResponse(Call<PostData> call, Response<PostData> response) {
                        // Any response, including an error status or a null body, logs the user
                        // out through the session; a network failure does nothing.
                        session.logoutUser();
                    }

                    @Override
                    public void onFailure(Call<PostData> call, Throwable t) {
                    }
                });

            }
        });
        builder.setNegativeButton("Vazgeç", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}

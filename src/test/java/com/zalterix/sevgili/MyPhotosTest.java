/*
 * Robolectric tests of the photo screen, which lists the member's pictures and uploads new ones
 * from a gallery pick or a camera capture, each passed through the crop screen. The private
 * helpers play the outside apps: pickAndCrop answers the pick intent and returns the crop intent
 * it leads to, capture writes a JPEG to the camera's output uri, and crop runs CropImageActivity
 * and hands its result back. After each step the tests read the server's list through pictures()
 * and compare it with the grid and the session.
 */
package com.zalterix.sevgili;

import static com.zalterix.sevgili.MembersTest.count;
import static com.zalterix.sevgili.MembersTest.message;
import static com.zalterix.sevgili.MembersTest.press;
import static com.zalterix.sevgili.MembersTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zalterix.sevgili.helper.SessionManagement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

/** My photos (Activity_Profil_Photo). */
@RunWith(RobolectricTestRunner.class)
public class MyPhotosTest {
    /**
     * Granting both permissions before launch lets the upload menu open its chooser at once;
     * promptPermissionsAndCancelledCrop leaves them out so it can see the request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private JsonObject me;
    private File jpeg;

    @Before
    public void setUp() throws Exception {
        Host.serve();
        me = Host.register("ayse", "Kadın", "İstanbul");
        Host.signIn(me);
        // A blank 40 by 30 JPEG in the cache directory is what the gallery pick returns and what
        // the camera writes.
        jpeg = new File(Host.app().getCacheDir(), "pick.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
    }

    /** List, upload a gallery pick through the crop screen, make it main, view big, delete both, then the "no photo" prompt. */
    @Test
    public void photos() throws Exception {
        // One photo is uploaded straight to the server before launch, so the grid starts with one
        // cell.
        JsonObject seed = Host.as(me);
        seed.addProperty("Action", "Upload");
        seed.addProperty("ImageData", Base64.getEncoder().encodeToString(Files.readAllBytes(jpeg.toPath())));
        Host.call("MyPicturesList/", seed);
        shadowOf(Host.app()).grantPermissions(PERMISSIONS);
        Activity_Profil_Photo screen = Host.launch(Activity_Profil_Photo.class);
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        assertEquals(1, count(grid));

        // In the source chooser the negative button picks the gallery, since pickAndCrop expects
        // ACTION_PICK; the positive button is the camera.
        shadowOf(screen).clickMenuItem(R.id.PhotoUpload_Kamera);
        press(DialogInterface.BUTTON_NEGATIVE);
        crop(screen, pickAndCrop(screen));
        assertEquals(2, count(grid));
        JsonArray held = pictures();
        assertEquals(2, held.size());
        // The new upload is the second picture and is not main.
        assertFalse(held.get(1).getAsJsonObject().get("PictureMain").getAsBoolean());

        // On a photo that is not main, the positive button makes it main, and the session photo
        // follows it.
        tap(grid, 1, R.id.Images);
        press(DialogInterface.BUTTON_POSITIVE);
        held = pictures();
        assertTrue(held.get(1).getAsJsonObject().get("PictureMain").getAsBoolean());
        assertFalse(held.get(0).getAsJsonObject().get("PictureMain").getAsBoolean());
        assertEquals(held.get(1).getAsJsonObject().get("Picture").getAsString(), new SessionManagement(screen).isPhoto());

        // On the main photo the same positive button opens the large view instead.
        tap(grid, 1, R.id.Images);
        press(DialogInterface.BUTTON_POSITIVE);
        Dialog big = ShadowDialog.getLatestDialog();
        assertNotNull(big.findViewById(R.id.UserImagesBig));
        big.findViewById(R.id.FullScreenClose).performClick();
        assertFalse(big.isShowing());

        // Neutral deletes the photo that is not main; the main photo that remains is then at
        // position 0 and is deleted with negative.
        tap(grid, 0, R.id.Images);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, pictures().size());
        tap(grid, 0, R.id.Images);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, pictures().size());
        assertEquals(0, count(grid));
        // An empty list brings the no-photo prompt back.
        assertEquals("Hiç fotoğrafınız bulunmuyor. Hemen Yüklemek ister misiniz?", message());
    }

    /** With no photo the prompt offers camera or gallery; the menu asks for the permissions first; a cancelled crop uploads nothing. */
    @Test
    public void promptPermissionsAndCancelledCrop() {
        Activity_Profil_Photo screen = Host.launch(Activity_Profil_Photo.class);
        // With no photo the prompt appears on launch; its positive button leads to the source
        // chooser.
        assertEquals("Hiç fotoğrafınız bulunmuyor. Hemen Yüklemek ister misiniz?", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Fotoğraf yüklemek istediğiniz yeri seçin", message());
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent crop = pickAndCrop(screen);
        // A cancelled crop returns no image, so nothing reaches the server.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_CANCELED, null);
        Host.idle();
        assertEquals(0, pictures().size());

        // Without the permissions the menu opens no new dialog and asks for them with
        // REQUEST_CAMERA; the chooser comes only once the grant reaches
        // onRequestPermissionsResult.
        Dialog chooser = ShadowDialog.getLatestDialog();
        shadowOf(screen).clickMenuItem(R.id.PhotoUpload_Kamera);
        assertEquals(chooser, ShadowDialog.getLatestDialog());
        assertEquals(Activity_Profil_Photo.REQUEST_CAMERA, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(Host.app()).grantPermissions(PERMISSIONS);
        screen.onRequestPermissionsResult(Activity_Profil_Photo.REQUEST_CAMERA, PERMISSIONS,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Host.idle();
        assertEquals("Fotoğraf yüklemek istediğiniz yeri seçin", message());
    }

    /** Camera branch: the capture is written through the FileProvider uri, cropped, uploaded, then its file removed;
     *  also when the screen is recreated while the camera app is in front. */
    @Test
    public void cameraCaptureIsCroppedAndUploaded() throws Exception {
        // Pointing external storage at the parent of Pictures puts the capture file where the
        // later checks list it; an empty directory after the upload shows the file was removed.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // A registered camera activity gives ACTION_IMAGE_CAPTURE something to resolve to.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(Host.app()).grantPermissions(PERMISSIONS);
        Activity_Profil_Photo screen = Host.launch(Activity_Profil_Photo.class);
        Intent capture = capture(screen);
        // The result carries no data intent, so the screen has to use the output uri it chose
        // itself.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        Host.idle();
        Intent crop = Host.started();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        crop(screen, crop);
        assertEquals(1, pictures().size());
        assertEquals(1, count(screen.findViewById(R.id.recycler_view)));
        assertEquals(0, pictures.list().length);

        // The screen is recreated from its saved state between starting the capture and getting
        // the result, so the output location must survive in that state.
        capture = capture(screen);
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, state);
        screen = Robolectric.buildActivity(Activity_Profil_Photo.class).setup(state).get();
        Host.idle();
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        Host.idle();
        crop(screen, Host.started());
        assertEquals(2, pictures().size());
        assertEquals(0, pictures.list().length);
    }

    /** Error status: the list and an upload fail without a crash or a dialog left up. */
    @Test
    public void failedRequests() {
        // Requests answer with status 500 from here on.
        Host.failWith(500);
        shadowOf(Host.app()).grantPermissions(PERMISSIONS);
        Activity_Profil_Photo screen = Host.launch(Activity_Profil_Photo.class);
        shadowOf(screen).clickMenuItem(R.id.PhotoUpload_Kamera);
        press(DialogInterface.BUTTON_NEGATIVE);
        crop(screen, pickAndCrop(screen));
        // No dialog is left showing after the failed upload.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Plays the camera app opened from the menu: writes the JPEG to its output uri and returns its intent. */
    private Intent capture(Activity screen) throws Exception {
        // Positive in the chooser is the camera branch.
        shadowOf(screen).clickMenuItem(R.id.PhotoUpload_Kamera);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent capture = Host.started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The JPEG bytes go through the content resolver to the uri the screen put in
        // EXTRA_OUTPUT.
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(jpeg.toPath()));
        }
        return capture;
    }

    /** Plays the user on the crop screen: crops, and hands its result back to the photos screen. */
    private void crop(Activity screen, Intent crop) {
        // The second child of the crop screen's first content view is clicked as the crop action.
        // The result code and intent the crop screen set are then delivered to the photos screen
        // as the answer to the crop intent.
        Activity cropper = Host.launch(CropImageActivity.class, crop);
        ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Host.idle();
    }

    /** Plays the gallery: answers the pick with the JPEG and returns the crop screen's intent that follows. */
    private Intent pickAndCrop(Activity screen) {
        // The pick intent must be the last one the screen started, which the chooser's gallery
        // button does.
        Intent pick = Host.started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick answers with a file uri of the JPEG, and the screen then starts the crop
        // screen.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        Host.idle();
        Intent crop = Host.started();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        return crop;
    }

    /**
     * Without an Action, MyPicturesList/ answers with the member's list; with Action Upload, as in
     * photos(), the same call adds a picture.
     */
    private JsonArray pictures() {
        return Host.call("MyPicturesList/", Host.as(me)).getAsJsonArray("Pictures");
    }
}

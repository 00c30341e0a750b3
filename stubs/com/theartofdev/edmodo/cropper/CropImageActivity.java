// Stand-in for the com.theartofdev.edmodo:android-image-cropper library (not served by any
// registry here), written from this app's callers.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Shows the source image and one button. The button crops the largest centred area of the asked
 * aspect ratio, writes it in the asked format to the cache dir and returns RESULT_OK with the
 * file's Uri as the result data. Back, or a source that cannot be read, leaves the default
 * RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        root.addView(image, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        Button button = new Button(this);
        button.setText(getIntent().getCharSequenceExtra(CropImage.EXTRA_BUTTON_TITLE));
        button.setOnClickListener(v -> crop());
        root.addView(button, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    /**
     * The library lets the user move and resize the crop window; this screen always crops the
     * fixed centred area.
     */
    private void crop() {
        int aspectX = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_X, 1);
        int aspectY = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_Y, 1);
        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(
                getIntent().getStringExtra(CropImage.EXTRA_FORMAT));
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int cropWidth = width;
            int cropHeight = width * aspectY / aspectX;
            if (cropHeight > height) {
                cropHeight = height;
                cropWidth = height * aspectX / aspectY;
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2,
                    (height - cropHeight) / 2, cropWidth, cropHeight);

            File file = File.createTempFile("cropped",
                    "." + format.name().toLowerCase(Locale.ROOT), getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(format, 90, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

/*
 * Converts images between Base64 text and Android Bitmaps. Decoding takes a string that may carry
 * a prefix ending in a comma, such as a data URI header. Encoding scales the bitmap to fit within
 * 650 by 650 pixels, compresses it as JPEG, and Base64-encodes the result.
 */
package com.zalterix.sevgili.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    public static Bitmap convert(String Base64String) throws IllegalArgumentException {
        ///base64, kısmını kırpıyoruz.
        Base64String= Base64String.substring(Base64String.indexOf(",")+1);
        // If there is no comma, indexOf returns -1, the start index becomes 0 and the whole string
        // is decoded. Malformed Base64 throws IllegalArgumentException.
        byte[] decodedString = Base64.decode(Base64String, Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not a decodable image, so callers may get
        // null back.
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }

    public static String convert(Bitmap bitmap) {
            Bitmap ResizeBitmap= resize(bitmap,650,650);

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Quality 80 trades some detail for a smaller payload. Base64.DEFAULT wraps the output
            // with line breaks.
            ResizeBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);

    }

    /**
     * Keeps the aspect ratio and fits the image inside the box. A 1300x650 image has ratio 2.0,
     * which is not below the box ratio 1.0, so it becomes 650x325. A 650x1300 image becomes
     * 325x650. Smaller images are scaled up, so 100x100 becomes 650x650.
     */
    private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float)maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float)maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }
}

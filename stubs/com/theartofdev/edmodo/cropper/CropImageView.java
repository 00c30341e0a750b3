// Stand-in for the com.theartofdev.edmodo:android-image-cropper library (not served by any
// registry here), written from this app's callers.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /**
     * The library's enum also has OFF and ON_TOUCH.
     */
    public enum Guidelines {
        ON
    }
}

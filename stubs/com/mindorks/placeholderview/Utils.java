// Stand-in for the com.mindorks:placeholderview library (not served by any registry here),
// written from this app's callers.
package com.mindorks.placeholderview;

import android.content.res.Resources;

public class Utils {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

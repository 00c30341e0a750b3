/*
 * Reports whether the device's active network is connected or still connecting; gives false when
 * the connectivity service or an active network is missing.
 */
package com.zalterix.sevgili.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityHelper{
    public static boolean isConnectedToNetwork(Context context){

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;

        if (connectivityManager != null) {
            final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting also counts, so true can come back before traffic
            // flows.
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                isConnected = true;
            }
        }
        return isConnected;
    }
}

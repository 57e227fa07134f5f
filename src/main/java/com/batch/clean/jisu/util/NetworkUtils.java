/*
 * Reports whether the device has a usable data connection by asking the system
 * ConnectivityManager, reached through the application instance, for its active network.
 */
package com.batch.clean.jisu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.batch.clean.jisu.MainApplication;

public final class NetworkUtils {
    public enum NetworkType {
        /**
         * wifi environment
         */
        NETWORK_WIFI,
        /**
         * 4G environment
         */
        NETWORK_4G,
        /**
         * 3G environment
         */
        NETWORK_3G,
        /**
         * 2G environment
         */
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    /**
     * Returns null when the connectivity service is unavailable or when no network is active, so
     * callers must null-check the result.
     */
    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) MainApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    /**
     * @return is the network connected successfully
     */
    public static boolean isNetworkConnected() {
        // A null result, meaning no active network or no service, yields false rather than an
        // exception.
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isConnected();
    }
}

package com.dalsazo.funnyanimalvideos;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * State the screens share: the server's base address and the videos fetched from it.
 */
public class Global {
    // Base address of the app's server, ending in "/": here the server stand-in in stubs/server.
    public static String url = "http://localhost:8080/";
    /**
     * Static, so fetched rows outlive each screen and are shown again when it comes back.
     */
    public static ArrayList<Model_songs> heroes = new ArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which counts as offline.
        return info != null && info.isConnected();
    }
}

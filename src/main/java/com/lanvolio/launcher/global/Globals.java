/*
 * Holds static values shared across the app, plus helpers that read and write the app's default
 * SharedPreferences. Any component using the same key sees the same stored value; the registration
 * service, for example, writes its token here.
 */
package com.lanvolio.launcher.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.lanvolio.launcher.model.AppList;

import java.util.ArrayList;

/**
 * App-wide values and the preference helpers. strURL, the app-list server's base address, is set
 * from the server_url setting when the app starts.
 */
public class Globals {
    public static String strURL = "";
    public static final String APP_ID = "creative.computer.launcher.forwin10.pclauncher";
    public static ArrayList<AppList> exitAppList = new ArrayList<AppList>();
    public static String accountLink = "";
    public static String privacyPolicy = "";

    /**
     * getActiveNetworkInfo returns null when there is no active network, which is counted as
     * offline.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The stored string, or null when none is stored. */
    public static String getPrefString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a get made right after already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        // Returns false when the key was never stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}

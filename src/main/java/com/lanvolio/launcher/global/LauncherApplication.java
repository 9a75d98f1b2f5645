package com.lanvolio.launcher.global;

import android.app.Application;

import com.activeandroid.ActiveAndroid;

import creative.computer.launcher.forwin10.pclauncher.R;

/**
 * Opens the database and reads the server setting before any screen starts.
 */
public class LauncherApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
        Globals.strURL = getString(R.string.server_url);
    }
}

/*
 * Forwards every broadcast it receives to the ExitActivity it was built with, by calling
 * setNetworkdetail. The filter it is registered with decides which broadcasts arrive.
 */
package com.lanvolio.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvolio.launcher.activity.ExitActivity;

/**
 * Refreshes the exit screen's app list whenever connectivity changes.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final ExitActivity activity;

    public NetworkChangeReceiver(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.setNetworkdetail();
    }
}

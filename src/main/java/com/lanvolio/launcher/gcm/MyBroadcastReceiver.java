/*
 * Starts NotificationService with the "isSend" extra for any broadcast it receives, whatever the
 * action, which makes that service show the head of the queued notifications.
 */
package com.lanvolio.launcher.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {

    Context context;

    public MyBroadcastReceiver(Context context) {
        this.context = context;
    }

    public MyBroadcastReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent data) {

        Intent intent = new Intent(context.getApplicationContext(), NotificationService.class);
        intent.putExtra("isSend", true);
        context.startService(intent);
    }
}

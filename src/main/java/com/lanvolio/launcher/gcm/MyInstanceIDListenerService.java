package com.lanvolio.launcher.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.lanvolio.launcher.global.Globals;

public class MyInstanceIDListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        // A refresh makes the stored token stale, so it is asked for again.
        Globals.setPrefBoolean(this, "token", false);
        requestToken();
    }

    private void requestToken() {
        if (!Globals.getPrefBoolean(this, "token")) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }
}

package com.lanvolio.launcher.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.lanvolio.launcher.global.Globals;

/**
 * Gets this device's push token, keeps it under "gcm_token" and marks "token" as stored.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = InstanceID.getInstance(this).getToken(Globals.APP_ID, "GCM");
        Globals.setPrefString(this, "gcm_token", token);
        Globals.setPrefBoolean(this, "token", true);
    }
}

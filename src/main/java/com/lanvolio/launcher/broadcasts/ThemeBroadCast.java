/*
 * Reacts to the custom theme broadcast by saving the sent package name, setting the
 * isNewIntentCall preference and bringing MainActivity forward with that name under the "pkgeName"
 * extra.
 */
package com.lanvolio.launcher.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanvolio.launcher.activity.MainActivity;
import com.lanvolio.launcher.util.Util;

public class ThemeBroadCast extends BroadcastReceiver {

    public static String Action = "android.intent.action.COMPUTER_LAUNCHER_THEME";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Action)) {

            String pkgname  = intent.getStringExtra ("pkgname");
            Util.setPkgName(context, pkgname);

            Intent main = new Intent(context, MainActivity.class);
            // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP with
            // SINGLE_TOP hands the intent to a running MainActivity instead of stacking a new one.
            main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            main.putExtra("pkgeName", pkgname);

            // apply updates the in-memory preferences at once, so the flag already reads true when
            // the activity is started below.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("isNewIntentCall", true);
            editor.apply();

            context.startActivity(main);
        }
    }
}

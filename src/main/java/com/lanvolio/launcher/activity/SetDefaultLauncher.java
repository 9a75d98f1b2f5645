/*
 * Finds which activity currently answers the home intent and acts on the result. If it belongs to
 * this app, a dialog offers to open this app's system details screen, where its defaults can be
 * cleared. Otherwise a chooser lists the installed home apps. The activity passed in is used for
 * the package manager, the dialog and every launch.
 */
package com.lanvolio.launcher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

/**
 * Lets the user make this launcher the home app, or clear that default when it already is.
 */
public class SetDefaultLauncher {
    private final Activity activity;

    public SetDefaultLauncher(Activity activity) {
        this.activity = activity;
    }

    public void launchHomeOrClearDefaultsDialog() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY limits the match to activities marked as defaults. When no home
        // default is set, the match need not be any launcher, so the package check below falls
        // through to the chooser.
        ResolveInfo current = activity.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        // Both null checks cover a device where nothing resolves the home intent; that case also
        // goes to the chooser.
        if (current != null && current.activityInfo != null
                && activity.getPackageName().equals(current.activityInfo.packageName)) {
            new AlertDialog.Builder(activity)
                    .setTitle("Default launcher")
                    .setMessage("This launcher is your home app. Clear its defaults to choose another one.")
                    .setPositiveButton("Clear defaults", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The "package:" URI selects this app's own details screen.
                            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + activity.getPackageName())));
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        } else {
            activity.startActivity(Intent.createChooser(home, "Select home app"));
        }
    }
}

/*
 * Does the same icon lookup as the launcher handler, over a plain list of AppDetail entries with
 * no section rows. load finds the first entry whose label plus package equals the URI's
 * scheme-specific part. It returns that activity's icon as a bitmap reported as loaded from disk.
 */
package com.lanvolio.launcher.handler;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.lanvolio.launcher.model.AppDetail;
import com.lanvolio.launcher.util.Util;

import java.io.IOException;
import java.util.List;

public class ChangeAppIconRequestHandler extends RequestHandler {
    private static final String SCHEME_APP_ICON = "app-icon";

    private PackageManager mPackageManager;
    private List<AppDetail> apps;

    private Activity context;

    public ChangeAppIconRequestHandler(Activity context, List<AppDetail> apps) {
        this.context = context;
        this.mPackageManager = context.getPackageManager();
        this.apps = apps;
    }

    /**
     * The key must match what load rebuilds: the label and package name joined with no separator.
     */
    public static Uri getUri(String label) {
        return Uri.fromParts(SCHEME_APP_ICON, label, null);
    }

    @Override
    public boolean canHandleRequest(Request data) {
        return SCHEME_APP_ICON.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {

        String label = request.uri.getSchemeSpecificPart();

        int pos=-1;

        for(int i=0;i<apps.size();i++){

            // There is no separator between label and package, and the first match wins when two
            // entries build the same key.
            String appLabel = apps.get(i).label+apps.get(i).pkg ;
            if(appLabel.equals(label)) {

                pos=i;
                break;
            }
        }

        Bitmap bmp=null;
        // The activity is resolved by package and the stored info's name. ActivityInfo.loadIcon
        // falls back to the application icon when the activity sets none.
        ActivityInfo activityInfo = Util.getActivityInfo(context, apps.get(pos).pkg, apps.get(pos).info.name);
        if (activityInfo!=null)
            bmp = Util.drawableToBmp(context, activityInfo.loadIcon(mPackageManager),false);

        return bmp != null ? new Result(bmp, Picasso.LoadedFrom.DISK) : null;

    }
}

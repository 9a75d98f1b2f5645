/*
 * Supplies launcher app icons to Picasso. getUri packs an app's label followed by its package name
 * into an app-icon URI, and Picasso routes any request with that scheme here through
 * canHandleRequest. load then scans the shared item list for the non-section entry whose label
 * plus package equals the URI's scheme-specific part, and loads that activity's icon through the
 * package manager as a bitmap.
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
import com.lanvolio.launcher.interfaces.Item;
import com.lanvolio.launcher.model.AppDetail;
import com.lanvolio.launcher.util.Util;

import java.io.IOException;
import java.util.ArrayList;

public class AppIconRequestHandler extends RequestHandler {
    private static final String SCHEME_APP_ICON = "app-icon";

    private PackageManager mPackageManager;
    private ArrayList<Item> apps;

    private Activity context;

    public AppIconRequestHandler(Activity context, ArrayList<Item> apps) {
        this.context = context;
        this.mPackageManager = context.getPackageManager();
        this.apps = apps;
    }

    /**
     * The label passed in must be the label and package joined with no separator, as load rebuilds
     * it; for example, "Notes" with package "a.b" gives "Notesa.b".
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
            // Section rows are skipped because only AppDetail entries carry a label and package,
            // and the casts rely on that.
            if(!apps.get(i).isSection()) {
                String appLabel = (((AppDetail) apps.get(i)).label+((AppDetail) apps.get(i)).pkg);
                if (appLabel.equals(label)) {

                    pos = i;
                    break;
                }
            }
        }

        Bitmap bmp=null;
        ActivityInfo activityInfo = Util.getActivityInfo(context, ((AppDetail) apps.get(pos)).pkg, ((AppDetail) apps.get(pos)).info.name);
        if (activityInfo!=null)
            bmp = Util.drawableToBmp(context, activityInfo.loadIcon(mPackageManager),false);

        // When the activity can't be resolved or the drawable gives no bitmap, null is returned
        // and Picasso gets no image.
        return bmp != null ? new Result(bmp, Picasso.LoadedFrom.DISK) : null;

    }
}

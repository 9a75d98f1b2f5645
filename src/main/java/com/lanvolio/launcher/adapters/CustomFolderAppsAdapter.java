/*
 * Lists the apps stored in one desktop folder, one DesktopFolderAppTable row per cell, inside an
 * AlertDialog passed in by the caller. Icons come from bundled drawables for three exactly matched
 * names, and otherwise from the installed activity named by pkg and infoName. A tap launches the
 * app through MainActivity with an empty time value and dismisses the dialog. A long press hands
 * the row and the dialog to MainActivity's removal popup. Both callbacks build a new Attributes
 * object from the row rather than passing the row itself.
 */
package com.lanvolio.launcher.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvolio.launcher.DB.DesktopFolderAppTable;
import com.lanvolio.launcher.activity.MainActivity;
import com.lanvolio.launcher.model.Attributes;
import com.lanvolio.launcher.util.Util;

import creative.computer.launcher.forwin10.pclauncher.R;

import java.util.ArrayList;

public class CustomFolderAppsAdapter extends BaseAdapter {

    private Activity mcontext;
    private ArrayList<DesktopFolderAppTable> desktopFolderApps;
    /**
     * Dialog that shows this list; it is dismissed on a tap and passed along on a long press.
     */
    private AlertDialog alert;

    private static class ViewHolder {

        TextView tv_name;
        ImageView iv_icon;
    }

    public CustomFolderAppsAdapter(Activity context, ArrayList<DesktopFolderAppTable> desktopFolderApps, AlertDialog alert) {

        mcontext = context;
        this.desktopFolderApps = desktopFolderApps;
        this.alert = alert;
    }

    @Override
    public int getCount() {
        return desktopFolderApps.size();
    }

    @Override
    public Object getItem(int position) {
        return desktopFolderApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }


    @Override
    public View getView(final int position, View convertview, final ViewGroup parent) {

        ViewHolder holder;

        if (convertview == null) {
            LayoutInflater inflater = (LayoutInflater) mcontext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertview = inflater.inflate(R.layout.recent_apps_grid_items, parent, false);
            holder = new ViewHolder();

            holder.iv_icon = (ImageView) convertview.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertview.findViewById(R.id.tv_name);

            convertview.setTag(holder);


        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        // Cleared first, so a recycled cell keeps no icon from another row when none of the
        // branches below sets one.
        holder.iv_icon.setImageDrawable(null);
        // Names are compared case-sensitively against three fixed app names, each mapped to a
        // bundled drawable.
        if (desktopFolderApps.get(position).appName.equals("WhatsApp")){

            holder.iv_icon.setImageResource(R.drawable.whatsapps);

        }else if (desktopFolderApps.get(position).appName.equals("YouTube")){
            holder.iv_icon.setImageResource(R.drawable.youtube_icon);

        }else if (desktopFolderApps.get(position).appName.equals("Google")){
            holder.iv_icon.setImageResource(R.drawable.google_icon);

        } else if (desktopFolderApps.get(position).infoName != null) {

            // A missing activity or a failed lookup leaves the icon empty; any exception is only
            // printed.
            try {

                ActivityInfo activityInfo = Util.getActivityInfo(mcontext, desktopFolderApps.get(position).pkg, desktopFolderApps.get(position).infoName);
                if (activityInfo != null) {
                    Drawable icon = activityInfo.loadIcon(mcontext.getPackageManager());

                    Drawable bitMapOfIcon = Util.drawableToBitmap(mcontext, icon, false);
                    holder.iv_icon.setImageDrawable(bitMapOfIcon);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        holder.tv_name.setText(desktopFolderApps.get(position).appName);

        // Position is captured on each bind. The click builds Attributes from the row's name,
        // isApp, pkg and infoName with a false final flag, launches it with an empty time string,
        // then dismisses the dialog.
        convertview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ((MainActivity) mcontext).onItemClickListener(new Attributes(desktopFolderApps.get(position).appName,
                        desktopFolderApps.get(position).isApp, desktopFolderApps.get(position).pkg,
                        desktopFolderApps.get(position).infoName, false),
                        "");
                alert.dismiss();

            }
        });

        convertview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                ((MainActivity) mcontext).removeFolderAppPopup(v, new Attributes(desktopFolderApps.get(position).appName,
                        desktopFolderApps.get(position).isApp, desktopFolderApps.get(position).pkg,
                        desktopFolderApps.get(position).infoName, false),
                        alert);

                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        return convertview;
    }
}

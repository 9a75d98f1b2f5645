/*
 * Shows recently used entries, each a RecentAppPackageTable row, as grid cells with an icon and a
 * name. Rows are recycled through a ViewHolder kept in the view's tag. On each bind the icon comes
 * either from a bundled drawable for a fixed set of names or from the launcher activity that the
 * row's package and activity name resolve to.
 */
package com.lanvolio.launcher.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvolio.launcher.DB.RecentAppPackageTable;
import com.lanvolio.launcher.util.Util;

import creative.computer.launcher.forwin10.pclauncher.R;

import java.util.List;

public class CustomRecentAppsAdapter extends BaseAdapter {
    /**
     * Used for the inflater service and for the PackageManager that loads app icons.
     */
    private Activity mcontext;

    /**
     * Kept by reference as passed in, so changes the caller makes to this list show up once the
     * grid is refreshed.
     */
    private List<RecentAppPackageTable> recentAppInfo;

    public CustomRecentAppsAdapter(Activity context, List<RecentAppPackageTable> applist) {
        super();
        this.mcontext = context;
        this.recentAppInfo = applist;
    }


    @Override
    public int getCount() {
        return recentAppInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return recentAppInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }


    private static class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        // Inflate and look up the child views only when there is no recycled view; otherwise reuse
        // the holder stored in the tag.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) mcontext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.recent_apps_grid_items, parent,
                    false);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) rowView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) rowView.findViewById(R.id.tv_name);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // Cleared on each bind so a recycled row keeps no long-click behaviour from an earlier
        // use.
        rowView.setOnLongClickListener(null);
        rowView.setLongClickable(false);

        // Cleared first so a row whose lookup fails, or that has no activity name, shows a blank
        // icon instead of the icon left over from the entry the recycled row showed before.
        holder.iv_icon.setImageDrawable(null);
        if (recentAppInfo.get(position).name.equals("This PC")) {
            holder.iv_icon.setImageResource(R.drawable.this_pc);
        } else if (recentAppInfo.get(position).name.equals("Recycle Bin")) {
            holder.iv_icon.setImageResource(R.drawable.recycle_bin);
        } else if (recentAppInfo.get(position).name.equals("User")) {
            holder.iv_icon.setImageResource(R.drawable.user);
        } else if (recentAppInfo.get(position).name.equals("Network")) {
            holder.iv_icon.setImageResource(R.drawable.network_icon);
        } else if (recentAppInfo.get(position).name.equals("WhatsApp")) {
            holder.iv_icon.setImageResource(R.drawable.whatsapps);
        } else if (recentAppInfo.get(position).name.equals("YouTube")) {
            holder.iv_icon.setImageResource(R.drawable.youtube_icon);
        } else if (recentAppInfo.get(position).name.equals("Google")) {
            holder.iv_icon.setImageResource(R.drawable.google_icon);
        } else if (recentAppInfo.get(position).infoName != null) {
            try {
                ActivityInfo activityInfo = Util.getActivityInfo(mcontext, recentAppInfo.get(position).pkg, recentAppInfo.get(position).infoName);
                if (activityInfo != null) {
                    holder.iv_icon.setImageDrawable(Util.drawableToBitmap(mcontext, activityInfo.loadIcon(mcontext.getPackageManager()), false));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.tv_name.setText(recentAppInfo.get(position).name);
        return rowView;
    }
}

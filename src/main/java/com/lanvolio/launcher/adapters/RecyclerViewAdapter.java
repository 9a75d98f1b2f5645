/*
 * Lists themes, lock screens or other apps in a RecyclerView, choosing the row layout and image
 * source from the activity_name string passed in. Binding loads each image with Picasso and sets
 * the name. Tapping a row either restores the default theme or launches the item's package. The
 * default theme is restored for the first row of the theme list when it is not already applied.
 * When launching fails, the item's store page opens instead. Both paths record in the default
 * SharedPreferences whether the default theme is applied.
 */
package com.lanvolio.launcher.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.lanvolio.launcher.model.AppThemeOrLockScreen;

import creative.computer.launcher.forwin10.pclauncher.R;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private Activity context;
    private ArrayList<AppThemeOrLockScreen> appThems;
    /**
     * Compared with equals in several places, so it must not be null; the values this class checks
     * are theme_activity, lock_screen_activity and computer.launcher_apps_activity.
     */
    private String activity_name;

    public RecyclerViewAdapter(Activity context, ArrayList<AppThemeOrLockScreen> appThems, String activity_name) {
        this.context = context;
        this.appThems = appThems;
        this.activity_name = activity_name;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        LayoutInflater inflater = context.getLayoutInflater();
        // The theme list uses its own row layout, and every other activity_name gets the
        // lock-screen row layout.
        if (activity_name.equals("theme_activity")) {
            view = inflater.inflate(R.layout.recycler_view_list_items, viewGroup, false);
        } else {
            view = inflater.inflate(R.layout.recycler_view_lock_screen_list_items, viewGroup, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The click listener captures the preferences and the editor, so each bound row holds its
        // own editor.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = sharedPreferences.edit();


        // Row 0 of the theme list stands for the default theme, so no image path is loaded and
        // only the placeholder is shown.
        if (activity_name.equals("theme_activity") && position == 0) {
            Picasso.with(context).load((String) null).placeholder(R.drawable.place_holder).into(holder.image);
        } else if (activity_name.equals("theme_activity")) {
            Picasso.with(context).load(appThems.get(position).image).placeholder(R.drawable.place_holder).into(holder.image);
        } else if (activity_name.equals("lock_screen_activity")) {
            Picasso.with(context).load(" ".replace("append_image_name_here", appThems.get(position).image)).into(holder.image);
        } else if (activity_name.equals("computer.launcher_apps_activity")) {
            Picasso.with(context).load(appThems.get(position).image).into(holder.image);
        }

        holder.name.setText(appThems.get(position).name);

        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default theme is applied only when row 0 is tapped and the flag is still
                // false. It clears the stored taskbar color, start menu color and taskbar height,
                // sets color_pos to -1 and sets the flag to true. It then returns RESULT_OK to the
                // caller and finishes. Tapping row 0 while the flag is already true falls through
                // to the else branch.
                if (activity_name.equals("theme_activity") && position == 0
                        && !sharedPreferences.getBoolean("isApplyDefaultTheme", false)) {
                    editor.putBoolean("isApplyDefaultTheme", true);
                    editor.putString("taskbar_color", null);
                    editor.putString("startmenu_color", null);
                    editor.putInt("color_pos", -1);
                    editor.putString("taskbar_height", null);
                    editor.apply();
                    Toast.makeText(context, "Default theme applied", Toast.LENGTH_SHORT).show();
                    context.setResult(Activity.RESULT_OK);
                    context.finish();
                } else {

                    try {
                        // getLaunchIntentForPackage returns null for a package that is not
                        // installed or has no launch activity, and copying a null Intent throws,
                        // which leads into the catch below.
                        if (appThems.get(position).pkg != null) {
                            Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(appThems.get(position).pkg);
                            context.startActivity(new Intent(LaunchIntent));
                        }
                    } catch (Exception e) {
                        // App not installed: open its store page instead
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appThems.get(position).pkg));
                        context.startActivity(i);
                    }
                    // Every launch attempt, whether it succeeds or not, clears the flag so that
                    // row 0 can apply the default theme again later.
                    editor.putBoolean("isApplyDefaultTheme", false);
                    editor.apply();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return appThems.size();
    }


    /**
     * Holds the clickable row root plus the name and image views; these ids must exist in both row
     * layouts.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView image;
        private RelativeLayout rl_main;


        ViewHolder(View view) {
            super(view);
            rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
            name = (TextView) view.findViewById(R.id.launcher_name);
            image = (ImageView) view.findViewById(R.id.launcher_icon);

        }
    }
}

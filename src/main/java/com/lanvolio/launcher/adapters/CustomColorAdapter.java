/*
 * Shows a grid of colour swatches and marks the one whose index is saved under "color_pos" in the
 * default shared preferences. Tapping a swatch saves its index, blanks "startmenu_color", returns
 * RESULT_OK to the hosting ColorsActivity and finishes it.
 */
package com.lanvolio.launcher.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvolio.launcher.activity.ColorsActivity;

import creative.computer.launcher.forwin10.pclauncher.R;

public class CustomColorAdapter extends BaseAdapter {

    private Context mcontext;
    /**
     * Replaced with the colors2 resource array on each bind, so getCount and getItem read the
     * constructor's array only until the first cell is drawn.
     */
    private String[] colors;


    private static class ViewHolder {

        ImageView iv_color;
        ImageView iv_selected_color;
    }

    public CustomColorAdapter(Activity context, String[] colors) {

        mcontext = context;
        this.colors = colors;

    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertview, final ViewGroup parent) {

        ViewHolder holder;

        if (convertview == null) {
            LayoutInflater inflater = (LayoutInflater) mcontext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertview = inflater.inflate(R.layout.color_list_items, parent, false);
            holder = new ViewHolder();
            holder.iv_color = (ImageView) convertview.findViewById(R.id.iv_color);
            holder.iv_selected_color = (ImageView) convertview.findViewById(R.id.iv_selected_color);
            convertview.setTag(holder);


        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        holder.iv_color.setBackgroundColor(Color.BLACK);


        colors = mcontext.getResources().getStringArray(R.array.colors2);

        // parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // strings it cannot parse.
        int colour = Color.parseColor(colors[position]);

        holder.iv_color.setBackgroundColor(colour);


        // -1 is the default when nothing has been saved, and in that case no swatch shows the
        // selection mark.
        int color_pos = sharedPreferences.getInt("color_pos", -1);

        if (color_pos != -1 && color_pos == position) {

            holder.iv_selected_color.setVisibility(View.VISIBLE);

        } else {

            holder.iv_selected_color.setVisibility(View.GONE);
        }

        // The casts below require the adapter to be created with a ColorsActivity.
        convertview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                editor.putInt("color_pos", position);
                editor.putString("startmenu_color", "");
                // apply writes asynchronously, so the activity can finish straight after without
                // waiting for the disk write.
                editor.apply();
                ((ColorsActivity) mcontext).setResult(Activity.RESULT_OK);
                ((ColorsActivity) mcontext).finish();


            }
        });
        return convertview;
    }
}

/*
 * Feeds a list or grid with one row per AppList entry, showing each app's name and an image loaded
 * through Glide. The constructor fixes which of three row layouts is used, and getView reuses
 * recycled rows through a ViewHolder stored as the view's tag, so each row's child views are
 * looked up only when the row is first inflated.
 */
package com.lanvolio.launcher.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvolio.launcher.model.AppList;

import creative.computer.launcher.forwin10.pclauncher.R;

import java.util.ArrayList;

public class SplashAppListAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;
    ArrayList<AppList> appLists = new ArrayList<>();
    SparseBooleanArray mSparseBooleanArray;
    private Activity dactivity;
    boolean isFirstList, isExit;

    /**
     * appLists is kept by reference, so getCount and getView read whatever the caller's list holds
     * at the time; isExit takes precedence over isFirst when the layout is picked.
     */
    public SplashAppListAdapter(Activity dAct, ArrayList<AppList> appLists, boolean isFirst, boolean isExit) {
        this.appLists = appLists;
        this.dactivity = dAct;
        inflater = (LayoutInflater) dactivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mSparseBooleanArray = new SparseBooleanArray(appLists.size());
        this.isFirstList = isFirst;
        this.isExit=isExit;
    }

    @Override
    public int getCount() {
        return appLists.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;
        // A view is inflated only when none is recycled; because the layout depends only on the
        // flags set in the constructor, a recycled view already has the right layout.
        if (vi == null) {
            if(!isExit){
                if(isFirstList){
                    vi = LayoutInflater.from(dactivity).inflate(R.layout.splash_list_item1, parent, false);
                }else {
                    vi = LayoutInflater.from(dactivity).inflate(R.layout.splash_list_item, parent, false);
                }
            }else {
                vi = LayoutInflater.from(dactivity).inflate(R.layout.exit_list_item, parent, false);
            }
            holder = new ViewHolder();

            holder.imgIcon = (ImageView) vi.findViewById(R.id.ivApp);
            holder.txtname = (TextView) vi.findViewById(R.id.txtName);
            holder.card_view = (LinearLayout) vi.findViewById(R.id.card_view);
            vi.setTag(holder);
        } else {

            holder = (ViewHolder) vi.getTag();
        }

        // Text and image are rebound on every call, since a reused row still shows the values of
        // the position it last held.
        holder.txtname.setText(appLists.get(position).getAppName());
        // A TextView must be selected for a marquee to scroll, so long names can move if the
        // layout asks for marquee.
        holder.txtname.setSelected(true);
        // Glide shows the launcher icon until the image from getAppImage loads, then fades it in,
        // cropped to fill the view.
        Glide.with(dactivity).load(appLists.get(position).getAppImage()).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(holder.imgIcon);
        holder.imgIcon.setClipToOutline(true);
        System.gc();
        return vi;
    }


    static class ViewHolder {

        ImageView imgIcon;
        TextView txtname;
        LinearLayout card_view, llApp;
    }

}

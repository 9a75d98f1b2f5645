/*
 * Binds quick-link entries, each with an icon drawable and a name, into rows for the file browser
 * fragment. Rows are reused through a holder kept in the view's tag. getCount and getItem treat a
 * null list as empty.
 */
package com.lanvolio.launcher.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvolio.launcher.activity.FileListFragment;
import com.lanvolio.launcher.model.QuickLinkDetail;

import creative.computer.launcher.forwin10.pclauncher.R;

import java.util.List;

public class QuickLinkadapter extends BaseAdapter {
    private List<QuickLinkDetail> quickLinkItems;
    private LayoutInflater mInflater;

    public static class QuickLinkViewHolder {
        public TextView resName;
        public TextView resMeta;
        public ImageView resIcon;
    }

    public QuickLinkadapter(FileListFragment context, List<QuickLinkDetail> quickLinkitem) {
        this.quickLinkItems = quickLinkitem;
        // Taken from the fragment's activity at construction, so the fragment must already be
        // attached to an activity.
        mInflater = context.getActivity().getLayoutInflater();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuickLinkViewHolder holder;
        View v = convertView;
        // Only a new row is inflated and has its name and icon views looked up; a recycled row
        // reuses the holder in its tag.
        if (v == null) {
            v = mInflater.inflate(R.layout.quick_link_item, parent, false);
            holder = new QuickLinkViewHolder();
            holder.resName = (TextView) v.findViewById(R.id.quick_link_txt);
            holder.resIcon = (ImageView) v.findViewById(R.id.quick_link_resIcon);
            v.setTag(holder);
        } else {
            holder = (QuickLinkViewHolder) v.getTag();
        }
        holder.resIcon.setImageDrawable(quickLinkItems.get(position).icon);
        holder.resName.setText(quickLinkItems.get(position).name);
        return v;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the list is null; with a list present, a position
        // out of range still throws.
        return quickLinkItems == null ? null : quickLinkItems.get(position);
    }

    public List<QuickLinkDetail> getItems() {
        // Returns the same list the adapter reads from, so changes made to it affect the rows.
        return quickLinkItems;
    }

    @Override
    public int getCount() {
        return quickLinkItems == null ? 0 : quickLinkItems.size();
    }
}

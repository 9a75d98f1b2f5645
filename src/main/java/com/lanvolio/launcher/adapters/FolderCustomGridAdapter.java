/*
 * Shows the This PC grid of standard folders and, on a tap, swaps the grid for the file list. The
 * constructor receives views from the fragment's layout. Tapping a tile hides the grid layout and
 * shows the list layout. It then asks the FileListFragment to list the chosen folder and sets the
 * title bar icon, the name and the path text to match. Tiles are matched by their display name, so
 * only the four names in the switch react to taps.
 */
package com.lanvolio.launcher.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvolio.launcher.activity.FileListFragment;
import com.lanvolio.launcher.model.Attributes;
import com.lanvolio.launcher.util.Util;

import creative.computer.launcher.forwin10.pclauncher.R;

import java.util.ArrayList;

public class FolderCustomGridAdapter extends BaseAdapter {

    /**
     * Static, so each new adapter replaces the one inflater that all instances share; it is set
     * from the fragment's mcontext in the constructor.
     */
    private static LayoutInflater inflater = null;

    private FileListFragment context;
    private ArrayList<Attributes> attributes;
    /**
     * When a folder opens, ListViewlayout is shown and thisPcLayout is hidden.
     */
    private LinearLayout ListViewlayout, thisPcLayout;
    private ImageView TitleBarImage;
    private TextView folderpath, TitleBarName;

    public FolderCustomGridAdapter(FileListFragment mcontext, ArrayList<Attributes> attributes, LinearLayout layout, LinearLayout pclayout, ImageView TitleBarImage, TextView folderpath, TextView tittle) {
        super();
        this.context = mcontext;
        this.attributes = attributes;
        this.ListViewlayout = layout;
        this.thisPcLayout = pclayout;
        this.TitleBarImage = TitleBarImage;
        this.folderpath = folderpath;
        this.TitleBarName = tittle;
        inflater = (LayoutInflater) context.mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    public class Holder {
        TextView tv;
        ImageView img;
    }

    @Override
    public int getCount() {
        return attributes.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself rather than the Attributes entry at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh Holder is built on every call and never stored as a tag, so both child views are
        // looked up again even when convertView is reused.
        Holder holder = new Holder();
        View rowView;
        rowView = convertView;
        if (rowView == null)
            rowView = inflater.inflate(R.layout.this_pc_grid_items, parent, false);
        holder.tv = (TextView) rowView.findViewById(R.id.textView1);
        holder.img = (ImageView) rowView.findViewById(R.id.imageView1);
        holder.tv.setText(attributes.get(position).name);
        holder.img.setImageResource(attributes.get(position).imageid);
        // A new listener is set on every bind and replaces the one from the row's earlier
        // position, so the captured position matches the entry being shown.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tile whose name matches none of the cases does nothing when tapped.
                switch (attributes.get(position).name) {
                    case "Downloads":
                        thisPcLayout.setVisibility(View.GONE);
                        ListViewlayout.setVisibility(View.VISIBLE);
                        // Util.getDownloadsFolder is called twice, once to list the folder and
                        // once for the path text.
                        context.listContents(Util.getDownloadsFolder());
                        TitleBarImage.setImageDrawable(context.getResources().getDrawable(R.drawable.empty_file_folder));
                        TitleBarName.setText("Downloads");
                        folderpath.setText("" + Util.getDownloadsFolder());

                        break;
                    case "Documents":
                        thisPcLayout.setVisibility(View.GONE);
                        ListViewlayout.setVisibility(View.VISIBLE);
                        context.listContents(Util.getDocumentsFolder());
                        TitleBarImage.setImageDrawable(context.getResources().getDrawable(R.drawable.empty_file_folder));
                        TitleBarName.setText("Documents");
                        folderpath.setText("" + Util.getDocumentsFolder());

                        break;
                    case "Pictures":
                        thisPcLayout.setVisibility(View.GONE);
                        ListViewlayout.setVisibility(View.VISIBLE);
                        context.listContents(Util.getPicturesFolder());
                        TitleBarImage.setImageDrawable(context.getResources().getDrawable(R.drawable.empty_file_folder));
                        TitleBarName.setText("Pictures");
                        folderpath.setText("" + Util.getPicturesFolder());

                        break;
                    // The Videos tile opens the DCIM folder and titles it DCIM, not Videos.
                    case "Videos":
                        thisPcLayout.setVisibility(View.GONE);
                        ListViewlayout.setVisibility(View.VISIBLE);
                        context.listContents(Util.getDcimFolder());
                        TitleBarImage.setImageDrawable(context.getResources().getDrawable(R.drawable.empty_file_folder));
                        TitleBarName.setText("DCIM");
                        folderpath.setText("" + Util.getDcimFolder());
                        break;
                }
            }
        });

        return rowView;
    }
}

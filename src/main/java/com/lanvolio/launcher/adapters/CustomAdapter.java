/*
 * Binds the launcher's desktop grid, one cell per Attributes entry. An empty name marks a blank
 * slot, and a name with an empty pkg marks a folder. getView picks each icon in priority order: a
 * remote image, then an installed activity icon, then a bundled resource. A theme list can then
 * replace that icon, and getView also wires click, long-press, touch and drag listeners that call
 * back into the hosting MainActivity. A long press switches the whole adapter into edit mode,
 * where a touch starts a platform drag whose source position and view are stored in fields. The
 * drop handler on the receiving cell reads those fields to swap entries or move an app into a
 * folder, then saves the list on a background thread.
 */
package com.lanvolio.launcher.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.lanvolio.launcher.DB.ThemeInfoTable;
import com.lanvolio.launcher.activity.MainActivity;
import com.lanvolio.launcher.model.Attributes;
import com.lanvolio.launcher.util.Util;

import creative.computer.launcher.forwin10.pclauncher.R;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends BaseAdapter {

    /**
     * Static, so each new adapter replaces the inflater that every instance uses; it is assigned
     * in the constructor.
     */
    private static LayoutInflater inflater = null;
    /**
     * When false, the Recycle Bin entry is drawn with its filled icon; when true, with the empty
     * one.
     */
    public boolean Empty;
    /**
     * Edit mode for the whole grid: it shows per-cell menu buttons and white cell backgrounds and
     * lets ACTION_DOWN start a drag. A long press sets it; a menu click, a touch on a blank slot
     * or a drop on a valid cell clears it.
     */
    public boolean isDragEnabled = false;
    private Activity context;
    private GridView gv;
    private ArrayList<Attributes> attributes;
    /**
     * Source of the current drag, written by the touch listener of the touched cell and read by
     * the drop listener of another cell, so these values only hold meaning between those two
     * events.
     */
    private int draggedPosition;
    private View draggedView;
    private boolean isDragStarted = false;
    /**
     * Holds INVALID_POSITION outside a drop; the drop handler resets it before returning, so the
     * drag-ended check also sees INVALID_POSITION after a completed drop.
     */
    private int targetPosition = GridView.INVALID_POSITION;
    /**
     * Theme entries; the entry at index 0 also supplies the tile background shared by every themed
     * cell.
     */
    private List<ThemeInfoTable> themeInfo;

    public CustomAdapter(Activity context, ArrayList<Attributes> attributes, Boolean Empty, GridView gv, List<ThemeInfoTable> themeInfo) {

        this.context = context;
        this.attributes = attributes;
        this.Empty = Empty;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.gv = gv;
        this.themeInfo = themeInfo;
    }

    @Override
    public int getCount() {
        return attributes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the Attributes entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class Holder {
        TextView tv_name;
        ImageView iv_icon, iv_menu;
        TextView tv_count;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // A fresh holder is built on every bind and is not stored as a tag, so each child view is
        // looked up again below.
        Holder holder = new Holder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.main_grid_items, parent, false);

        }

        // Package whose resources hold the theme drawables referenced by the ids in themeInfo.
        String pkgName = Util.getPkgName(context);


        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.iv_menu = (ImageView) convertView.findViewById(R.id.iv_menu);
        holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);

        // Blank slots never show the menu button, even in edit mode.
        if (isDragEnabled &&
                !(attributes.get(position).name.isEmpty())) {


            holder.iv_menu.setVisibility(View.VISIBLE);

        } else {

            holder.iv_menu.setVisibility(View.GONE);
            convertView.setBackgroundResource(0);
        }

        // Runs after the branch above, so in edit mode every cell, blank ones included, ends up
        // with the white background.
        if (isDragEnabled) {

            convertView.setBackgroundResource(R.drawable.white_background_grid_cells);
        }

        holder.tv_name.setText(attributes.get(position).name);

        Log.e("ADS_POSITION", attributes.get(position).name);

        // Recycled views may still carry a theme background and padding from an earlier position,
        // so both are reset before the icon is chosen.
        holder.iv_icon.setBackgroundResource(0);
        holder.iv_icon.setPadding(0, 0, 0, 0);


        // The badge shows only for apps with a positive count; a count of zero or below hides it.
        if (attributes.get(position).noti_count > 0 && attributes.get(position).isApp) {

            holder.tv_count.setVisibility(View.VISIBLE);
            holder.tv_count.setText(String.valueOf(attributes.get(position).noti_count));
            Log.e("ADS_POSITION_1", String.valueOf(attributes.get(position).noti_count));
        } else {
            holder.tv_count.setVisibility(View.GONE);
        }

        // Every cell first gets a recycle-bin image; for other entries one of the branches below
        // replaces it, and in the remote case it stays visible until Picasso finishes loading.
        if (attributes.get(position).name.contains("Recycle Bin") && !Empty) {
            holder.iv_icon.setImageResource(R.drawable.recycle_bin_filled);
        } else {
            holder.iv_icon.setImageResource(R.drawable.recycle_bin);
        }
        // Remote icons need both time and icon to be non-null. The icon value replaces the
        // append_app_name_here token in the URL, so an icon of "maps" loads maps.png.
        if (attributes.get(position).time != null && attributes.get(position).icon != null) {

            Picasso.with(context).load("http://icons.example/api/AppIcons/images/append_app_name_here.png".replace("append_app_name_here", attributes.get(position).icon)).into(holder.iv_icon);

        } else if (attributes.get(position).pkg != null && !attributes.get(position).pkg.equals("") && attributes.get(position).isApp && attributes.get(position).infoName != null) {

            // Looks up the activity named by infoName in pkg; if it is not found, the bundled
            // package-file drawable is shown instead.
            ActivityInfo activityInfo = Util.getActivityInfo(context, attributes.get(position).pkg, attributes.get(position).infoName);
            if (activityInfo != null) {
                Drawable icon = activityInfo.loadIcon(context.getPackageManager());
                Drawable bitMapOfIcon = Util.drawableToBitmap(context, icon, true);
                holder.iv_icon.setImageDrawable(bitMapOfIcon);
            } else {
                Drawable icon = ContextCompat.getDrawable(context, R.drawable.filetype_apk);
                Drawable bitMapOfIcon = Util.drawableToBitmap(context, icon, true);
                holder.iv_icon.setImageDrawable(bitMapOfIcon);
            }
        } else if (!attributes.get(position).name.contains("Recycle Bin")) {
            holder.iv_icon.setImageResource(attributes.get(position).imageid);
        }

        // The theme pass runs only with a non-empty theme list and overrides whatever icon was set
        // above.
        if (themeInfo != null && themeInfo.size() > 0) {


            try {
                // Any exception in this pass, including a missing theme package or a null pkg on
                // the entry, lands in the outer catch and leaves the cell partly themed.
                Resources res = context.getPackageManager().getResourcesForApplication(pkgName);
                // Entries with an empty pkg, meaning blank slots and folders, get no theme
                // background.
                if (res != null && !attributes.get(position).pkg.equals("")) {

                    try {
                        // A failure here is caught locally, so padding and per-icon matching still
                        // run without the shared background.
                        Drawable selBg = res.getDrawable(themeInfo.get(0).bg_id);
                        holder.iv_icon.setBackground(selBg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Ten dp is converted to pixels and truncated; at a density of 2.0 that gives
                    // 20 px on each side.
                    int padding_in_dp = 10;
                    final float scale = Util.convertDpToPixel(padding_in_dp, context);
                    int padding_in_px = (int) scale;
                    holder.iv_icon.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);


                    // Every theme entry whose pkgName matches the cell's pkg, ignoring case, is
                    // tried, so with several matches the last background applied wins.
                    for (int i = 0; i < themeInfo.size(); i++) {


                        if (themeInfo.get(i).pkgName.equalsIgnoreCase(attributes.get(position).pkg)) {


                            Drawable iconDraw = res.getDrawable(themeInfo.get(i).drawableID);

                            // The Recycle Bin takes rec_fill or rec_empty according to Empty;
                            // entries named contacts or phone take only the matching icon; any
                            // other entry takes a drawable whose iconName is neither phone nor
                            // contacts.
                            if (attributes.get(position).name.contains("Recycle Bin") && !Empty && themeInfo.get(i).iconName.equalsIgnoreCase("rec_fill")) {

                                holder.iv_icon.setBackgroundDrawable(iconDraw);
                            } else if (attributes.get(position).name.contains("Recycle Bin") && Empty && themeInfo.get(i).iconName.equalsIgnoreCase("rec_empty")) {

                                holder.iv_icon.setBackgroundDrawable(iconDraw);
                            } else if (!attributes.get(position).name.contains("Recycle Bin") && (attributes.get(position).name.equalsIgnoreCase("contacts")) && (themeInfo.get(i).iconName.equalsIgnoreCase("contacts"))) {
                                holder.iv_icon.setBackgroundDrawable(iconDraw);
                            } else if (!attributes.get(position).name.contains("Recycle Bin") && (attributes.get(position).name.equalsIgnoreCase("phone")) && (themeInfo.get(i).iconName.equalsIgnoreCase("phone"))) {
                                holder.iv_icon.setBackgroundDrawable(iconDraw);
                            } else if ((!attributes.get(position).name.contains("Recycle Bin")) && (!attributes.get(position).name.equalsIgnoreCase("phone")) && (!themeInfo.get(i).iconName.equalsIgnoreCase("phone")) &&
                                    (!attributes.get(position).name.equalsIgnoreCase("contacts")) && (!themeInfo.get(i).iconName.equalsIgnoreCase("contacts"))) {

                                holder.iv_icon.setBackgroundDrawable(iconDraw);
                            }

                            // The image is cleared on every package match, whichever branch set a
                            // background, so the theme background becomes the visible icon.
                            holder.iv_icon.setImageDrawable(null);
                        }

                    }
                } else {


                    // Cells without a pkg drop any background left over from a recycled view.
                    holder.iv_icon.setBackgroundResource(0);
                }

            } catch (Exception e) {

                e.printStackTrace();

            }


        }

        // Listeners are set again on every bind because each one captures this call's position.
        // The menu button opens the item popup in MainActivity and leaves edit mode.
        holder.iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).gridLongClickShowPopup(v, position);
                isDragEnabled = false;
                notifyDataSetChanged();


            }
        });


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An entry with both a name and a pkg is launched with its time value and has its
                // badge count cleared. Blank slots fall through to setFlags.
                if ((!attributes.get(position).name.equals("") && !attributes.get(position).pkg.equals(""))) {

                    ((MainActivity) context).onItemClickListener(attributes.get(position), attributes.get(position).time);
                    attributes.get(position).noti_count = 0;
                    notifyDataSetChanged();

                } else if (!(attributes.get(position).name.isEmpty()) && (attributes.get(position).pkg.isEmpty())) {

                    // Named entry without a package is a desktop folder
                    ((MainActivity) context).openAppFolderDialog(attributes.get(position).name);

                } else {
                    ((MainActivity) context).setFlags();
                }


            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {

                // A long press on a blank slot opens the background popup; on any named entry it
                // turns on edit mode for all cells.
                if (attributes.get(position).name.isEmpty()) {

                    ((MainActivity) context).backgroundShowPopup(v, position);
                } else {

                    isDragEnabled = true;
                    notifyDataSetChanged();
                }

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });


        final View finalConvertView = convertView;
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                boolean result = false;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // In edit mode, touching a blank slot ends edit mode instead of starting a
                        // drag.
                        if ((attributes.get(position).name.isEmpty()) && (isDragEnabled)) {
                            isDragEnabled = false;
                            notifyDataSetChanged();

                        } else if (isDragEnabled) {

                            // The clip data is empty; the source is identified through
                            // draggedPosition and draggedView, with the cell also passed as the
                            // drag's local state.
                            ClipData data = ClipData.newPlainText("", "");
                            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(finalConvertView);
                            finalConvertView.startDrag(data, shadowBuilder, finalConvertView, 0);
                            // The source cell stays hidden while its shadow moves and is shown
                            // again on drop or when the drag ends.
                            finalConvertView.setVisibility(View.INVISIBLE);

                            draggedPosition = position;
                            draggedView = view;
                            // Consuming ACTION_DOWN keeps the click and long-press listeners from
                            // also handling this touch.
                            result = true;
                        }
                        break;

                    default:
                        break;
                }

                return result;
            }
        });

        // Every cell has a drag listener, so each one receives the drag's events, and the drop is
        // handled by whichever cell is under the finger.
        convertView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {

                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        isDragStarted = true;

                        Log.i("STARTED", "called");
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        Log.i("ENTERED", "called");
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        Log.i("Exited", " called");
                        break;

                    case DragEvent.ACTION_DROP:

                        // The receiving cell's own coordinates within the grid are mapped back to
                        // its position. INVALID_POSITION skips the rearrangement, but the source
                        // is still restored and the list still saved.
                        targetPosition = gv.pointToPosition((int) view.getX(), (int) view.getY());
                        if (targetPosition != GridView.INVALID_POSITION) {

                            Attributes draggedAttributes = attributes.get(draggedPosition);
                            Attributes targetAttributes = attributes.get(targetPosition);

                            // Dropping on an app swaps the two entries. Dropping on a blank slot
                            // also swaps them, which moves the entry: dragging position 2 onto
                            // blank position 5 leaves 2 blank and 5 holding the app.
                            if (!(attributes.get(targetPosition).name.isEmpty()) && (!attributes.get(targetPosition).pkg.isEmpty())) {

                                attributes.set(draggedPosition, targetAttributes);
                                attributes.set(targetPosition, draggedAttributes);
                            } else if ((attributes.get(targetPosition).name.isEmpty()) && (attributes.get(targetPosition).pkg.isEmpty())) {

                                attributes.set(draggedPosition, targetAttributes);
                                attributes.set(targetPosition, draggedAttributes);
                            } else {

                                // Target is a folder: only apps can be moved into it
                                if (draggedAttributes.isApp) {

                                    // Only apps go into a folder. MainActivity stores the app
                                    // under the folder's name, and the origin cell becomes a blank
                                    // entry only when that succeeds.
                                    boolean isSaved = ((MainActivity) context).saveFolderApp(targetAttributes.name, draggedAttributes);
                                    if (isSaved) {
                                        attributes.set(draggedPosition, new Attributes("", false, R.drawable.transparent, "", false));
                                    }

                                } else {

                                    // A non-app entry stays where it is, and a toast names both
                                    // entries.
                                    Toast.makeText(context, attributes.get(draggedPosition).name + " cannot be added to " + attributes.get(targetPosition).name, Toast.LENGTH_SHORT).show();
                                }
                            }


                            // Edit mode ends only after a drop on a valid cell.
                            isDragEnabled = false;

                        }

                        // Reset so the drag-ended handler sees INVALID_POSITION; the hidden source
                        // is then shown again and the grid redrawn.
                        targetPosition = GridView.INVALID_POSITION;
                        draggedView.setVisibility(View.VISIBLE);
                        notifyDataSetChanged();

                        // The whole desktop list is saved off the UI thread after every drop,
                        // whether or not anything moved.
                        new Thread(new Runnable() {
                            public void run() {

                                ((MainActivity) context).saveDesktopAppsListToDataBase();


                            }

                        }).start();

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:


                        // Because isDragStarted is one shared field, the first cell to handle the
                        // end clears it and later cells skip this branch. The visibility change is
                        // posted to the view's queue.
                        if (targetPosition == GridView.INVALID_POSITION && isDragStarted) {

                            isDragEnabled = false;
                            isDragStarted = false;
                            if (draggedView != null) {
                                draggedView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        draggedView.setVisibility(View.VISIBLE);
                                        notifyDataSetChanged();
                                    }
                                });
                            }


                        }

                        Log.i("ENDED", "called");
                }

                // Returning true for every event, ACTION_DRAG_STARTED included, keeps each cell
                // receiving the rest of the drag, including the drop.
                return true;
            }
        });

        return convertView;
    }

}

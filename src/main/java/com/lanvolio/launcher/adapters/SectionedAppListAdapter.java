/*
 * Renders an alphabetized app list that mixes letter headers and app entries, both of which
 * implement Item. A private Picasso instance, with an AppIconRequestHandler built from the same
 * item list, loads each app's icon from a URI keyed by its label and package. Taps and long
 * presses on app rows call back into the hosting MainActivity, so the adapter works only when it
 * is given that activity.
 */
package com.lanvolio.launcher.adapters;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lanvolio.launcher.activity.MainActivity;
import com.lanvolio.launcher.handler.AppIconRequestHandler;
import com.lanvolio.launcher.interfaces.Item;
import com.lanvolio.launcher.model.AppDetail;
import com.lanvolio.launcher.model.Attributes;
import com.lanvolio.launcher.model.SectionItem;

import creative.computer.launcher.forwin10.pclauncher.R;

import java.util.ArrayList;

public class SectionedAppListAdapter extends ArrayAdapter<Item> {

    private ArrayList<Item> items;
    private LayoutInflater vi;
    private Activity context;
    private Picasso mPicasso;

    public SectionedAppListAdapter(Activity context, ArrayList<Item> items) {
        super(context, 0, items);
        this.items = items;
        this.context = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.addRequestHandler(new AppIconRequestHandler(context,items));
        // Built once per adapter, so the custom icon handler is registered only on this instance.
        mPicasso = builder.build();
    }


    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        View v = convertView;
        // isSection decides the row kind and the cast that follows: a section must be a
        // SectionItem, and any other item must be an AppDetail.
        final Item i = items.get(position);
        if (i != null) {
            if (i.isSection()) {
                SectionItem si = (SectionItem) i;
                // A new view is inflated on every call and replaces convertView, because headers
                // and app entries use different layouts.
                v = vi.inflate(R.layout.apps_list_header, null);

                // Headers are made non-clickable so that taps and long presses act only on app
                // rows.
                v.setOnClickListener(null);
                v.setClickable(false);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);
                final TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
                sectionView.setText(String.valueOf(si.getAlphabet()));
            } else {
                final AppDetail ei = (AppDetail) i;
                v = vi.inflate(R.layout.apps_list_item_entry, null);
                TextView tv_app_name = (TextView) v.findViewById(R.id.tv_app_name);
                ImageView iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
                ImageView iv_hidden_icon = (ImageView) v.findViewById(R.id.iv_hidden_icon);

                // The marker icon is shown only for apps flagged as hidden.
                if (ei.isHidden) {
                    iv_hidden_icon.setVisibility(View.VISIBLE);
                }else {
                    iv_hidden_icon.setVisibility(View.GONE);
                }
                tv_app_name.setText(ei.label);

                // The key is the label joined directly to the package, so a label Notes with
                // package a.b.notes gives the key Notesa.b.notes.
                mPicasso.load(AppIconRequestHandler.getUri(ei.label+ei.pkg)).into(iv_icon);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recording recent apps is on by default when the preference was never
                        // set. The entry is recorded before MainActivity handles the click, and
                        // MainActivity's shared editor is applied after that.
                        boolean enabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isRecentAppsEnabled", true);
                        if (enabled)
                            ((MainActivity) context).addRecentApp(new Attributes(ei.label, true, ei.pkg, ei.info.name,ei.isHidden));
                        ((MainActivity) context).listClickListener(position);
                        ((MainActivity) context).editor.apply();

                    }
                });
                v.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ((MainActivity) context).listLongClickShowPopup(v,ei,position);
                        // Returning true consumes the long press, so no normal click follows it.
                        return true;
                    }
                });
            }
        }
        return v;
    }
}

/*
 * Binds one titled section of a sectioned RecyclerView grid of launcher tiles, drawing each
 * StartMenuApp in the list according to its sectionName and name. The section library asks for the
 * item count, the view holders and the bindings. onBindItemViewHolder chooses which of three
 * overlapping views in the shared item layout is shown (a plain icon, a calendar block or a
 * weather block) and fills it. Icons come from resource ids, installed activity or application
 * icons, cached camera images through Glide, or remote URLs through Picasso. Taps and long presses
 * are handed back to the hosting Activity, which the listeners cast to MainActivity.
 */
package com.lanvolio.launcher.adapters;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.lanvolio.launcher.activity.MainActivity;
import com.lanvolio.launcher.model.StartMenuApp;
import com.lanvolio.launcher.model.WeatherInfo;
import com.lanvolio.launcher.util.SharedData;
import com.lanvolio.launcher.util.Util;

import creative.computer.launcher.forwin10.pclauncher.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * One instance backs one section. The list is kept as passed, not copied, so the section reads
 * whatever the list holds when each bind runs.
 */
public class AppSectionedGrid extends StatelessSection {

    /**
     * Text shown in the section header by onBindHeaderViewHolder.
     */
    private String title;
    /**
     * Tiles of this section. Each entry's sectionName picks the binding branch, and its name picks
     * the special lifeAtGlance tiles.
     */
    private ArrayList<StartMenuApp> list;
    /**
     * Kept as an Activity because the listeners start activities from it and cast it to
     * MainActivity for the popups and click handlers.
     */
    private Activity context;
    private String placeholderText, placeholderLabel;
    /**
     * Read on each weather bind for the isFahrenheitUnit flag.
     */
    private SharedPreferences sharedPreferences;

    public AppSectionedGrid(Activity context, String title, ArrayList<StartMenuApp> list) {
        // Both layouts must contain every id that ItemViewHolder and HeaderViewHolder look up.
        super(new SectionParameters.Builder(R.layout.sectioned_recyclerview_item)
                .headerResourceId(R.layout.sectioned_recyclerview_header)
                .build());

        this.context = context;
        this.title = title;
        this.list = list;

        // The default preferences file is per package, so the application context gives the same
        // values the rest of the app writes.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    @Override
    public int getContentItemsTotal() {
        // No filtering is done here. Every list entry becomes one tile.
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // getItemViewHolder in this section creates only ItemViewHolder, so the cast holds.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        // Declared final so the click and long-click listeners created below can capture them.
        final String name = list.get(position).name;
        final int image = list.get(position).image;
        final String pkg = list.get(position).pkg;

        // A null sectionName would throw here. Only the four section values tested below get any
        // drawing. Other values only get the listeners.
        if (list.get(position).sectionName.equals("lifeAtGlance")) {
            if (name.equals("calendar")) {
                // Holders are recycled between tiles, so each lifeAtGlance branch sets all three
                // visibilities rather than relying on what the last binding left.
                itemHolder.imgItem.setVisibility(View.GONE);
                itemHolder.rl_weather.setVisibility(View.GONE);
                itemHolder.ll_calendar.setVisibility(View.VISIBLE);

                // "dd" gives a two-digit day of month, e.g. "05" on the fifth. "EEEE" gives the
                // full weekday name in the default locale.
                itemHolder.tv_date.setText(new SimpleDateFormat("dd").format(new Date()));
                itemHolder.tv_day.setText(new SimpleDateFormat("EEEE").format(new Date()));
            } else if (name.equals("weather")) {
                itemHolder.imgItem.setVisibility(View.GONE);
                itemHolder.rl_weather.setVisibility(View.VISIBLE);
                itemHolder.ll_calendar.setVisibility(View.GONE);

                // When no weather data is stored, the weather block is made visible but none of
                // its texts or icons are set.
                WeatherInfo data = Util.RetriveWeatherInfo(context);
                if (data != null) {
                    // Defaults to false, so Celsius is shown unless the preference was turned on.
                    boolean isFahrenheitUnitChecked = sharedPreferences.getBoolean("isFahrenheitUnit", false);
                    if (isFahrenheitUnitChecked) {
                        if (data.getTemprature() != null)
                            try {
                                // The stored temperature is taken as 273 above Celsius. For "300"
                                // the Celsius value is 27, 1.8 × 27 + 32 = 80.6 and ceil gives
                                // "81°F". A non-numeric string is caught and leaves the text
                                // unchanged.
                                int calculate = (int) Math.ceil((1.8F) * (Float.parseFloat(data.getTemprature()) - 273.0F) + 32.0F);
                                itemHolder.tv_temp.setText(calculate + "°F");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    } else {
                        if (data.getTemprature() != null)
                            try {
                                // The int cast truncates toward zero. "300.9" gives 27.9 and shows
                                // "27°C", and "272.5" gives -0.5 and shows "0°C".
                                itemHolder.tv_temp.setText(String.valueOf((int) (Float.parseFloat(data.getTemprature()) - 273.0F)) + "°C");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }

                    itemHolder.tv_weather_loc.setText(data.getLocation());
                    // getWeatherConditiongString is also read below to choose the background for
                    // ids 12 and 13.
                    itemHolder.tv_weather_cond.setText(data.getWeatherConditiongString());

                    // map the weather icon code to an internal weather type
                    int weatherTypeID = -1;
                    String weatherId = data.getWeatherIcon();
                    switch (weatherId) {
                        case "01d":
                            weatherTypeID = 0;
                            break;
                        case "02d":
                            weatherTypeID = 1;
                            break;
                        case "03d":
                            weatherTypeID = 2;
                            break;
                        case "03n":
                            weatherTypeID = 3;
                            break;
                        case "04d":
                            weatherTypeID = 4;
                            break;
                        case "04n":
                            weatherTypeID = 5;
                            break;
                        case "09d":
                            weatherTypeID = 6;
                            break;
                        case "09n":
                            weatherTypeID = 7;
                            break;
                        case "10d":
                            weatherTypeID = 8;
                            break;
                        case "11d":
                            weatherTypeID = 9;
                            break;
                        case "11n":
                            weatherTypeID = 10;
                            break;
                        case "13d":
                            weatherTypeID = 11;
                            break;
                        case "50d":
                            weatherTypeID = 12;
                            break;
                        case "50n":
                            weatherTypeID = 13;
                            break;
                        case "01n":
                            weatherTypeID = 14;
                            break;
                        case "02n":
                            weatherTypeID = 15;
                            break;
                        case "10n":
                            weatherTypeID = 16;
                            break;
                        // An unlisted code keeps -1, which matches no case in the next switch, so
                        // the icon and background stay as they were.
                        default:
                            break;
                    }

                    // Several ids share artwork. For example 2 and 3 both map to the cloudy icon,
                    // and 9 and 10 both map to thunderstorms. 16 gets the drizzle icon on the
                    // cloudy background.
                    switch (weatherTypeID) {

                        case 0:
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_sunny);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.sunny);
                            break;
                        case 16:
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_drizzle);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                            break;
                        case 1:
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_partly_cloudy);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                            break;
                        case 2:
                        case 3:
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_cloudy);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                            break;
                        case 4:
                        case 5:
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_smoky);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                            break;
                        case 6:
                        case 7:
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_showers);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                            break;
                        case 8:
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_scattered_thunderstorms);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.t_storm);

                            break;
                        case 9:
                        case 10:
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_thunderstorms);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.t_storm);
                            break;
                        case 11:
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_heavy_snow);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.snow);
                            break;
                        case 12:
                        case 13:
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_windy);
                            // The comparison is exact and case-sensitive. Only a condition of
                            // "Smoke" gets the cloudy background, and every other condition for
                            // ids 12 and 13 gets sunny.
                            if (data.getWeatherConditiongString().equals("Smoke"))
                                itemHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                            else
                                itemHolder.rl_weather.setBackgroundResource(R.drawable.sunny);
                            break;
                        case 14:
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_partly_cloudy_night);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.night);
                            break;
                        case 15:
                            itemHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_mostly_cloudy_night);
                            itemHolder.rl_weather.setBackgroundResource(R.drawable.night);
                            break;

                    }
                }

            } else if (name.equals("photos")) {
                // The photos tile either shows the icon of the package it holds, or, for one
                // specific photos package, a camera picture.
                itemHolder.imgItem.setVisibility(View.VISIBLE);
                itemHolder.rl_weather.setVisibility(View.GONE);
                itemHolder.ll_calendar.setVisibility(View.GONE);


                // A tile set to any other package is drawn like a normal app tile, with its icon
                // and list color.
                if (!pkg.equals("com.google.android.apps.photos")) {

                    // -1 marks a tile with no bundled drawable, so the installed icon is loaded
                    // from the package manager instead.
                    if (image != -1)
                        itemHolder.imgItem.setImageResource(image);
                    else {
                        try {
                            // A non-empty infoName names an activity whose own icon is used. If
                            // Util.getActivityInfo returns null, the whole application icon is
                            // used instead.
                            if (list.get(position).infoName != null && !list.get(position).infoName.isEmpty()) {

                                ActivityInfo activityInfo = Util.getActivityInfo(context, list.get(position).pkg, list.get(position).infoName);

                                if (activityInfo != null) {

                                    itemHolder
                                            .imgItem
                                            .setImageDrawable(Util.drawableToBitmap(context, activityInfo
                                                    .loadIcon(context
                                                            .getPackageManager()), true));
                                } else
                                    itemHolder
                                            .imgItem
                                            .setImageDrawable(Util.drawableToBitmap(context, context.getPackageManager().getApplicationIcon(list.get(position).pkg), true));

                            } else
                                itemHolder
                                        .imgItem
                                        .setImageDrawable(Util.drawableToBitmap(context, context.getPackageManager().getApplicationIcon(list.get(position).pkg), true));

                        } catch (PackageManager.NameNotFoundException e) {
                            // A package that is not installed leaves whatever drawable the
                            // recycled view already held.
                            e.printStackTrace();
                        }
                    }
                    // Color.parseColor needs a string such as "#RRGGBB" or a known color name.
                    // Anything else throws IllegalArgumentException, which this method does not
                    // catch.
                    itemHolder.imgItem.setBackgroundColor(Color.parseColor(list.get(position).color));


                } else if (SharedData.getInstance().getCameraImagesList() != null &&
                        SharedData.getInstance().getCameraImagesList().size() > 0) {

                    // Zero padding together with CENTER_CROP below lets the photo fill the whole
                    // tile.
                    itemHolder.imgItem.setPadding(0, 0, 0, 0);
                    // nextInt is bounded by the list size, so a list of 4 gives an index from 0 to
                    // 3. Each rebind may show a different picture.
                    int randomIndex = new Random().nextInt(SharedData.getInstance().getCameraImagesList().size());

                    itemHolder.imgItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(context)
                            .load(SharedData.getInstance().getCameraImagesList().get(randomIndex))
                            .into(itemHolder.imgItem);

                } else {
                    // The 15dp padding is set again because a recycled holder may still carry the
                    // zero padding from the camera-picture branch.
                    itemHolder.imgItem.setPadding((int) Util.convertDpToPixel(15, context), (int) Util.convertDpToPixel(15, context),
                            (int) Util.convertDpToPixel(15, context), (int) Util.convertDpToPixel(15, context));
                    itemHolder.imgItem.setBackgroundColor(Color.parseColor(list.get(position).color));
                    // This branch uses the bundled resource id directly, without the -1 check made
                    // above.
                    itemHolder.imgItem.setImageResource(image);
                }
            } else {
                itemHolder.imgItem.setVisibility(View.VISIBLE);
                itemHolder.rl_weather.setVisibility(View.GONE);
                itemHolder.ll_calendar.setVisibility(View.GONE);

                // Every other lifeAtGlance tile gets the 15dp inset, so its icon sits inside the
                // colored square.
                itemHolder.imgItem.setPadding((int) Util.convertDpToPixel(15, context), (int) Util.convertDpToPixel(15, context),
                        (int) Util.convertDpToPixel(15, context), (int) Util.convertDpToPixel(15, context));

                if (image != -1)
                    itemHolder.imgItem.setImageResource(image);
                else {
                    try {
                        if (list.get(position).infoName != null && !list.get(position).infoName.isEmpty()) {

                            ActivityInfo activityInfo = Util.getActivityInfo(context, list.get(position).pkg, list.get(position).infoName);

                            if (activityInfo != null) {

                                itemHolder
                                        .imgItem
                                        .setImageDrawable(Util.drawableToBitmap(context, activityInfo
                                                .loadIcon(context
                                                        .getPackageManager()), true));
                            } else
                                itemHolder
                                        .imgItem
                                        .setImageDrawable(Util.drawableToBitmap(context, context.getPackageManager().getApplicationIcon(list.get(position).pkg), true));

                        } else
                            itemHolder
                                    .imgItem
                                    .setImageDrawable(Util.drawableToBitmap(context, context.getPackageManager().getApplicationIcon(list.get(position).pkg), true));

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                itemHolder.imgItem.setBackgroundColor(Color.parseColor(list.get(position).color));

            }
        } else if (list.get(position).sectionName.equals("Games_ads")) {

            // Ad tiles load a remote image from imageUrl with Picasso. They have no padding and a
            // transparent background, so the image fills the tile.
            itemHolder.imgItem.setPadding(0, 0, 0, 0);
            // Both placeholder fields are overwritten on each ad bind. They are fields, so the
            // value is shared by all tiles of the section.
            placeholderText = " ";
            placeholderLabel = " ";
            Picasso.with(context).load(list.get(position).imageUrl).into(itemHolder.imgItem);
            itemHolder.imgItem.setBackgroundColor(Color.TRANSPARENT);
        } else if (list.get(position).sectionName.equals("Apps_ads")) {

            itemHolder.imgItem.setPadding(0, 0, 0, 0);
            placeholderText = " ";
            placeholderLabel = " ";
            Picasso.with(context).load(list.get(position).imageUrl).into(itemHolder.imgItem);
            itemHolder.imgItem.setBackgroundColor(Color.TRANSPARENT);
        } else if (list.get(position).sectionName.equals(context.getString(R.string.apps))
                || list.get(position).sectionName.equals(context.getString(R.string.play_and_explore))) {

            // The section names are compared with localized string resources, so sectionName must
            // have been stored using the same resources for these tiles to match.
            itemHolder.imgItem.setPadding((int) Util.convertDpToPixel(15, context), (int) Util.convertDpToPixel(15, context),
                    (int) Util.convertDpToPixel(15, context), (int) Util.convertDpToPixel(15, context));

            // The background color is set only after an icon has loaded. A missing package
            // clears both.
            try {
                if (list.get(position).infoName != null && !list.get(position).infoName.isEmpty()) {

                    // Same lookup order as above: the named activity's icon first, then the
                    // application icon if the activity is not found.
                    ActivityInfo activityInfo = Util.getActivityInfo(context, list.get(position).pkg, list.get(position).infoName);

                    if (activityInfo != null) {

                        itemHolder
                                .imgItem
                                .setImageDrawable(Util.drawableToBitmap(context, activityInfo
                                        .loadIcon(context
                                                .getPackageManager()), true));
                    } else
                        itemHolder
                                .imgItem
                                .setImageDrawable(Util.drawableToBitmap(context, context.getPackageManager().getApplicationIcon(list.get(position).pkg), true));

                    itemHolder.imgItem.setBackgroundColor(Color.parseColor(list.get(position).color));

                } else {
                    itemHolder
                            .imgItem
                            .setImageDrawable(Util.drawableToBitmap(context, context.getPackageManager().getApplicationIcon(list.get(position).pkg), true));
                    itemHolder.imgItem.setBackgroundColor(Color.parseColor(list.get(position).color));
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // Clearing matters because the holder is recycled. Without it, a missing package
                // would show the icon of the tile last bound to this view.
                itemHolder.imgItem.setImageDrawable(null);
                itemHolder.imgItem.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // A new listener is set on every bind. It captures this bind's position and reads the list
        // again when tapped.
        itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The calendar tile opens the calendar provider's time URI. Any failure to start
                // it, such as no handling app, shows a toast.
                if (name.equals("calendar")) {
                    try {
                        Intent i1 = new Intent(Intent.ACTION_VIEW);
                        i1.setData(Uri.parse("content://com.android.calendar/time"));
                        context.startActivity(i1);
                    } catch (Exception ex) {
                        Toast.makeText(context, "Calendar app not found", Toast.LENGTH_SHORT).show();
                    }
                } else if (name.equals("camera") && image != -1) {
                    ((MainActivity) context).lifeAtGlanceAppClickListener("camera", "", "", image);
                } else if (name.equals("weather")) {
                    try {
                        // getLaunchIntentForPackage returns null when the package is not
                        // installed, so the Intent copy constructor throws. The catch then falls
                        // back to a web search for "weather", and if that also fails, MainActivity
                        // shows its dialog for the package.
                        context.startActivity(new Intent(context.getPackageManager()
                                .getLaunchIntentForPackage("com.forcast.weatherapplication")));
                    } catch (Exception ex) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                            intent.putExtra(SearchManager.QUERY, "weather");
                            context.startActivity(intent);
                        } catch (Exception e) {
                            ((MainActivity) context).AlertDialogbox("com.forcast.weatherapplication", R.drawable.transparent, "");
                        }
                    }
                } else {
                    ((MainActivity) context).lifeAtGlanceAppClickListener(list.get(position).pkg,
                            list.get(position).name, list.get(position).infoName,
                            image
                    );
                }

            }
        });

        // Long presses open popups only for lifeAtGlance tiles at position 3 or later within this
        // section, and for all tiles of the Apps and Play and Explore sections. The first two
        // lifeAtGlance positions never get one.
        itemHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (list.get(position).sectionName.equals("lifeAtGlance")
                        && position != 0 && position != 1) {
                    ((MainActivity) context).changeAppPopup(view,
                            name, pkg, list.get(position).infoName, false, image);

                } else if (list.get(position).sectionName.equals(context.getString(R.string.apps))) {
                    ((MainActivity) context).appsAndPlaySectionPopup(view, list.get(position), position,
                            context.getString(R.string.apps));
                } else if (list.get(position).sectionName.equals(context.getString(R.string.play_and_explore))) {
                    ((MainActivity) context).appsAndPlaySectionPopup(view, list.get(position), position,
                            context.getString(R.string.play_and_explore));
                } else {
                    // A tile with no popup leaves the long press unconsumed.
                    return false;
                }
                // Returning true consumes the press, so no click is delivered after a popup opens.
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        // Called by the section library for this section's header layout.
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

        // The title fixed at construction is shown. No other header content is bound.
        headerHolder.tvTitle.setText(title);
    }

    /**
     * Holds only the title view found in the header layout.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        HeaderViewHolder(View view) {
            super(view);

            // Looked up once per holder, so rebinding the header only sets text.
            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }

    /**
     * One holder serves every kind of tile. The binding shows or hides its calendar, weather and
     * icon views, so all of them are looked up up front.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView imgItem;
        private TextView tv_day, tv_date;
        private LinearLayout ll_calendar;
        private RelativeLayout rl_weather;
        TextView tv_weather_cond, tv_temp, tv_weather_loc;
        ImageView iv_weather_cond;
        ItemViewHolder(View view) {
            super(view);

            // The root view receives the click and long-click listeners, so the whole tile
            // responds, not only the icon.
            rootView = view;
            // Every view is looked up once per holder and reused across bindings. An id missing
            // from the item layout would leave its field null.
            imgItem = view.findViewById(R.id.imgItem);
            tv_day = view.findViewById(R.id.tv_day);
            tv_date = view.findViewById(R.id.tv_date);
            ll_calendar = view.findViewById(R.id.ll_calendar);
            rl_weather = view.findViewById(R.id.rl_weather);
            tv_weather_cond = view.findViewById(R.id.tv_weather_cond);
            tv_temp = view.findViewById(R.id.tv_temp);
            tv_weather_loc = view.findViewById(R.id.tv_weather_loc);
            iv_weather_cond = view.findViewById(R.id.iv_weather_cond);
        }
    }

}

package com.lanvolio.launcher.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.lanvolio.launcher.global.Globals;
import com.lanvolio.launcher.model.WeatherInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Util {
    /** The format of stored dates, such as "theme_date". */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The theme package whose icons the desktop draws. */
    public static void setPkgName(Context context, String pkgName) {
        Globals.setPrefString(context, "theme_pkg_name", pkgName);
    }

    public static String getPkgName(Context context) {
        return Globals.getPrefString(context, "theme_pkg_name");
    }

    /** The activity's info, or null when the app or the activity is not installed. */
    public static ActivityInfo getActivityInfo(Context context, String pkg, String activityName) {
        try {
            return context.getPackageManager().getActivityInfo(new ComponentName(pkg, activityName), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The icon drawn on a bitmap, 56dp square for a large icon, else 40dp. */
    public static Bitmap drawableToBmp(Context context, Drawable drawable, boolean isLarge) {
        int size = (int) convertDpToPixel(isLarge ? 56 : 40, context);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable drawableToBitmap(Context context, Drawable drawable, boolean isLarge) {
        return new BitmapDrawable(context.getResources(), drawableToBmp(context, drawable, isLarge));
    }

    public static boolean isPicture(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp"));
    }

    /**
     * The cached weather reply ("weather_json", in the form the weather setting's server sends:
     * name, main.temp in kelvin, weather[0].main and weather[0].icon), or null when none is kept.
     */
    public static WeatherInfo RetriveWeatherInfo(Context context) {
        String response = Globals.getPrefString(context, "weather_json");
        if (response == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            JSONObject weather = json.getJSONArray("weather").getJSONObject(0);
            return new WeatherInfo(json.getJSONObject("main").getString("temp"), json.getString("name"),
                    weather.getString("main"), weather.getString("icon"));
        } catch (JSONException e) {
            return null;
        }
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static File getDownloadsFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    public static File getDocumentsFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
    }

    public static File getPicturesFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    public static File getDcimFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    public static boolean isOnline(Context context) {
        return Globals.CheckNet(context);
    }

    /** Whole days from the stored date (DATE_FORMAT) to now; an unreadable date counts as long ago. */
    public static long calculateTimeDifference(String date) {
        try {
            Date then = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
            return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - then.getTime());
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }
}

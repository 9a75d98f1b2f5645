/*
 * Checks the theme and app-list screens of ThemeOrLockScreenActivity, and a theme broadcast, with
 * ServerStandIn.ensureRunning called before each test. Which list the screen shows is chosen by
 * its activity_name extra. A downloaded list is cached in ResponsesDAO, and its date is kept in
 * preferences; daysAgo backdates that date to check when the cache is reused and when the list is
 * fetched again. Other tests cover having no network, clicks on theme entries, and the icons that
 * a theme broadcast records for MainActivity.
 */
package com.lanvolio.launcher.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanvolio.launcher.DB.ResponsesDAO;
import com.lanvolio.launcher.DB.ThemeInfoDAO;
import com.lanvolio.launcher.DB.ThemeInfoTable;
import com.lanvolio.launcher.Robo;
import com.lanvolio.launcher.ServerStandIn;
import com.lanvolio.launcher.broadcasts.ThemeBroadCast;
import com.lanvolio.launcher.util.Util;

import creative.computer.launcher.forwin10.pclauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    /**
     * A cached list of three themes: a default entry with an empty package, Kept, which is never
     * installed, and Kept 2, which one test installs. The count of 3 tells a cached list apart
     * from the server's list of 2.
     */
    private static final String CACHED = "{\"data\":[{\"name\":\"Default theme\",\"image\":\" \",\"pkg\":\"\"},"
            + "{\"name\":\"Kept\",\"image\":\"x\",\"pkg\":\"com.example.kept\"},{\"name\":\"Kept 2\",\"image\":\"x\",\"pkg\":\"com.example.kept2\"}]}";
    private Context app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        ServerStandIn.ensureRunning();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private ThemeOrLockScreenActivity list(String section) {
        return Robolectric.buildActivity(ThemeOrLockScreenActivity.class,
                new Intent().putExtra("activity_name", section)).setup().get();
    }

    private static RecyclerView grid(Activity screen) {
        // Idles the looper so adapter updates posted after a download have been applied before the
        // grid is read.
        ShadowLooper.idleMainLooper();
        return (RecyclerView) screen.findViewById(R.id.recycler);
    }

    private static String daysAgo(int days) {
        // Formats the moment that lies the given number of days before now with Util.DATE_FORMAT
        // and Locale.US; for example, daysAgo(10) is ten days ago in the screen's date format.
        return new SimpleDateFormat(Util.DATE_FORMAT, Locale.US).format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)));
    }

    @Test
    public void listsComeFromTheServerAndAreKeptForThirtyDays() throws Exception {
        final ThemeOrLockScreenActivity themes = list("theme_activity");
        Robo.waitFor(() -> grid(themes).getAdapter().getItemCount() == 2);
        assertTrue(new ResponsesDAO().getItem("appThems").response.contains("Blue theme"));
        // A fresh download stamps theme_date with today, so the difference in days is 0.
        assertTrue(Util.calculateTimeDifference(prefs.getString("theme_date", "")) == 0);

        final ThemeOrLockScreenActivity apps = list("computer.launcher_apps_activity");
        Robo.waitFor(() -> grid(apps).getAdapter().getItemCount() == 1);
        assertNotNull(prefs.getString("cs_apps_date", null));

        new ResponsesDAO().deleteItem("appThems");
        new ResponsesDAO().save("appThems", CACHED);
        prefs.edit().putString("theme_date", daysAgo(10)).commit();
        // With the cache only 10 days old, the screen shows the three cached entries right away
        // and does not wait for the server.
        assertEquals(3, grid(list("theme_activity")).getAdapter().getItemCount());

        // At 40 days the cache is past the 30-day limit, so the list is fetched again and goes
        // back to the server's 2 entries.
        prefs.edit().putString("theme_date", daysAgo(40)).commit();
        final ThemeOrLockScreenActivity stale = list("theme_activity");
        Robo.waitFor(() -> grid(stale).getAdapter().getItemCount() == 2);
    }

    @Test
    public void offlineTheListSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows an empty list and a toast instead of fetching.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, grid(list("theme_activity")).getAdapter().getItemCount());
        assertEquals("Internet is unavailable", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void themeClicksApplyTheDefaultOrOpenTheThemeApp() throws Exception {
        new ThemeInfoDAO().save(R.drawable.this_pc, "this_pc", 0, "this_pc");
        new ResponsesDAO().save("appThems", CACHED);
        prefs.edit().putString("theme_date", daysAgo(1)).commit();
        ComponentName kept2 = Robo.install("com.example.kept2", "Kept 2");
        ThemeOrLockScreenActivity themes = list("theme_activity");
        RecyclerView grid = grid(themes);
        // Kept is not installed, so clicking it opens its store page instead of launching it.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.kept", shadowOf(themes).getNextStartedActivity().getDataString());
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(kept2, shadowOf(themes).getNextStartedActivity().getComponent());

        // The default entry sets isApplyDefaultTheme, returns RESULT_OK and finishes; the next
        // MainActivity start then removes the stored theme icons.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(prefs.getBoolean("isApplyDefaultTheme", false));
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
        assertTrue(themes.isFinishing());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(new ThemeInfoDAO().getAll().isEmpty());
    }

    @Test
    public void themeBroadcastGivesTheDesktopTheThemesIcons() {
        // The app's own package is used as the theme, so the icon names it gives resolve to
        // drawables in this app.
        String themePkg = app.getPackageName();
        app.sendBroadcast(new Intent(ThemeBroadCast.Action).putExtra("pkgname", themePkg));
        ShadowLooper.idleMainLooper();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The broadcast starts MainActivity, and the test builds it from the started intent so
        // that it gets the same extras.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();

        List<String> icons = new ArrayList<>();
        for (ThemeInfoTable row : new ThemeInfoDAO().getAll()) {
            icons.add(row.pkgName + ":" + row.iconName);
            assertEquals(themePkg, Util.getPkgName(app));
        }
        // The broadcast is expected to leave exactly two icon rows, this_pc and user, in this
        // order.
        assertEquals("[this_pc:this_pc, user:user]", icons.toString());
        GridView desktop = (GridView) controller.get().findViewById(R.id.gv_desktop);
        ImageView thisPc = (ImageView) desktop.getChildAt(0).findViewById(R.id.iv_icon);
        // A theme icon is set as the view's background, and its foreground drawable is left empty.
        assertEquals(R.drawable.this_pc, shadowOf(thisPc.getBackground()).getCreatedFromResId());
        assertNull(thisPc.getDrawable());
    }
}

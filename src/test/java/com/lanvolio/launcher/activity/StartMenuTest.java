/*
 * Drives MainActivity under Robolectric to check the start menu, taskbar, tiles, weather tile and
 * desktop widgets through the real views, preferences and DAOs. setUp installs three apps before
 * the activity is built, so every test sees Atlas, Mail and Zeta in the app list. The setting
 * helper writes a preference and then pauses and resumes the activity, and the assertions after it
 * rely on the activity rereading settings on resume. restart destroys and rebuilds the activity,
 * so a test can check what was kept in the database. openStartMenu is called before app rows or
 * tiles are read, and the main looper is idled so posted work has run first.
 */
package com.lanvolio.launcher.activity;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvolio.launcher.DB.RecentAppPackageDAO;
import com.lanvolio.launcher.DB.StartMenuAppDAO;
import com.lanvolio.launcher.DB.StartMenuAppsSectionDAO;
import com.lanvolio.launcher.DB.WidgetIdsDAO;
import com.lanvolio.launcher.Robo;
import com.lanvolio.launcher.ServerStandIn;
import com.lanvolio.launcher.global.Globals;

import creative.computer.launcher.forwin10.pclauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {
    private ActivityController<MainActivity> controller;
    private MainActivity home;
    private ComponentName mail;

    @Before
    public void setUp() {
        // Kept because several tests compare the component of the started activity with this one.
        mail = Robo.install("com.example.mail", "Mail");
        Robo.install("com.example.zeta", "Zeta");
        Robo.install("com.example.atlas", "Atlas");
        // setup() takes the activity through create, start and resume, so its views are ready to
        // query.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
    }

    private void restart() {
        // The old instance is torn down before a new one is built, so the new one can only show
        // what was persisted.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
    }

    /**
     * The preference type comes from the value's runtime class; anything that is not a Boolean or
     * an Integer is cast to String, so a Long here would throw ClassCastException. For example,
     * setting("color_pos", 2) goes through putInt.
     */
    private void setting(String key, Object value) {
        if (value instanceof Boolean) {
            // commit writes synchronously, so the value is stored before the resume below reads
            // it.
            PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Integer) {
            PreferenceManager.getDefaultSharedPreferences(home).edit().putInt(key, (Integer) value).commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(home).edit().putString(key, (String) value).commit();
        }
        // Pausing and resuming is what makes the activity reread its settings for the assertions
        // that follow.
        controller.pause().resume();
    }

    private ListView openStartMenu() {
        home.setFlags();
        home.findViewById(R.id.btn_start).performClick();
        // Runs the work posted by the click so that lv_apps is filled before it is returned.
        ShadowLooper.idleMainLooper();
        return (ListView) home.findViewById(R.id.lv_apps);
    }

    /**
     * Reads only the rows attached as children of the ListView, not the whole adapter. Each row
     * counts as a section header when it has list_item_section_text, and otherwise as an app row.
     */
    private List<String> listed(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView header = (TextView) list.getChildAt(i).findViewById(R.id.list_item_section_text);
            TextView app = (TextView) list.getChildAt(i).findViewById(R.id.tv_app_name);
            // A row with neither view would give a null app and a NullPointerException here.
            texts.add(header != null ? header.getText().toString() : app.getText().toString());
        }
        return texts;
    }

    private View appRow(ListView list, String label) {
        // When the label is missing, indexOf gives -1 and getChildAt returns null, so the caller's
        // click fails with a NullPointerException.
        return list.getChildAt(listed(list).indexOf(label));
    }

    private View tile(int position) {
        ShadowLooper.idleMainLooper();
        RecyclerView tiles = (RecyclerView) home.findViewById(R.id.rv_tiles);
        // findViewHolderForAdapterPosition gives null for a position that is not bound, so asking
        // for a tile that is not laid out throws here.
        return tiles.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void appListIsSortedUnderLettersAndClicksAreRecorded() {
        ListView list = openStartMenu();
        // Each app is preceded by a header with its first letter, and the groups are in
        // alphabetical order: A, then Atlas, M, then Mail.
        assertEquals(Arrays.asList("A", "Atlas", "M", "Mail", "Z", "Zeta"), listed(list));
        appRow(list, "Mail").performClick();
        assertEquals(mail, shadowOf(home).getNextStartedActivity().getComponent());
        // A launch from the list is recorded by package in the recent-apps table.
        assertEquals("com.example.mail", new RecentAppPackageDAO().getAll().get(0).pkg);
        openStartMenu();
        assertEquals(View.VISIBLE, home.findViewById(R.id.gv_recent_apps).getVisibility());
        // After one recorded launch, the recent grid is shown and holds exactly one entry.
        assertEquals(1, ((android.widget.GridView) home.findViewById(R.id.gv_recent_apps)).getAdapter().getCount());

        // Turning recent apps off hides the grid and also stops recording, so the Zeta click below
        // leaves the count at 1.
        setting("isRecentAppsEnabled", false);
        assertEquals(View.GONE, home.findViewById(R.id.gv_recent_apps).getVisibility());
        list = openStartMenu();
        appRow(list, "Zeta").performClick();
        assertEquals(1, new RecentAppPackageDAO().getAll().size());
    }

    @Test
    public void appMenuPinsAddsAndHides() {
        ListView list = openStartMenu();
        // performLongClick returns true only when the row handles the long click, which here opens
        // the app menu.
        assertTrue(appRow(list, "Mail").performLongClick());
        Robo.pick("Pin to taskbar");
        ViewGroup taskbar = (ViewGroup) home.findViewById(R.id.ll_taskbar_apps);
        assertEquals("Mail", taskbar.getChildAt(0).getContentDescription());
        taskbar.getChildAt(0).performClick();
        assertEquals(mail, shadowOf(home).getNextStartedActivity().getComponent());
        taskbar.getChildAt(0).performLongClick();
        Robo.pick("Unpin from taskbar");
        // The taskbar is checked after a full rebuild, so unpinning must also have been saved.
        restart();
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.ll_taskbar_apps)).getChildCount());

        list = openStartMenu();
        appRow(list, "Mail").performLongClick();
        Robo.pick("Hide");
        list = openStartMenu();
        // Hiding Mail removes its row and also its M header, because no other app starts with M.
        assertEquals(Arrays.asList("A", "Atlas", "Z", "Zeta"), listed(list));

        setting("isShowHiddenApp", true);
        list = openStartMenu();
        // When hidden apps are shown, a hidden app is marked with iv_hidden_icon and the others
        // are not.
        assertEquals(View.VISIBLE, appRow(list, "Mail").findViewById(R.id.iv_hidden_icon).getVisibility());
        assertEquals(View.GONE, appRow(list, "Atlas").findViewById(R.id.iv_hidden_icon).getVisibility());
        appRow(list, "Mail").performLongClick();
        Robo.pick("Unhide");
        setting("isShowHiddenApp", false);
        assertTrue(listed(openStartMenu()).contains("Mail"));
    }

    @Test
    public void tilesShowTodayOpenAppsAndKeepChanges() {
        ListView list = openStartMenu();
        appRow(list, "Mail").performLongClick();
        Robo.pick("Pin to Apps");
        openStartMenu();
        // Tile 1 shows today's day of the month as two digits.
        assertEquals(new SimpleDateFormat("dd").format(new Date()), ((TextView) tile(1).findViewById(R.id.tv_date)).getText().toString());

        tile(4).performClick();
        // Tile 4 launches the still-image camera action rather than a specific app.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(home).getNextStartedActivity().getAction());
        openStartMenu();
        tile(3).performClick();
        // Until an app is chosen for tile 3, clicking it opens a dialog instead of launching
        // anything.
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());

        openStartMenu();
        tile(3).performLongClick();
        Robo.pick("Change app");
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The chooser dialog's content is a ListView of apps; the test expects row 1 to be Mail.
        ListView apps = (ListView) shadowOf(chooser).getView();
        ShadowLooper.idleMainLooper();
        apps.performItemClick(apps.getChildAt(1), 1, 1);
        // The chosen app is stored as the first StartMenuApp row, and the tile then launches it.
        assertEquals("com.example.mail", new StartMenuAppDAO().getAll().get(0).pkg);
        tile(3).performClick();
        assertEquals(mail, shadowOf(home).getNextStartedActivity().getComponent());

        openStartMenu();
        // Tile 6 is the entry added by "Pin to Apps" at the start of this test.
        tile(6).performClick();
        assertEquals(mail, shadowOf(home).getNextStartedActivity().getComponent());
        openStartMenu();
        assertTrue(tile(6).performLongClick());
        Robo.pick("Unpin from Start");
        // Unpinning the only pinned app leaves the start-menu sections table empty.
        assertTrue(new StartMenuAppsSectionDAO().getAll().isEmpty());
    }

    @Test
    public void weatherTileShowsTheServersReplyInTheChosenUnit() throws Exception {
        // Without a cached weather reply, a freshly bound weather tile shows an empty temperature.
        PreferenceManager.getDefaultSharedPreferences(home).edit().remove("weather_json").commit();
        RecyclerView tiles = (RecyclerView) home.findViewById(R.id.rv_tiles);
        // Builds and binds the holder for position 2 directly, so no start menu needs to be
        // opened.
        RecyclerView.ViewHolder weather = tiles.getAdapter().createViewHolder(tiles, tiles.getAdapter().getItemViewType(2));
        tiles.getAdapter().bindViewHolder(weather, 2);
        assertEquals("", ((TextView) weather.itemView.findViewById(R.id.tv_temp)).getText().toString());

        ServerStandIn.ensureRunning();
        restart();
        // The rebuilt activity is expected to fetch the weather and cache it under weather_json;
        // the assertions wait for that.
        Robo.waitFor(() -> Globals.getPrefString(home, "weather_json") != null);
        openStartMenu();
        assertEquals("Pune", ((TextView) tile(2).findViewById(R.id.tv_weather_loc)).getText().toString());
        assertEquals("Clear", ((TextView) tile(2).findViewById(R.id.tv_weather_cond)).getText().toString());
        assertEquals("27°C", ((TextView) tile(2).findViewById(R.id.tv_temp)).getText().toString());
        assertEquals(R.drawable.weather_icon_sunny, shadowOf(((android.widget.ImageView) tile(2).findViewById(R.id.iv_weather_cond)).getDrawable()).getCreatedFromResId());
        setting("isFahrenheitUnit", true);
        openStartMenu();
        // 27 °C converts as 27 × 9/5 + 32 = 80.6, which is shown rounded to 81°F.
        assertEquals("81°F", ((TextView) tile(2).findViewById(R.id.tv_temp)).getText().toString());
    }

    private int taskbarColor() {
        return ((ColorDrawable) home.findViewById(R.id.ll_taskbar).getBackground()).getColor();
    }

    @Test
    public void taskbarFollowsItsSettings() {
        // The taskbar colour when no colour setting has been stored.
        assertEquals(Color.parseColor("#000206"), taskbarColor());
        setting("taskbar_color", "#123456");
        assertEquals(Color.parseColor("#123456"), taskbarColor());
        // color_pos wins over the taskbar_color set just before, choosing entry 2 of
        // R.array.colors2, and the start menu gets the same colour.
        setting("color_pos", 2);
        assertEquals(Color.parseColor(home.getResources().getStringArray(R.array.colors2)[2]), taskbarColor());
        assertEquals(Color.parseColor(home.getResources().getStringArray(R.array.colors2)[2]),
                ((ColorDrawable) home.findViewById(R.id.ll_start_menu).getBackground()).getColor());
        setting("isTransparentTaskBar", true);
        // Transparency overrides the chosen colour.
        assertEquals(Color.TRANSPARENT, taskbarColor());
        setting("isTaskbarIconsHidden", true);
        assertEquals(View.GONE, home.findViewById(R.id.ll_taskbar_apps).getVisibility());
    }

    @Test
    public void widgetsAreAddedAndShownWhenOn() {
        ViewGroup desktop = (ViewGroup) home.findViewById(R.id.gv_desktop);
        // The long-clicked desktop cell is child 12, so the grid must have at least 13 children.
        desktop.getChildAt(12).performLongClick();
        Robo.pick("Add widget");
        // Adding a widget starts a picker for a result, with a newly allocated widget id in the
        // extras.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        int id = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
        info.initialLayout = R.layout.notification;
        // Registers a provider for that id through the shadow, so the activity can inflate the
        // widget when the result comes back.
        shadowOf(AppWidgetManager.getInstance(home)).addBoundWidget(id, info);
        // A RESULT_OK reply carrying the same id makes the activity store the widget.
        shadowOf(home).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        assertEquals(id, new WidgetIdsDAO().getAll().get(0).id);
        ViewGroup widgets = (ViewGroup) home.findViewById(R.id.ll_widgets);
        // A stored widget stays hidden until isShowWidgets is switched on.
        assertEquals(View.GONE, widgets.getVisibility());
        setting("isShowWidgets", true);
        assertEquals(1, widgets.getChildCount());
        assertEquals(View.VISIBLE, widgets.getVisibility());
        widgets.getChildAt(0).performLongClick();
        Robo.pick("Remove widget");
        restart();
        // Removal is checked after a rebuild, so both the view and the WidgetIds row must be gone.
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.ll_widgets)).getChildCount());
        assertTrue(new WidgetIdsDAO().getAll().isEmpty());
    }
}

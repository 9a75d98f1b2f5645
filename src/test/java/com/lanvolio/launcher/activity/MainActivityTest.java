/*
 * Exercises the launcher's desktop grid: the default items, removing and dragging cells, saving
 * the layout across restarts, opening items, folders, the empty-cell menu and exiting on back.
 * start and restart build a new activity through the controller, so a check made after restart
 * sees only what the previous instance stored. names reads labels through the adapter and covers
 * every cell, while cell returns the laid-out view that carries the adapter's listeners. drag
 * replays a long-press, a touch and a drop using DragEvents built by reflection.
 */
package com.lanvolio.launcher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvolio.launcher.DB.AppPackageDAO;
import com.lanvolio.launcher.DB.DesktopFolderAppDAO;
import com.lanvolio.launcher.DB.RecentAppPackageDAO;
import com.lanvolio.launcher.Robo;

import creative.computer.launcher.forwin10.pclauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity home;

    @Before
    public void setUp() {
        // scaledImage is static and outlives an activity instance. It is reset here so that no
        // bitmap from an earlier test reaches the wallpaper test's assertSame.
        MainActivity.scaledImage = null;
        start();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
    }

    private void restart() {
        // Runs the full teardown (pause, stop, destroy) before building a new instance, so
        // anything saved during teardown has been saved.
        controller.pause().stop().destroy();
        start();
    }

    private GridView desktop() {
        return (GridView) home.findViewById(R.id.gv_desktop);
    }

    /** The cell as the grid shows it (laid out, with the adapter's listeners). */
    private View cell(int position) {
        ShadowLooper.idleMainLooper();
        // The child index is the adapter position minus the first visible position; for example,
        // position 10 with first visible 0 is child 10. A cell that is not laid out gives null.
        return desktop().getChildAt(position - desktop().getFirstVisiblePosition());
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = desktop().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passes a null convertView so each label comes from a freshly built view. This
            // includes cells the grid has not laid out.
            names.add(((TextView) adapter.getView(i, null, desktop()).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private void addToDesktop(String label) {
        home.findViewById(R.id.btn_start).performClick();
        ShadowLooper.idleMainLooper();
        ListView apps = (ListView) home.findViewById(R.id.lv_apps);
        // Opens the start menu and scans its laid-out rows. Rows without a tv_app_name view are
        // skipped, and an app that is not laid out fails with an AssertionError.
        for (int i = 0; i < apps.getChildCount(); i++) {
            TextView name = (TextView) apps.getChildAt(i).findViewById(R.id.tv_app_name);
            if (name != null && label.contentEquals(name.getText())) {
                apps.getChildAt(i).performLongClick();
                Robo.pick("Add to desktop");
                return;
            }
        }
        throw new AssertionError("No app " + label);
    }

    private static DragEvent dragEvent(int action) throws Exception {
        // Looks for the first declared method named obtain with more than two parameters, fills
        // every argument with 0, 0f, false or null by its type, then puts the action in the first
        // slot. Java leaves the order of getDeclaredMethods unspecified, so the chosen overload
        // depends on the platform.
        for (Method method : DragEvent.class.getDeclaredMethods()) {
            if (method.getName().equals("obtain") && method.getParameterCount() > 2) {
                Object[] args = new Object[method.getParameterCount()];
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                    args[i] = types[i] == int.class ? 0 : types[i] == float.class ? 0f : types[i] == boolean.class ? false : null;
                }
                args[0] = action;
                method.setAccessible(true);
                return (DragEvent) method.invoke(null, args);
            }
        }
        throw new AssertionError("No DragEvent.obtain");
    }

    /** Long-press, touch and drop, as a user drags one desktop cell onto another. */
    private void drag(int from, int to) throws Exception {
        cell(from).performLongClick();
        // The cell is fetched again after the long-press, so the touch reaches the view the grid
        // shows now.
        View dragged = cell(from);
        dragged.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        View target = cell(to);
        // The target receives DRAG_STARTED before DROP, in the same order the framework sends a
        // drag.
        target.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_STARTED));
        target.dispatchDragEvent(dragEvent(DragEvent.ACTION_DROP));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void freshStartShowsDefaultItemsAndRestartShowsTheSavedLayout() throws Exception {
        List<String> names = names();
        // A fresh start has exactly DESKTOP_CELLS entries: seven default items, then empty labels.
        assertEquals(MainActivity.DESKTOP_CELLS, names.size());
        assertEquals(Arrays.asList("This PC", "Recycle Bin", "User", "Network", "WhatsApp", "YouTube", "Google"), names.subList(0, 7));
        assertTrue(names.subList(7, names.size()).stream().allMatch(String::isEmpty));

        // Removes Google at cell 6 through the cell's menu. After restart cell 6 is empty and
        // Network is still at 3, so removal clears a cell instead of shifting the rest.
        cell(6).performLongClick();
        cell(6).findViewById(R.id.iv_menu).performClick();
        Robo.pick("Remove");
        restart();
        assertEquals("", names().get(6));
        assertEquals("Network", names().get(3));
        assertEquals(MainActivity.DESKTOP_CELLS, names().size());
    }

    @Test
    public void openingItemsStartsAppsPlacesAndTheStorePage() {
        ComponentName mail = Robo.install("com.example.mail", "Mail");
        // Restarts so the new instance lists the package installed just before.
        restart();
        addToDesktop("Mail");
        int position = names().indexOf("Mail");
        cell(position).performClick();
        assertEquals(mail, shadowOf(home).getNextStartedActivity().getComponent());
        // Launching the app also records its package as the first recent entry.
        assertEquals("com.example.mail", new RecentAppPackageDAO().getAll().get(0).pkg);

        cell(names().indexOf("WhatsApp")).performClick();
        // The test expects WhatsApp to show a dialog whose positive button opens that app's store
        // page.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.whatsapp", shadowOf(home).getNextStartedActivity().getDataString());

        cell(names().indexOf("Network")).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // Cell 0 shows the explorer fragment in fl_explorer. Clicking the empty cell 10 hides it
        // again.
        cell(0).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_explorer).getVisibility());
        assertNotNull(home.getSupportFragmentManager().findFragmentById(R.id.fl_explorer));
        cell(10).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.fl_explorer).getVisibility());
    }

    @Test
    public void draggingSwapsOrMovesCellsAndTheLayoutIsSaved() throws Exception {
        // Dropping Google (cell 6) onto the empty cell 10 moves it there and leaves 6 empty.
        // Dropping This PC onto Recycle Bin swaps the two. Each waitFor holds until the stored
        // rows show the drag, so the next step starts from a saved state.
        drag(6, 10);
        Robo.waitFor(() -> !new AppPackageDAO().getAll().isEmpty());
        drag(0, 1);
        Robo.waitFor(() -> "Recycle Bin".equals(new AppPackageDAO().getAll().get(0).name));
        restart();
        List<String> names = names();
        assertEquals("Google", names.get(10));
        assertEquals("", names.get(6));
        assertEquals(Arrays.asList("Recycle Bin", "This PC"), names.subList(0, 2));
    }

    @Test
    public void emptyCellMenuMakesFoldersThatTakeAppsOnly() throws Exception {
        ComponentName mail = Robo.install("com.example.mail", "Mail");
        restart();
        addToDesktop("Mail");
        // Long-pressing the empty cell 12 offers New folder. The name typed in the dialog becomes
        // that cell's label.
        cell(12).performLongClick();
        Robo.pick("New folder");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Work");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Work", names().get(12));

        int mailCell = names().indexOf("Mail");
        // An app dropped on the folder leaves its own cell empty and gains a folder row. This PC
        // is refused with a toast and the row count stays 1. WhatsApp from cell 4 becomes the
        // second row, so rows keep the order they were added.
        drag(mailCell, 12);
        assertEquals("", names().get(mailCell));
        assertEquals("Mail", new DesktopFolderAppDAO().getAll().get(0).appName);
        drag(0, 12);
        assertEquals("This PC cannot be added to Work", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new DesktopFolderAppDAO().getAll().size());
        drag(4, 12);
        assertEquals("", names().get(4));
        assertEquals("WhatsApp", new DesktopFolderAppDAO().getAll().get(1).appName);

        cell(12).performClick();
        AlertDialog folder = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        GridView apps = (GridView) shadowOf(folder).getView();
        ShadowLooper.idleMainLooper();
        // The second folder entry shows WhatsApp's bundled drawable, and tapping the first entry
        // launches Mail.
        assertEquals(R.drawable.whatsapps, shadowOf(((ImageView) apps.getChildAt(1).findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        apps.getChildAt(0).performClick();
        assertEquals(mail, shadowOf(home).getNextStartedActivity().getComponent());
        // The folder dialog is opened again, and its grid is fetched from the new dialog.
        cell(12).performClick();
        ShadowLooper.idleMainLooper();
        apps = (GridView) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
        // After Mail is removed from the folder, WhatsApp becomes the first stored row.
        assertTrue(apps.getChildAt(0).performLongClick());
        Robo.pick("Remove from folder");
        assertEquals("WhatsApp", new DesktopFolderAppDAO().getAll().get(0).appName);
    }

    @Test
    public void emptyCellMenuOpensWallpaperAndSettings() {
        cell(12).performLongClick();
        Robo.pick("Change wallpaper");
        Intent wallpaper = shadowOf(home).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), wallpaper.getComponent().getClassName());
        // Builds the picker from the intent the launcher started, chooses the second wallpaper and
        // confirms, which finishes the picker.
        WallpaperActivity picker = Robolectric.buildActivity(WallpaperActivity.class, wallpaper).setup().get();
        picker.findViewById(R.id.wall2).performClick();
        picker.findViewById(R.id.iv_done).performClick();
        assertTrue(picker.isFinishing());
        // The pause and resume make the launcher reload the wallpaper, and the image view must
        // then hold the very bitmap kept in scaledImage.
        controller.pause().resume();
        ImageView background = (ImageView) home.findViewById(R.id.iv_wallpaper);
        assertSame(MainActivity.scaledImage, ((BitmapDrawable) background.getDrawable()).getBitmap());

        cell(12).performLongClick();
        Robo.pick("Settings");
        assertEquals(LauncherSettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backWithNothingOpenAsksToExit() {
        // With nothing open, back starts ExitActivity for a result. A cancelled result keeps the
        // launcher running and an OK result finishes it. The second result reuses the first
        // intent, since only the result code is checked.
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        shadowOf(home).receiveResult(exit, Activity.RESULT_CANCELED, null);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        shadowOf(home).receiveResult(exit, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
    }
}

/*
 * Checks the launcher's settings screens under Robolectric, mostly through the app's default
 * shared preferences. Tests seed keys there, click the real views, and read back what was stored
 * or what intent was started. Helpers build a fresh settings activity, run the PIN screen with its
 * three fields filled in, and reduce a started intent to a comparable string. The areas covered
 * are the toggles, button destinations, PIN set and change, showing hidden apps behind the PIN,
 * the colour picker, background selection and the default-launcher flow.
 */
package com.lanvolio.launcher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.lanvolio.launcher.background.BackgroundSelection;

import creative.computer.launcher.forwin10.pclauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // This is the same store the screens read and write, so values seeded here are what a
        // newly built activity shows.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private LauncherSettingsActivity settings() {
        // A new instance on every call, so it reads the preferences as they are at that moment.
        return Robolectric.buildActivity(LauncherSettingsActivity.class).setup().get();
    }

    private HideAppSetPin pinScreen(boolean isSetPin, String old, String pin, String confirm) {
        // isSetPin chooses between setting a first PIN and changing an existing one, which needs
        // the old PIN. All three fields are filled before done is tapped, whichever mode is used.
        HideAppSetPin screen = Robolectric.buildActivity(HideAppSetPin.class,
                new Intent().putExtra("isSetPin", isSetPin)).setup().get();
        ((EditText) screen.findViewById(R.id.et_enter_old_pin)).setText(old);
        ((EditText) screen.findViewById(R.id.et_enter_pin)).setText(pin);
        ((EditText) screen.findViewById(R.id.et_confirm_pin)).setText(confirm);
        screen.findViewById(R.id.tv_done).performClick();
        return screen;
    }

    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An explicit intent gives its class name; any other gives action, a space and the data
        // string. An intent with no data ends in "null", as in the ACTION_SETTINGS check.
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void togglesShowAndStoreTheirSettings() {
        // Only these two keys are seeded, so the widgets toggle starts checked and the unseeded
        // temperature toggle starts unchecked.
        prefs.edit().putBoolean("isShowWidgets", true).putBoolean("isRecentAppsEnabled", true).commit();
        LauncherSettingsActivity screen = settings();
        assertTrue(((ToggleButton) screen.findViewById(R.id.cb_widgets)).isChecked());
        assertFalse(((ToggleButton) screen.findViewById(R.id.cb_temp_unit)).isChecked());
        int[] toggles = {R.id.cb_widgets, R.id.cb_recent_apps, R.id.cb_transparent_taskbar, R.id.cb_temp_unit, R.id.cb_hide_taskbar_icons};
        String[] keys = {"isShowWidgets", "isRecentAppsEnabled", "isTransparentTaskBar", "isFahrenheitUnit", "isTaskbarIconsHidden"};
        for (int i = 0; i < toggles.length; i++) {
            boolean was = prefs.getBoolean(keys[i], false);
            screen.findViewById(toggles[i]).performClick();
            // The stored value must be the opposite of the old one. The default is the old value,
            // so a click that stores nothing fails the assertion.
            assertEquals(keys[i], !was, prefs.getBoolean(keys[i], was));
        }
    }

    @Test
    public void buttonsOpenWhatTheyName() throws Exception {
        LauncherSettingsActivity screen = settings();
        screen.findViewById(R.id.btn_select_color).performClick();
        assertEquals(ColorsActivity.class.getName(), started(screen));
        screen.findViewById(R.id.btn_select_theme).performClick();
        Intent themes = shadowOf(screen).getNextStartedActivity();
        // The theme and launcher-apps buttons are told apart only by their "activity_name" extras.
        assertEquals("theme_activity", themes.getStringExtra("activity_name"));
        screen.findViewById(R.id.btn_computer_launcher_apps).performClick();
        assertEquals("computer.launcher_apps_activity", shadowOf(screen).getNextStartedActivity().getStringExtra("activity_name"));
        screen.findViewById(R.id.btn_background).performClick();
        assertEquals(BackgroundSelection.class.getName(), started(screen));
        screen.findViewById(R.id.btn_pin_hide_app).performClick();
        assertEquals(HideAppSetPin.class.getName(), started(screen));
        screen.findViewById(R.id.iv_share).performClick();
        // Sharing sends a Play Store link to this app's own package as the text.
        assertEquals("https://play.google.com/store/apps/details?id=" + screen.getPackageName(),
                shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        screen.findViewById(R.id.iv_rate_us).performClick();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + screen.getPackageName(), started(screen));
        screen.findViewById(R.id.btn_lock_screen).performClick();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.computerlauncher.lock.screen", started(screen));
        screen.findViewById(R.id.btn_system_settings).performClick();
        assertEquals(Settings.ACTION_SETTINGS + " null", started(screen));

        // With no store app, the lock screen page opens in a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, a start that no activity resolves fails. This browser handles
        // only http views, so the market link has nothing to open it.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(browser, web);
        screen.findViewById(R.id.btn_lock_screen).performClick();
        // The lock-screen button then falls back to the http store page for that package.
        assertEquals(Intent.ACTION_VIEW + " http://play.google.com/store/apps/details?id=com.computerlauncher.lock.screen", started(screen));
    }

    @Test
    public void pinIsSetOnlyWhenTheEntriesMatchAndChangedOnlyWithTheOldPin() {
        // An empty confirm field sets the "Empty" error on that field and stores no PIN. A
        // mismatch only shows a toast. Matching entries store the PIN and close the screen.
        HideAppSetPin screen = pinScreen(true, "", "1234", "");
        assertEquals("Empty", ((EditText) screen.findViewById(R.id.et_confirm_pin)).getError());
        assertNull(prefs.getString("hideAppPin", null));
        pinScreen(true, "", "1234", "4321");
        assertEquals("Pin doesn't match", ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("hideAppPin", null));
        assertTrue(pinScreen(true, "", "1234", "1234").isFinishing());
        assertEquals("1234", prefs.getString("hideAppPin", null));

        // In change mode a wrong old PIN is refused, and a mismatched new pair leaves 1234 stored.
        // Only a correct old PIN with a matching pair replaces it.
        pinScreen(false, "9999", "5555", "5555");
        assertEquals("Incorrect old Pin", ShadowToast.getTextOfLatestToast());
        pinScreen(false, "1234", "5555", "5556");
        assertEquals("New Pin doesn't match", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", prefs.getString("hideAppPin", null));
        pinScreen(false, "1234", "5555", "5555");
        assertEquals("5555", prefs.getString("hideAppPin", null));

        LauncherSettingsActivity settings = Robolectric.buildActivity(LauncherSettingsActivity.class).setup().get();
        // Once a PIN is stored, the settings button reads Change Pin.
        assertEquals("Change Pin", ((Button) settings.findViewById(R.id.btn_pin_hide_app)).getText().toString());
    }

    @Test
    public void showingHiddenAppsNeedsThePin() {
        LauncherSettingsActivity screen = settings();
        ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.cb_hide_apps);
        // With no PIN stored, the toggle stays off and the PIN screen is started for result with
        // request code 14. The test stores the PIN itself before returning OK, and the button
        // label refreshes from that result.
        toggle.performClick();
        assertFalse(toggle.isChecked());
        ShadowActivity.IntentForResult pin = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(14, pin.requestCode);
        prefs.edit().putString("hideAppPin", "1234").commit();
        shadowOf(screen).receiveResult(pin.intent, Activity.RESULT_OK, null);
        assertEquals("Change Pin", ((Button) screen.findViewById(R.id.btn_pin_hide_app)).getText().toString());

        toggle.performClick();
        // Now that a PIN exists, the toggle asks for it in a dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("0000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Pin is incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(toggle.isChecked());
        // The default of true means a missing key would fail, so a wrong PIN must store false.
        assertFalse(prefs.getBoolean("isShowHiddenApp", true));

        toggle.performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("1234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The correct PIN stores true for showing hidden apps.
        assertTrue(prefs.getBoolean("isShowHiddenApp", false));
    }

    @Test
    public void pickingAColourStoresItAndClosesSettings() {
        ColorsActivity colours = Robolectric.buildActivity(ColorsActivity.class).setup().get();
        GridView grid = (GridView) colours.findViewById(R.id.gv_colors);
        ShadowLooper.idleMainLooper();
        // Tapping the fourth colour stores its position 3, sets RESULT_OK and finishes.
        grid.getChildAt(3).performClick();
        assertEquals(3, prefs.getInt("color_pos", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(colours).getResultCode());
        assertTrue(colours.isFinishing());

        colours = Robolectric.buildActivity(ColorsActivity.class).setup().get();
        colours.findViewById(R.id.tv_default_color).performClick();
        // Reset to the default colour stores position -1 and taskbar colour #000206. Each default
        // differs from the expected value, so a missing key fails.
        assertEquals(-1, prefs.getInt("color_pos", 0));
        assertEquals("#000206", prefs.getString("taskbar_color", null));

        LauncherSettingsActivity screen = settings();
        screen.findViewById(R.id.btn_select_color).performClick();
        // The settings screen starts the colour picker for a result, and an OK result closes the
        // settings screen too.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backgroundSelectionLeadsToTheWallpaperPicker() {
        BackgroundSelection selection = Robolectric.buildActivity(BackgroundSelection.class).setup().get();
        // Setting up BackgroundSelection starts the wallpaper picker for a result right away, and
        // an OK result finishes it.
        Intent picker = shadowOf(selection).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(selection).receiveResult(picker, Activity.RESULT_OK, null);
        assertTrue(selection.isFinishing());
    }

    @Test
    public void defaultLauncherOffersToClearOrChooseTheHomeApp() throws Exception {
        LauncherSettingsActivity screen = settings();
        // The dialog's positive button opens the app-details settings page for this package.
        screen.findViewById(R.id.btn_default_launcher_settings).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + screen.getPackageName(), started(screen));

        ComponentName home = new ComponentName(screen.getPackageName(), MainActivity.class.getName());
        // With the launcher's home activity unregistered, the test expects the same button to skip
        // the dialog and start a chooser wrapping an intent with the HOME category.
        shadowOf(screen.getPackageManager()).removeActivity(home);
        screen.findViewById(R.id.btn_default_launcher_settings).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).hasCategory(Intent.CATEGORY_HOME));
    }
}

package com.lanvolio.launcher;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.view.MenuItem;
import android.widget.PopupMenu;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: installed apps, popup menu picks and waits. */
public final class Robo {

    /** Installs a launchable activity, as an app the user has. */
    public static ComponentName install(String pkg, String label) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.LAUNCHER");
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return component;
    }

    /** Clicks the item of the latest popup menu with this title. */
    public static void pick(String title) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            if (title.equals(item.getTitle().toString())) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("No menu item " + title);
    }

    /** Runs the main looper until the condition holds (background work and its replies). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        if (!condition.getAsBoolean()) {
            fail("Timed out");
        }
    }

}

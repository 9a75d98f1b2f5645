/*
 * Drives the real home screen once and reports what it shows. The activity is built through its
 * full lifecycle at a fixed 800 by 600 dp landscape size. The desktop labels, the taskbar and the
 * start menu's list and tile titles are read off the views in that order and printed, with the
 * menu opened and then closed again. Last, the window is drawn with native graphics into a PNG
 * file.
 */
package com.lanvolio.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvolio.launcher.activity.MainActivity;

import creative.computer.launcher.forwin10.pclauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): starts the launcher under Robolectric from the real manifest
 * and resources, prints what the home screen shows and draws its window to target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h600dp-land-mdpi")
public class LauncherStart {

    @Test
    public void start() throws Exception {
        // setup runs the lifecycle up to resumed and visible before any view is read.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = home.getWindow().getDecorView();

        System.out.println("Desktop: " + texts(((GridView) home.findViewById(R.id.gv_desktop)).getAdapter(), R.id.tv_name));
        List<String> taskbar = new ArrayList<>();
        // The start button's text comes first, then each pinned app's content description in child
        // order.
        taskbar.add(((TextView) home.findViewById(R.id.btn_start)).getText().toString());
        ViewGroup pinned = (ViewGroup) home.findViewById(R.id.ll_taskbar_apps);
        for (int i = 0; i < pinned.getChildCount(); i++) {
            taskbar.add(String.valueOf(pinned.getChildAt(i).getContentDescription()));
        }
        System.out.println("Taskbar: " + taskbar);

        // The first click opens the start menu; idling the looper runs what the click posted
        // before the lists are read.
        home.findViewById(R.id.btn_start).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("Start menu apps: " + texts(((ListView) home.findViewById(R.id.lv_apps)).getAdapter(), R.id.tv_app_name));
        RecyclerView tiles = (RecyclerView) home.findViewById(R.id.rv_tiles);
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            // Only positions with an even view type are read as section headers. A holder is
            // created and bound by hand, so the title exists without laying out the RecyclerView.
            if (tiles.getAdapter().getItemViewType(i) % 2 == 0) {
                RecyclerView.ViewHolder holder = tiles.getAdapter().createViewHolder(tiles, tiles.getAdapter().getItemViewType(i));
                tiles.getAdapter().bindViewHolder(holder, i);
                sections.add(((TextView) holder.itemView.findViewById(R.id.tvTitle)).getText().toString());
            }
        }
        System.out.println("Start menu tiles: " + sections);
        // The second click closes the menu, so the drawing shows the plain home screen.
        home.findViewById(R.id.btn_start).performClick();
        ShadowLooper.idleMainLooper();

        // The bitmap takes the decor view's laid-out size, which the qualifiers fix.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen drawn to " + png.getAbsolutePath());
    }

    /**
     * Inflates each adapter row with no convertView or parent and keeps only non-empty texts. Rows
     * without the text view, or with empty text, are left out.
     */
    private static List<String> texts(ListAdapter adapter, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView text = (TextView) adapter.getView(i, null, null).findViewById(textId);
            if (text != null && text.getText().length() > 0) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}

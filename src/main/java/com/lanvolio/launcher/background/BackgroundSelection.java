/*
 * A pass-through activity that opens the wallpaper picker and returns its result code as its own.
 */
package com.lanvolio.launcher.background;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvolio.launcher.activity.WallpaperActivity;

/**
 * Settings' background choice: leads to the wallpaper picker and closes when it returns.
 */
public class BackgroundSelection extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the first request is still pending, so starting it again would stack a
        // second picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, WallpaperActivity.class), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(resultCode);
        finish();
    }
}

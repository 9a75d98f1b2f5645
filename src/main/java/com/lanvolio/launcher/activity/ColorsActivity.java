/*
 * Shows a grid of colours from a string-array resource, plus a button that restores the default
 * taskbar and start menu colours in the default shared preferences. The reset stores its values,
 * returns RESULT_OK and closes. The back arrow and the back key close with a left slide and set no
 * result.
 */
package com.lanvolio.launcher.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;

import com.lanvolio.launcher.adapters.CustomColorAdapter;

import creative.computer.launcher.forwin10.pclauncher.R;

public class ColorsActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colors_activity_layout);
        // One editor is made here and shared by the reset listener below, so each click writes
        // into this same editor before calling apply.
        final SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(this).edit();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
            }
        });

        findViewById(R.id.tv_default_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A position of -1 and a null drawable id mean no grid colour is chosen, so the
                // two colour strings that follow are the defaults in effect.
                pref.putInt("color_pos", -1);
                pref.putString("taskbar_drawable_id", null);
                pref.putString("taskbar_color", "#000206");
                pref.putString("startmenu_color", "#DD171717");
                pref.apply();
                // The caller sees the reset as a successful result.
                setResult(RESULT_OK);
                finish();
            }
        });

        GridView gvColors = (GridView) findViewById(R.id.gv_colors);
        gvColors.setAdapter(new CustomColorAdapter(this, getResources().getStringArray(R.array.colors)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

}

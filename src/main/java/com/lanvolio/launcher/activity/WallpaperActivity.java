/*
 * Lets the user pick one of six bundled wallpapers. Tapping a tile hides all six markers, shows
 * that tile's own marker, and decodes the tile's drawable straight into the static
 * MainActivity.scaledImage. The done icon finishes with RESULT_OK and the back icon finishes with
 * the default result, but in both cases the last tapped wallpaper is already in scaledImage.
 */
package com.lanvolio.launcher.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import creative.computer.launcher.forwin10.pclauncher.R;

public class WallpaperActivity extends Activity implements View.OnClickListener {


    /**
     * markerN is the mark over tile wallN; after a tile tap exactly one of them is visible.
     */
    ImageView marker1, marker2, marker3, marker4, marker5, marker6, iv_back, iv_done;

    FrameLayout wall1, wall2, wall3, wall4, wall5, wall6;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_dialog);
        bindView();
    }


    /**
     * Must run after setContentView, since every lookup resolves against that layout.
     */
    private void bindView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_done = (ImageView) findViewById(R.id.iv_done);

        wall1 = (FrameLayout) findViewById(R.id.wall1);
        wall2 = (FrameLayout) findViewById(R.id.wall2);
        wall3 = (FrameLayout) findViewById(R.id.wall3);
        wall4 = (FrameLayout) findViewById(R.id.wall4);
        wall5 = (FrameLayout) findViewById(R.id.wall5);
        wall6 = (FrameLayout) findViewById(R.id.wall6);
        marker1 = (ImageView) findViewById(R.id.marker1);
        marker2 = (ImageView) findViewById(R.id.marker2);
        marker3 = (ImageView) findViewById(R.id.marker3);
        marker4 = (ImageView) findViewById(R.id.marker4);
        marker5 = (ImageView) findViewById(R.id.marker5);
        marker6 = (ImageView) findViewById(R.id.marker6);

        iv_back.setOnClickListener(this);
        iv_done.setOnClickListener(this);
        wall1.setOnClickListener(this);
        wall2.setOnClickListener(this);
        wall3.setOnClickListener(this);
        wall4.setOnClickListener(this);
        wall5.setOnClickListener(this);
        wall6.setOnClickListener(this);
        marker1.setOnClickListener(this);
        marker2.setOnClickListener(this);
        marker3.setOnClickListener(this);
        marker4.setOnClickListener(this);
        marker5.setOnClickListener(this);
        marker6.setOnClickListener(this);

    }

    /**
     * Clears every marker so the caller can then show exactly one.
     */
    private void handleVisibility() {

        marker1.setVisibility(View.GONE);
        marker2.setVisibility(View.GONE);
        marker3.setVisibility(View.GONE);
        marker4.setVisibility(View.GONE);
        marker5.setVisibility(View.GONE);
        marker6.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_back:
                // Leaves without setting a result, so the caller sees RESULT_CANCELED, even though
                // scaledImage may already hold a newly chosen wallpaper.
                finish();
                break;
            case R.id.iv_done:
                // RESULT_OK tells the caller a choice was confirmed; the bitmap itself travels
                // through the static field, not through the intent.
                setResult(RESULT_OK);
                finish();
                break;


            case R.id.wall1:
                handleVisibility();
                marker1.setVisibility(View.VISIBLE);
                // Each tap decodes the resource again without options and replaces the previous
                // bitmap reference; the other five tiles follow the same three steps with their
                // own marker and drawable.
                MainActivity.scaledImage = BitmapFactory.decodeResource(getResources(), R.drawable.wall1);
                break;
            case R.id.wall2:
                handleVisibility();
                marker2.setVisibility(View.VISIBLE);
                MainActivity.scaledImage = BitmapFactory.decodeResource(getResources(), R.drawable.wall2);
                break;
            case R.id.wall3:
                handleVisibility();
                marker3.setVisibility(View.VISIBLE);
                MainActivity.scaledImage = BitmapFactory.decodeResource(getResources(), R.drawable.wall3);
                break;
            case R.id.wall4:
                handleVisibility();
                marker4.setVisibility(View.VISIBLE);
                MainActivity.scaledImage = BitmapFactory.decodeResource(getResources(), R.drawable.wall4);
                break;
            case R.id.wall5:
                handleVisibility();
                marker5.setVisibility(View.VISIBLE);
                MainActivity.scaledImage = BitmapFactory.decodeResource(getResources(), R.drawable.wall5);
                break;
            case R.id.wall6:
                handleVisibility();
                marker6.setVisibility(View.VISIBLE);
                MainActivity.scaledImage = BitmapFactory.decodeResource(getResources(), R.drawable.wall6);
                break;


        }

    }


}

/*
 * Pages through every picture in the folder of the image named by the "image_path" extra, starting
 * at that image. The path list built in onCreate is shared by the pager adapter and by both button
 * listeners. Each listener uses the pager's current item as an index into that list, either to
 * share the image or to show its properties.
 */
package com.lanvolio.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvolio.launcher.adapters.ViewPagerAdapter;
import com.lanvolio.launcher.model.FileListEntry;
import com.lanvolio.launcher.util.FileActionsHelper;
import com.lanvolio.launcher.util.Util;

import creative.computer.launcher.forwin10.pclauncher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ImageViewerActivity extends Activity {
    PagerAdapter adapter;
    ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer_activity);

        final String selected_image_path = getIntent().getStringExtra("image_path");
        File selected_file = new File(selected_image_path);
        int position = 0;

        // Each file that Util.isPicture accepts is added as an absolute path, in the order
        // listFiles returns them, which is not guaranteed to be sorted.
        File[] files = selected_file.getParentFile().listFiles();
        final ArrayList<String> image_paths = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            if (Util.isPicture(files[i])) {
                image_paths.add(files[i].getAbsolutePath());
            }
        }
        // If the extra is not among the collected absolute paths, for example when it is a
        // relative path, position stays 0 and the pager opens at the first picture.
        for (int i = 0; i < image_paths.size(); i++) {
            if (image_paths.get(i).equals(selected_image_path)) {
                position = i;
            }
        }
        viewPager = (ViewPager) findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(this, image_paths);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // Keeps one built page on each side of the current one.
        viewPager.setOffscreenPageLimit(1);

        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                // Shares a file URI of the current page's path with any app that accepts image
                // types, picked through a system chooser.
                Uri image = Uri.fromFile(new File(image_paths.get(viewPager.getCurrentItem())));
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, image);
                startActivity(Intent.createChooser(sharingIntent, "Share image using"));
            }
        });

        findViewById(R.id.iv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileListEntry file = new FileListEntry(image_paths.get(viewPager.getCurrentItem()));
                // Size and modified time are read from the entry's path object at click time and
                // set on the entry before the properties dialog shows it.
                file.setSize(file.getPath().length());
                file.setLastModified(new Date(file.getPath().lastModified()));
                FileActionsHelper.showProperties(file, ImageViewerActivity.this);
            }
        });
    }
}

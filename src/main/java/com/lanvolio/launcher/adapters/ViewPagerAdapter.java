/*
 * Backs a ViewPager with one full-page ImageView per file path, decoding the picture when the page
 * is built. instantiateItem returns the view itself as the page key, so isViewFromObject compares
 * by identity and destroyItem removes that same view.
 */
package com.lanvolio.launcher.adapters;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One page a picture path, showing that picture.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final Activity activity;
    /**
     * The caller's list is held by reference, so changes to it need notifyDataSetChanged to reach
     * the pager.
     */
    private final ArrayList<String> paths;

    public ViewPagerAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The whole file is decoded on the calling thread each time the page is rebuilt; a path
        // that fails to decode yields a null bitmap and an empty page.
        image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

package com.lanvolio.launcher.model;

import android.graphics.drawable.Drawable;

/**
 * A quick link of the file explorer: a place's name and icon.
 */
public class QuickLinkDetail {
    public String name;
    public Drawable icon;

    public QuickLinkDetail(String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
    }
}

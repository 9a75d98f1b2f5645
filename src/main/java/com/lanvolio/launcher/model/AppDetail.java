/*
 * Holds one installed app for the start menu list: its label, package, launch activity info and
 * hidden flag. isSection returns false, so a list can tell it from a letter header.
 */
package com.lanvolio.launcher.model;

import android.content.pm.ActivityInfo;

import com.lanvolio.launcher.interfaces.Item;

/**
 * A launchable app of the start menu list.
 */
public class AppDetail implements Item {
    public String label;
    public String pkg;
    public ActivityInfo info;
    public boolean isHidden;

    public AppDetail(String label, String pkg, ActivityInfo info, boolean isHidden) {
        this.label = label;
        this.pkg = pkg;
        this.info = info;
        this.isHidden = isHidden;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}

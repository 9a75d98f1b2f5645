package com.lanvolio.launcher.model;

/**
 * A theme or launcher app of the theme list: its name, image address and package.
 */
public class AppThemeOrLockScreen {
    public String name, image, pkg;

    public AppThemeOrLockScreen(String name, String image, String pkg) {
        this.name = name;
        this.image = image;
        this.pkg = pkg;
    }
}

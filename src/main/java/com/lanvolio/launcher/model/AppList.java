/*
 * Plain data holder for one app offered by the server, with four string fields. The parser fills
 * these fields through the setters. Any field never set stays null.
 */
package com.lanvolio.launcher.model;

/**
 * An app offered by the app-list server: name, store link, icon and banner addresses.
 */
public class AppList {
    private String appName, appUrl, appImage, banner;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}

/*
 * Plain data holder for one pushed app entry, read and written only through its getters and
 * setters.
 */
package com.lanvolio.launcher.gcm;

/**
 * An app announced by a push message; kept as JSON (Gson) while it waits in the queue.
 */
public class GCMModel {
    /**
     * Every field, militime included, is a String; a new instance holds null in each until it is
     * set.
     */
    private String message, banner, icon, playlink, appname, militime;
    /**
     * Defaults to 0 when never set.
     */
    private int priority;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPlaylink() {
        return playlink;
    }

    public void setPlaylink(String playlink) {
        this.playlink = playlink;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getMilitime() {
        return militime;
    }

    public void setMilitime(String militime) {
        this.militime = militime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}

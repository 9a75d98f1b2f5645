/*
 * Maps one app-in-folder entry to the FolderAppInfo table, tying each app's name, package and info
 * fields to the folder it sits in.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "FolderAppInfo")
public class DesktopFolderAppTable extends Model {
    @Column(name = "folderName")
    public String folderName;

    @Column(name = "appName")
    public String appName;

    @Column(name = "isApp")
    public boolean isApp;

    @Column(name = "Package")
    public String pkg;

    @Column(name = "Info")
    public String infoName;

    @Column(name = "isHidden")
    public boolean isHidden;

    /**
     * Sets all six fields in memory only; nothing reaches the database until save is called.
     */
    public void setDesktopFolderAppTable(String folderName, String appName, boolean isApp, String pac, String info, boolean isHidden) {
        this.folderName = folderName;
        this.appName = appName;
        this.isApp = isApp;
        this.pkg = pac;
        this.infoName = info;
        this.isHidden = isHidden;
    }
}

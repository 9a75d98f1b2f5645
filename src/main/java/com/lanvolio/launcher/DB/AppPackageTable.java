/*
 * Maps one launcher app entry to a row of the AppInfo table. Some Java field names differ from
 * their column names, such as pkg stored as Package, and the DAO queries use the column names.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "AppInfo")
public class AppPackageTable extends Model {
    @Column(name = "Name")
    public String name;

    @Column(name = "isApp")
    public boolean isApp;

    @Column(name = "Package")
    public String pkg;

    @Column(name = "Info")
    public String infoName;

    @Column(name = "isHidden")
    public boolean isHidden;

    @Column(name = "Noti_count")
    public int noti_count;

    /**
     * Fills every column field in one call without saving; the caller must still call save to
     * write the row.
     */
    public void setAppPackageTable(String name, boolean isapp, String pac, String info, boolean isHidden, int Noti_count) {
        this.name = name;
        this.isApp = isapp;
        this.pkg = pac;
        this.infoName = info;
        this.isHidden = isHidden;
        this.noti_count = Noti_count;
    }

}

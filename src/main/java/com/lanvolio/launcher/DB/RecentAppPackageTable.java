/*
 * Maps one recent-app entry to the RecentAppInfo table; position is the column RecentAppPackageDAO
 * sorts and deletes by.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "RecentAppInfo")
public class RecentAppPackageTable extends Model {
    @Column(name = "Name")
    public String name;

    @Column(name = "Package")
    public String pkg;

    @Column(name = "Info")
    public String infoName;

    @Column(name = "isApp")
    public boolean isApp;

    @Column(name = "position")
    public int position;

    /**
     * Sets the fields in memory; the row is written only when save is called afterwards.
     */
    public void setRecentAppPackageTable(String name, String pack, String info, boolean isapp, int position) {
        this.name = name;
        this.pkg = pack;
        this.infoName = info;
        this.isApp = isapp;
        this.position = position;
    }

}

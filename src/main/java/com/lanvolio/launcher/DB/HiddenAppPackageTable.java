/*
 * An ActiveAndroid row in HiddenAppInfo holding an app's name and package; MainActivity collects
 * these packages to leave those apps out of its start menu list.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "HiddenAppInfo")
public class HiddenAppPackageTable extends Model {
    @Column(name = "Name")
    public String name;

    @Column(name = "Package")
    public String pkg;

    public void setHiddenAppPackageTable(String name, String pac) {
        this.name = name;
        this.pkg = pac;
    }
}

/*
 * Maps one theme entry to the ThemeInfoTable table; its column names equal the field names, and
 * ThemeInfoDAO queries them by those names.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ThemeInfoTable")
public class ThemeInfoTable extends Model {
    @Column(name = "drawableID")
    public int drawableID;

    @Column(name = "pkgName")
    public String pkgName;

    @Column(name = "bg_id")
    public int bg_id;

    @Column(name = "iconName")
    public String iconName;


    /**
     * Assigns all four fields in memory; save must follow to persist them.
     */
    public void setThemeInfo(int drawableID, String pkgName ,int bg_id ,String iconName) {
        this.drawableID = drawableID;
        this.pkgName = pkgName;
        this.bg_id=bg_id;
        this.iconName=iconName;
    }

}

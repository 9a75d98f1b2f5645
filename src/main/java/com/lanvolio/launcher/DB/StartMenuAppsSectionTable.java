package com.lanvolio.launcher.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * pkg is stored as Package and infoName as Info, the names the DAO where clauses use.
 */
@Table(name = "StartMenuAppsSection")
public class StartMenuAppsSectionTable extends Model {
    @Column(name = "Name")
    public String name;

    @Column(name = "Package")
    public String pkg;

    @Column(name = "Info")
    public String infoName;

    public void setStartMenuAppsSectionTable(String name, String pac, String info) {
        this.name = name;
        this.pkg = pac;
        this.infoName = info;
    }
}

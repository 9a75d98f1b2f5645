/*
 * An ActiveAndroid row in the FilesPath table pairing a name with a path; setFilePath fills both
 * fields but does not save the row.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "FilesPath")
public class FilesPathTable extends Model {
    @Column(name = "name")
    public String name;

    @Column(name = "path")
    public String path;

    public void setFilePath(String name, String path) {
        this.name = name;
        this.path = path;
    }
}

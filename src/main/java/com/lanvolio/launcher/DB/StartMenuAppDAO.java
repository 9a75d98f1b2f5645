/*
 * Stores start-menu app entries as name, package and info triples. They are written one at a time
 * or in one transaction and removed by name or all at once. getAll returns them with no ordering
 * clause.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class StartMenuAppDAO {
    public void save(String Name, String Package, String Info) {
        StartMenuAppPackageTable item = new StartMenuAppPackageTable();
        item.setStartMenuAppPackageTable(Name, Package, Info);
        item.save();
    }

    /**
     * A fresh model per input means already-saved inputs are inserted again rather than updated;
     * any failure mid-loop rolls back every insert.
     */
    public void bulkInsert(List<StartMenuAppPackageTable> items) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < items.size(); i++) {
                StartMenuAppPackageTable item = new StartMenuAppPackageTable();
                item.name = items.get(i).name;
                item.pkg = items.get(i).pkg;
                item.infoName = items.get(i).infoName;
                item.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public void deleteAll() {
        new Delete().from(StartMenuAppPackageTable.class).execute();
    }

    public void deleteItem(String Name) {
        // Deletes by the Name column, unlike the package-based deletes of other DAOs, so two apps
        // sharing a label are removed together.
        new Delete().from(StartMenuAppPackageTable.class).where("Name = ?", Name).execute();
    }

    public List<StartMenuAppPackageTable> getAll() {
        return new Select().from(StartMenuAppPackageTable.class).execute();
    }

}

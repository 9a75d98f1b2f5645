/*
 * Manages the apps section of the start menu. Entries are inserted one at a time or in a
 * transaction, found or deleted by their Info value, deleted by package, cleared, or read in full.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class StartMenuAppsSectionDAO {
    public void save(String Name, String Package, String Info) {
        StartMenuAppsSectionTable item = new StartMenuAppsSectionTable();
        item.setStartMenuAppsSectionTable(Name, Package, Info);
        item.save();
    }

    /**
     * Copies inputs into new models inside one transaction, so the batch is stored completely or
     * not at all.
     */
    public void bulkInsert(List<StartMenuAppsSectionTable> items) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < items.size(); i++) {
                StartMenuAppsSectionTable item = new StartMenuAppsSectionTable();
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
        new Delete().from(StartMenuAppsSectionTable.class).execute();
    }

    public void deleteItem(String Info) {
        // Removes every row whose Info column equals the argument.
        new Delete().from(StartMenuAppsSectionTable.class).where("Info = ?", Info).execute();
    }

    public void deleteItemByPkg(String pkg) {
        // Matches Package instead, so a package with several Info entries loses all of them.
        new Delete().from(StartMenuAppsSectionTable.class).where("Package = ?", pkg).execute();
    }

    public StartMenuAppsSectionTable getItem(String Info) {
        // Returns the first row with this Info value, or null when none exists; further duplicates
        // are not reported.
        return new Select().from(StartMenuAppsSectionTable.class).where("Info = ?", Info).executeSingle();
    }

    public List<StartMenuAppsSectionTable> getAll() {
        return new Select().from(StartMenuAppsSectionTable.class).execute();
    }

}

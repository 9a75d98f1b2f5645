/*
 * Mirrors the apps-section DAO for the play section of the start menu. Its name, package and info
 * rows can be added one by one or in a transaction, fetched or deleted by Info, deleted by
 * package, or cleared.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class StartMenuPlaySectionDAO {
    public void save(String Name, String Package, String Info) {
        StartMenuPlaySectionTable item = new StartMenuPlaySectionTable();
        item.setStartMenuPlaySectionTable(Name, Package, Info);
        item.save();
    }

    /**
     * New model instances make every save an insert. endTransaction in finally rolls the batch
     * back unless every save succeeded.
     */
    public void bulkInsert(List<StartMenuPlaySectionTable> items) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < items.size(); i++) {
                StartMenuPlaySectionTable item = new StartMenuPlaySectionTable();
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
        new Delete().from(StartMenuPlaySectionTable.class).execute();
    }

    public void deleteItem(String Info) {
        new Delete().from(StartMenuPlaySectionTable.class).where("Info = ?", Info).execute();
    }

    public void deleteItemByPkg(String pkg) {
        // Deletes by Package, whereas deleteItem matches the Info column.
        new Delete().from(StartMenuPlaySectionTable.class).where("Package = ?", pkg).execute();
    }

    public StartMenuPlaySectionTable getItem(String Info) {
        // Returns the first row matching this Info, or null if there is none.
        return new Select().from(StartMenuPlaySectionTable.class).where("Info = ?", Info).executeSingle();
    }

    public List<StartMenuPlaySectionTable> getAll() {
        return new Select().from(StartMenuPlaySectionTable.class).execute();
    }

}

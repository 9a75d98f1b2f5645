/*
 * Tracks hidden apps as name and package pairs. It offers single inserts, a transactional bulk
 * insert, deletion by package or of every row, and an unordered full read.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class HiddenAppPackageDAO {
    public void save(String Name, String Package) {
        HiddenAppPackageTable item = new HiddenAppPackageTable();
        item.setHiddenAppPackageTable(Name, Package);
        item.save();
    }

    /**
     * Builds new models from the inputs so each becomes a fresh row. If any save throws,
     * setTransactionSuccessful is skipped and endTransaction discards the whole batch.
     */
    public void bulkInsert(List<HiddenAppPackageTable> items) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < items.size(); i++) {
                HiddenAppPackageTable item = new HiddenAppPackageTable();
                item.name = items.get(i).name;
                item.pkg = items.get(i).pkg;
                item.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public void deleteAll() {
        new Delete().from(HiddenAppPackageTable.class).execute();
    }

    /**
     * Removes all rows with this package, including duplicates left by repeated saves.
     */
    public void deleteItem(String Package) {
        new Delete().from(HiddenAppPackageTable.class).where("Package = ?", Package).execute();
    }

    public List<HiddenAppPackageTable> getAll() {
        return new Select().from(HiddenAppPackageTable.class).execute();
    }

}

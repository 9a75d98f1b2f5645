/*
 * Stores launcher app entries in the AppInfo table through ActiveAndroid. save adds one row and
 * bulkInsert adds many inside one transaction. deleteItem removes rows by package, deleteAll
 * empties the table, and getAll reads every row back with no ordering clause.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class AppPackageDAO {
    public void save(String Name, boolean isApp, String Package, String infoName, boolean isHidden, int noti_count) {
        AppPackageTable item = new AppPackageTable();
        item.setAppPackageTable(Name, isApp, Package, infoName, isHidden, noti_count);
        item.save();
    }

    /**
     * Copies each input into a fresh model so every element becomes a new row. endTransaction in
     * finally rolls the batch back unless the loop finished and setTransactionSuccessful ran.
     */
    public void bulkInsert(List<AppPackageTable> items) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < items.size(); i++) {
                AppPackageTable item = new AppPackageTable();
                item.name = items.get(i).name;
                item.isApp = items.get(i).isApp;
                item.pkg = items.get(i).pkg;
                item.infoName = items.get(i).infoName;
                item.isHidden = items.get(i).isHidden;
                item.noti_count = items.get(i).noti_count;
                item.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public void deleteAll() {
        new Delete().from(AppPackageTable.class).execute();
    }

    public void deleteItem(String Package) {
        // Matches the Package column, so every duplicate row for that package is removed.
        new Delete().from(AppPackageTable.class).where("Package = ?", Package).execute();
    }


    public List<AppPackageTable> getAll() {
        return new Select().from(AppPackageTable.class).execute();
    }

}

/*
 * Records recently used apps with an integer position. Rows are added one at a time or in one
 * transaction, removed by position, by package or all together, and read back ordered from highest
 * position to lowest.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class RecentAppPackageDAO {
    /**
     * No check keeps positions unique; saving two apps at the same position leaves both rows.
     */
    public void save(String Name, String Package, String Info, boolean isApp, int position) {
        RecentAppPackageTable item = new RecentAppPackageTable();
        item.setRecentAppPackageTable(Name, Package, Info, isApp, position);
        item.save();
    }

    public void bulkInsert(List<RecentAppPackageTable> items) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < items.size(); i++) {
                RecentAppPackageTable item = new RecentAppPackageTable();
                item.name = items.get(i).name;
                item.pkg = items.get(i).pkg;
                item.infoName = items.get(i).infoName;
                item.isApp = items.get(i).isApp;
                item.position = items.get(i).position;
                item.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public void deleteAll() {
        new Delete().from(RecentAppPackageTable.class).execute();
    }

    /**
     * Deletes every row holding this position, not only the first.
     */
    public void deleteItem(int position) {
        new Delete().from(RecentAppPackageTable.class).where("position = ?", position).execute();
    }

    public void deleteItemByPkg(String pkg) {
        new Delete().from(RecentAppPackageTable.class).where("Package = ?", pkg).execute();
    }

    public List<RecentAppPackageTable> getAll() {
        // Descending order puts the largest position first: rows at positions 0, 3 and 1 come back
        // as 3, 1, 0.
        return new Select().from(RecentAppPackageTable.class).orderBy("position DESC").execute();
    }

}

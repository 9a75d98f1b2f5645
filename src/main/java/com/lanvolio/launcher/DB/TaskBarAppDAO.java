/*
 * Keeps task bar app entries as name, package and info rows. They are added one at a time or in
 * one transaction, removed by name or all together, and returned by getAll with no ordering
 * clause.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class TaskBarAppDAO {
    public void save(String Name, String Package, String Info) {
        TaskBarAppPackageTable item = new TaskBarAppPackageTable();
        item.setTaskBarAppPackageTable(Name, Package, Info);
        item.save();
    }

    /**
     * Each input is copied into a new model, so even saved inputs become new rows. An exception
     * before setTransactionSuccessful undoes the whole batch.
     */
    public void bulkInsert(List<TaskBarAppPackageTable> items) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < items.size(); i++) {
                TaskBarAppPackageTable item = new TaskBarAppPackageTable();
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
        new Delete().from(TaskBarAppPackageTable.class).execute();
    }

    public void deleteItem(String Name) {
        // Filters on Name, so every entry sharing that label is deleted.
        new Delete().from(TaskBarAppPackageTable.class).where("Name = ?", Name).execute();
    }

    public List<TaskBarAppPackageTable> getAll() {
        return new Select().from(TaskBarAppPackageTable.class).execute();
    }

}

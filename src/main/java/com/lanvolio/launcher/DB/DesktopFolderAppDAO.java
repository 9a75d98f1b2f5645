/*
 * Persists apps placed inside desktop folders in the FolderAppInfo table. Rows are inserted one at
 * a time or in a transactional batch, deleted by package or all at once, and read back unordered.
 * No method here filters by folderName.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class DesktopFolderAppDAO {
    /**
     * Each call adds a new row even if the same package is already stored in that folder.
     */
    public void save(String folderName, String appName, boolean isApp, String Package, String infoName, boolean isHidden) {
        DesktopFolderAppTable item = new DesktopFolderAppTable();
        item.setDesktopFolderAppTable(folderName, appName, isApp, Package, infoName, isHidden);
        item.save();
    }

    /**
     * Fresh copies keep inputs that already have a row from being updated in place. Rows are kept
     * only if the whole loop succeeds, since endTransaction rolls back otherwise.
     */
    public void bulkInsert(List<DesktopFolderAppTable> items) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < items.size(); i++) {
                DesktopFolderAppTable item = new DesktopFolderAppTable();
                item.folderName = items.get(i).folderName;
                item.appName = items.get(i).appName;
                item.isApp = items.get(i).isApp;
                item.pkg = items.get(i).pkg;
                item.infoName = items.get(i).infoName;
                item.isHidden = items.get(i).isHidden;
                item.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public void deleteAll() {
        new Delete().from(DesktopFolderAppTable.class).execute();
    }

    public void deleteItem(String Package) {
        new Delete().from(DesktopFolderAppTable.class).where("Package = ?", Package).execute();
    }

    /**
     * Runs the same Package filter as deleteItem, removing the app from every folder that holds
     * it.
     */
    public void deleteItemByPkg(String pkg) {
        new Delete().from(DesktopFolderAppTable.class).where("Package = ?", pkg).execute();
    }


    public List<DesktopFolderAppTable> getAll() {
        return new Select().from(DesktopFolderAppTable.class).execute();
    }

}

/*
 * Stores theme entries that pair a package name with two integer ids and an icon name. Entries are
 * inserted one at a time or as a transactional batch, deleted by package or all at once, and read
 * back unordered.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class ThemeInfoDAO {
    public void save(int drawableID, String pkgName ,int bg_id ,String iconName) {
        ThemeInfoTable item = new ThemeInfoTable();
        item.setThemeInfo(drawableID, pkgName, bg_id, iconName);
        item.save();
    }

    /**
     * Copying into new ThemeInfoTable objects makes every input a fresh row, committed only if the
     * loop completes.
     */
    public void bulkInsert(List<ThemeInfoTable> items) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < items.size(); i++) {
                ThemeInfoTable item = new ThemeInfoTable();
                item.drawableID = items.get(i).drawableID;
                item.pkgName = items.get(i).pkgName;
                item.bg_id = items.get(i).bg_id;
                item.iconName = items.get(i).iconName;
                item.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public void deleteAll() {
        new Delete().from(ThemeInfoTable.class).execute();
    }

    public void deleteItem(String pkgName) {
        // Uses the pkgName column declared in ThemeInfoTable, dropping every theme row for that
        // package.
        new Delete().from(ThemeInfoTable.class).where("pkgName = ?", pkgName).execute();
    }

    public List<ThemeInfoTable> getAll() {
        return new Select().from(ThemeInfoTable.class).execute();
    }

}

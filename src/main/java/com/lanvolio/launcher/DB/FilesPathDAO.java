/*
 * Keeps a list of named file paths. Entries are added one at a time or in one transaction, removed
 * by path or all at once, and read back sorted by name.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class FilesPathDAO {
    public void save(String Name, String Path) {
        FilesPathTable item = new FilesPathTable();
        item.setFilePath(Name, Path);
        item.save();
    }

    public void bulkInsert(List<FilesPathTable> items) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < items.size(); i++) {
                FilesPathTable item = new FilesPathTable();
                item.name = items.get(i).name;
                item.path = items.get(i).path;
                item.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public void deleteAll() {
        new Delete().from(FilesPathTable.class).execute();
    }

    /**
     * Matches the path column, so all duplicate entries for one path are deleted.
     */
    public void deleteItem(String Path) {
        new Delete().from(FilesPathTable.class).where("path = ?", Path).execute();
    }


    public List<FilesPathTable> getAll() {
        // SQLite sorts text with binary collation by default, so the order is case-sensitive:
        // "Zeta" comes before "alpha".
        return new Select().from(FilesPathTable.class).orderBy("name ASC").execute();
    }

}

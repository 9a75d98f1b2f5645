/*
 * Caches named response strings, with queries keyed on the Name column. Entries are saved with or
 * without a URL and bulk-inserted in one transaction. They can be looked up or deleted by name,
 * cleared, or read in full.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class ResponsesDAO {
    public void save(String Name, String Response, String Url) {
        ResponsesTable item = new ResponsesTable();
        item.setResponsesTable(Name, Response, Url);
        item.save();
    }

    /**
     * Uses the two-argument setter, so no URL is passed.
     */
    public void save(String Name, String Response) {
        ResponsesTable item = new ResponsesTable();
        item.setResponsesTable(Name, Response);
        item.save();
    }

    public void bulkInsert(List<ResponsesTable> items) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < items.size(); i++) {
                ResponsesTable item = new ResponsesTable();
                item.name = items.get(i).name;
                item.response = items.get(i).response;
                item.url = items.get(i).url;
                item.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public void deleteAll() {
        new Delete().from(ResponsesTable.class).execute();
    }

    public void deleteItem(String Name) {
        // Saving twice under one name leaves two rows; this removes them all.
        new Delete().from(ResponsesTable.class).where("Name = ?", Name).execute();
    }

    public ResponsesTable getItem(String Name) {
        // executeSingle yields only one matching row, or null when no row has this name, so a
        // caller must handle null.
        return new Select().from(ResponsesTable.class).where("Name = ?", Name).executeSingle();
    }

    public List<ResponsesTable> getAll() {
        return new Select().from(ResponsesTable.class).execute();
    }

}

/*
 * Persists integer widget ids. Each can be saved alone or in a transactional batch, deleted by
 * value or all at once, and the full list read back.
 */
package com.lanvolio.launcher.DB;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class WidgetIdsDAO {
    public void save(int id) {
        WidgetIdsTable item = new WidgetIdsTable();
        item.setWidgetIdsTable(id);
        item.save();
    }

    /**
     * Fresh copies make each id a new row, and the batch rolls back if any save fails.
     */
    public void bulkInsert(List<WidgetIdsTable> items) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < items.size(); i++) {
                WidgetIdsTable item = new WidgetIdsTable();
                item.id = items.get(i).id;
                item.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public void deleteAll() {
        new Delete().from(WidgetIdsTable.class).execute();
    }

    public void deleteItem(int id) {
        // Matches the widgetId column, removing every row holding this id.
        new Delete().from(WidgetIdsTable.class).where("widgetId = ?", id).execute();
    }

    public List<WidgetIdsTable> getAll() {
        return new Select().from(WidgetIdsTable.class).execute();
    }

}

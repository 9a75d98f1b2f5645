// Stand-in for ActiveAndroid (not served by the registry): the FROM part of a query, with its
// where clause (values bound as arguments) and order.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] args;
    private String orderBy;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... values) {
        where = clause;
        args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            args[i] = value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
        }
        return this;
    }

    public From orderBy(String order) {
        orderBy = order;
        return this;
    }

    /** Runs the query: the matching rows for a select, null for a delete. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String table = ActiveAndroid.tableOf(type);
        if (delete) {
            ActiveAndroid.getDatabase().delete(table, where, args);
            return null;
        }
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.getDatabase().query(table, null, where, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                rows.add((T) Model.load(type, cursor));
            }
        }
        return rows;
    }

    /** The first matching row, or null when none matches. */
    public <T extends Model> T executeSingle() {
        List<T> rows = execute();
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }
}

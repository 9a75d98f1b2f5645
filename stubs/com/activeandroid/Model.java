// Stand-in for ActiveAndroid (not served by the registry): a row of the table its class names.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    /** Inserts the row the first time, then updates it. */
    public final void save() {
        // Unlike ActiveAndroid, whose save returns the row id, this save returns nothing; the id
        // is read through getId.
        String table = ActiveAndroid.tableOf(getClass());
        ContentValues values = new ContentValues();
        try {
            // Only public fields are mapped here, so a non-public @Column field is skipped, unlike
            // ActiveAndroid, which maps those too.
            for (Field field : getClass().getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(column.name());
                } else if (value instanceof Boolean) {
                    values.put(column.name(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(column.name(), ((Number) value).longValue());
                } else {
                    values.put(column.name(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, "Id = ?", new String[]{String.valueOf(mId)});
        }
    }

    /** Makes a model of the given class from the cursor's current row. */
    public static <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            T model = type.getDeclaredConstructor().newInstance();
            ((Model) model).mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            for (Field field : type.getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                int index = cursor.getColumnIndexOrThrow(column.name());
                Class<?> kind = field.getType();
                if (kind == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (kind == boolean.class || kind == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (kind == long.class || kind == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else {
                    field.set(model, cursor.getInt(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

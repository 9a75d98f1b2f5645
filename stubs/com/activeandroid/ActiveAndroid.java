// Stand-in for ActiveAndroid (not served by the registry): one SQLite database on
// android.database.sqlite, made at app start, with its tables made from the model annotations.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> created = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        created.clear();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "Application.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /** The table of a model class, made the first time the class is used. */
    public static synchronized String tableOf(Class<?> type) {
        String table = type.getAnnotation(Table.class).name();
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : type.getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    sql.append(", ").append(column.name())
                            .append(field.getType() == String.class ? " TEXT" : " INTEGER");
                }
            }
            getDatabase().execSQL(sql.append(")").toString());
        }
        return table;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    /** Commits when marked successful, else rolls back every change since beginTransaction. */
    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}

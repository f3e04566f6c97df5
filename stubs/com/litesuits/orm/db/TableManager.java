// Stand-in for LiteOrm's TableManager: maps an entity class to its table and creates it on demand.
package com.litesuits.orm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.litesuits.orm.db.model.EntityTable;

/**
 * Builds a fresh EntityTable on each call, finds tables through sqlite_master, and creates missing
 * ones with TEXT or INTEGER columns.
 */
public class TableManager {
    private final SQLiteOpenHelper helper;

    public TableManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public static EntityTable getTable(Class<?> claxx, boolean needPK) {
        return new EntityTable(claxx);
    }

    public boolean isSQLTableCreated(String tableName) {
        try (Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName})) {
            return c.moveToFirst();
        }
    }

    public void checkOrCreateTable(SQLiteDatabase db, Object entity) {
        EntityTable table = getTable(entity.getClass(), false);
        StringBuilder columns = new StringBuilder();
        for (java.lang.reflect.Field f : table.fields) {
            columns.append(columns.length() == 0 ? "" : ", ").append(f.getName())
                    .append(f.getType() == String.class ? " TEXT" : " INTEGER");
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table.name + " (" + columns + ")");
    }
}

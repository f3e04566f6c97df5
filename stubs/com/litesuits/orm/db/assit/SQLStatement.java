// Stand-in for LiteOrm's SQLStatement: one SQL text whose values are bound as ? parameters.
package com.litesuits.orm.db.assit;

import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.TableManager;

import java.util.Collection;

/**
 * Binds the entity's field values when executed; a collection is inserted inside one transaction,
 * which is undone if any insert throws.
 */
public class SQLStatement {
    public final String sql;
    public final String[] args;

    public SQLStatement(String sql, String[] args) {
        this.sql = sql;
        this.args = args;
    }

    public void execInsert(SQLiteDatabase db, Object entity) throws IllegalAccessException {
        db.execSQL(sql, TableManager.getTable(entity.getClass(), false).values(entity));
    }

    public void execInsertCollection(SQLiteDatabase db, Collection<?> entities) throws IllegalAccessException {
        db.beginTransaction();
        try {
            for (Object entity : entities) execInsert(db, entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void execDelete(SQLiteDatabase db) {
        db.execSQL(sql);
    }
}

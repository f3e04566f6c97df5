// Stand-in for LiteOrm: one database opened from a LiteOrmConfig, reference counted like LiteOrm
// (closed when the last reference is released), with queries of its entity tables.
package com.litesuits.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.litesuits.orm.db.LiteOrmConfig;
import com.litesuits.orm.db.TableManager;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLStatement;
import com.litesuits.orm.db.model.EntityTable;

import java.util.ArrayList;

public class LiteOrm extends SQLiteClosable {
    public SQLiteOpenHelper mHelper;
    public TableManager mTableManager;
    private boolean debug;

    private LiteOrm(LiteOrmConfig config) {
        mHelper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        mTableManager = new TableManager(mHelper);
    }

    public static LiteOrm newInstance(LiteOrmConfig config) {
        return new LiteOrm(config);
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    /** The rows of the builder's table that match it; empty when the table does not exist yet. */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        ArrayList<T> list = new ArrayList<>();
        EntityTable table = TableManager.getTable(builder.claxx, false);
        if (!mTableManager.isSQLTableCreated(table.name)) return list;
        SQLStatement statement = builder.createStatement();
        if (debug) Log.d("LiteOrm", statement.sql);
        try (Cursor c = mHelper.getReadableDatabase().rawQuery(statement.sql, statement.args)) {
            while (c.moveToNext()) list.add((T) table.read(c));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    @Override
    protected void onAllReferencesReleased() {
        mHelper.close();
    }
}

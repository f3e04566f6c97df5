// Stand-in for LiteOrm's DataBaseConfig: where the database lives and its version.
package com.litesuits.orm.db;

import android.content.Context;

public class LiteOrmConfig {
    public Context context;
    public String dbName;
    public int dbVersion = 1;
    /** LiteOrm's OnUpdateListener; the app sets none. */
    public Object upgradeListener;

    public LiteOrmConfig(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }
}

// Stand-in for LiteOrm's QueryBuilder: all rows of a class's table, or those where column = value.
package com.litesuits.orm.db.assit;

import com.litesuits.orm.db.TableManager;

public class QueryBuilder<T> {
    public final Class<T> claxx;
    private String where = "";
    private String[] args = new String[0];

    public QueryBuilder(Class<T> claxx) {
        this.claxx = claxx;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        where = " WHERE " + column + "=?";
        args = new String[]{String.valueOf(value)};
        return this;
    }

    public SQLStatement createStatement() {
        return new SQLStatement("SELECT * FROM " + TableManager.getTable(claxx, false).name + where, args);
    }
}

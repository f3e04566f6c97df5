// Stand-in for LiteOrm's SQLBuilder: insert and delete-all statements for an entity's table.
package com.litesuits.orm.db.assit;

import com.litesuits.orm.db.TableManager;
import com.litesuits.orm.db.model.EntityTable;

/**
 * Builds INSERT or INSERT OR REPLACE text with one ? per public instance field, and a DELETE FROM
 * with no WHERE.
 */
public class SQLBuilder {

    public static SQLStatement buildInsertSql(Object entity, boolean replace) {
        EntityTable table = TableManager.getTable(entity.getClass(), false);
        StringBuilder columns = new StringBuilder(), marks = new StringBuilder();
        for (int i = 0; i < table.fields.size(); i++) {
            columns.append(i == 0 ? "" : ", ").append(table.fields.get(i).getName());
            marks.append(i == 0 ? "?" : ", ?");
        }
        return new SQLStatement("INSERT" + (replace ? " OR REPLACE" : "") + " INTO " + table.name
                + " (" + columns + ") VALUES (" + marks + ")", null);
    }

    public static SQLStatement buildInsertAllSql(Object entity, boolean replace) {
        return buildInsertSql(entity, replace);
    }

    public static SQLStatement buildDeleteAllSql(Class<?> claxx) {
        return new SQLStatement("DELETE FROM " + TableManager.getTable(claxx, false).name, null);
    }
}

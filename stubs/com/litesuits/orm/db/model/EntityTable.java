// Stand-in for LiteOrm's EntityTable: a class's table; its name is the simple class name and its
// columns are the public non-static fields (String as TEXT, int/long as INTEGER).
package com.litesuits.orm.db.model;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class EntityTable {
    public String name;
    public Class<?> claxx;
    public List<Field> fields = new ArrayList<>();

    public EntityTable(Class<?> claxx) {
        this.claxx = claxx;
        name = claxx.getSimpleName();
        for (Field f : claxx.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) fields.add(f);
        }
    }

    public Object[] values(Object entity) throws IllegalAccessException {
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) values[i] = fields.get(i).get(entity);
        return values;
    }

    public Object read(Cursor c) throws ReflectiveOperationException {
        Object entity = claxx.getDeclaredConstructor().newInstance();
        for (Field f : fields) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0 || c.isNull(i)) continue;
            if (f.getType() == String.class) f.set(entity, c.getString(i));
            else if (f.getType() == long.class) f.setLong(entity, c.getLong(i));
            else f.setInt(entity, c.getInt(i));
        }
        return entity;
    }
}

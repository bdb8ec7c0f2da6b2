// Stand-in for LitePal 1.x's DataSupport: the base class of the app's entities, with save/update
// on instances and static find/where/update/delete over the tables Connector sets up.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;
import org.litepal.tablemanager.TableMapping;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DataSupport {
    private transient long baseObjId;

    /** Inserts this object, or updates its row when it was saved or loaded before; false on failure. */
    public synchronized boolean save() {
        try {
            SQLiteDatabase db = Connector.getDatabase();
            String table = TableMapping.tableName(getClass());
            ContentValues values = values(this, false);
            if (baseObjId > 0 && db.update(table, values, "id = ?", new String[] {String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insertOrThrow(table, "id", values);
            assignId(this, id);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes this object's fields that hold a non-default value into the row with the given id. */
    public synchronized int update(long id) {
        ContentValues values = values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return update(getClass(), values, id);
    }

    public static ClusterQuery where(String... conditions) {
        // The clause and its arguments go to SQLite unchecked. LitePal throws a
        // DataSupportException when the number of ? placeholders differs from the number of
        // arguments after the clause.
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, "id desc limit 1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return Connector.getDatabase().update(TableMapping.tableName(modelClass), values, "id = ?",
                new String[] {String.valueOf(id)});
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Connector.getDatabase().update(TableMapping.tableName(modelClass), values,
                clause(conditions), args(conditions));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String clause = clause(conditions);
        return Connector.getDatabase().delete(TableMapping.tableName(modelClass),
                clause == null ? "1" : clause, args(conditions));
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 || conditions[0] == null
                || conditions[0].trim().isEmpty() ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** Rows of the class's table matching the where clause, as new instances. */
    static <T> List<T> query(Class<T> type, String where, String[] args, String orderAndLimit) {
        String sql = "SELECT * FROM " + TableMapping.tableName(type)
                + (where == null ? "" : " WHERE " + where)
                + (orderAndLimit == null ? "" : " ORDER BY " + orderAndLimit);
        List<T> result = new ArrayList<>();
        try (Cursor c = Connector.getDatabase().rawQuery(sql, args)) {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = TableMapping.columns(type);
            int idIndex = c.getColumnIndex("id");
            while (c.moveToNext()) {
                T item = constructor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(item, read(c, i, f.getType()));
                    }
                }
                if (idIndex >= 0 && item instanceof DataSupport) {
                    assignId((DataSupport) item, c.getLong(idIndex));
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("LitePal: cannot build " + type.getName(), e);
        }
        return result;
    }

    private static void assignId(DataSupport obj, long id) throws IllegalAccessException {
        obj.baseObjId = id;
        Field idField = TableMapping.idField(obj.getClass());
        if (idField != null) {
            Class<?> t = idField.getType();
            if (t == long.class || t == Long.class) {
                idField.set(obj, id);
            } else if (t == int.class || t == Integer.class) {
                idField.set(obj, (int) id);
            } else if (t == short.class || t == Short.class) {
                idField.set(obj, (short) id);
            } else if (t == String.class) {
                idField.set(obj, String.valueOf(id));
            }
        }
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == short.class || t == Short.class) {
            return c.getShort(i);
        } else if (t == byte.class || t == Byte.class) {
            return (byte) c.getInt(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        } else if (t == Date.class) {
            return new Date(c.getLong(i));
        }
        return c.getString(i);
    }

    /** The object's column values; with onlySet, only fields holding a non-default value. */
    private static ContentValues values(DataSupport obj, boolean onlySet) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : TableMapping.columns(obj.getClass())) {
                Object v = f.get(obj);
                String name = f.getName();
                if (onlySet && (v == null || (f.getType().isPrimitive() && isDefault(v)))) {
                    continue;
                }
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Boolean) {
                    values.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Date) {
                    values.put(name, ((Date) v).getTime());
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(name, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(name, ((Number) v).longValue());
                } else {
                    values.put(name, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static boolean isDefault(Object v) {
        if (v instanceof Boolean) {
            return !(Boolean) v;
        }
        return ((Number) v).doubleValue() == 0;
    }
}

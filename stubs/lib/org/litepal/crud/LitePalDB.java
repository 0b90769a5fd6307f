// Stand-in for LitePal (not served by Maven Central): the stand-in's own storage, not LitePal API.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One SQLite database, "litepal.db" in the app's databases, with one table per model class named
 * after the class: an "id" row key plus a column per stored field (String, numbers, boolean, Date).
 * Tables and missing columns are created on first use.
 */
public final class LitePalDB {

    private static SQLiteOpenHelper helper;
    private static Context context;
    private static final Set<Class<?>> checkedTables = new HashSet<>();

    private LitePalDB() {
    }

    static synchronized SQLiteDatabase db() {
        if (helper == null) {
            // The name and version are fixed here. LitePal reads them from assets/litepal.xml.
            helper = new SQLiteOpenHelper(application(), "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static synchronized void initialize(Context context) {
        LitePalDB.context = context.getApplicationContext();
    }

    /** The context given to LitePal.initialize, else the running application. */
    private static Context application() {
        if (context != null) {
            return context;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal: no application context", e);
        }
    }

    /** The model's table name, creating the table and any missing column first. */
    static synchronized String table(Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        // Missing columns are added the first time a class is used in this process. LitePal
        // instead changes its tables when the version in litepal.xml is raised.
        if (checkedTables.add(modelClass)) {
            SQLiteDatabase db = db();
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> existing = new HashSet<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
                }
            }
            for (Field field : fields(modelClass)) {
                if (!existing.contains(field.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + " "
                            + sqlType(field.getType()));
                }
            }
        }
        return table;
    }

    /** The stored fields: instance fields of supported types below LitePalSupport, except id and ignored ones. */
    static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                Column column = field.getAnnotation(Column.class);
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || (column != null && column.ignore()) || sqlType(field.getType()) == null
                        || field.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class
                || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    /** The model's field values; with skipDefaults, fields still at null, 0 or false are left out. */
    static ContentValues values(Object model, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                Object value = field.get(model);
                if (value instanceof Date) {
                    value = ((Date) value).getTime();
                } else if (value instanceof Boolean) {
                    value = (Boolean) value ? 1 : 0;
                }
                boolean isDefault = value == null
                        || (value instanceof Number && ((Number) value).doubleValue() == 0);
                if (skipDefaults && isDefault) {
                    continue;
                }
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Rows matching conditions (a where clause, then its arguments), as models. */
    public static <T> List<T> find(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        String table = table(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db().query(table, null, where(conditions), whereArgs(conditions),
                null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                T model = constructor.newInstance();
                for (Field field : fields(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(model, read(cursor, index, field.getType()));
                    }
                }
                setId(model, cursor.getLong(cursor.getColumnIndex("id")));
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }

    /** Row ids matching conditions. */
    static List<Long> ids(Class<?> modelClass, String[] conditions) {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = db().query(table(modelClass), new String[]{"id"}, where(conditions),
                whereArgs(conditions), null, null, null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }

    public static int delete(Class<?> modelClass, String[] conditions) {
        return db().delete(table(modelClass), where(conditions), whereArgs(conditions));
    }

    /** Records the row id on the model, and in its own id field if it has one. */
    static void setId(Object model, long id) {
        if (model instanceof LitePalSupport) {
            ((LitePalSupport) model).baseObjId = id;
        }
        for (Class<?> c = model.getClass(); c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equalsIgnoreCase("id") && !Modifier.isStatic(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        if (field.getType() == long.class || field.getType() == Long.class) {
                            field.set(model, id);
                        } else if (field.getType() == int.class || field.getType() == Integer.class) {
                            field.set(model, (int) id);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    return;
                }
            }
        }
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}

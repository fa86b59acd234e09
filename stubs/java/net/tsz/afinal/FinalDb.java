// Stand-in for afinal's FinalDb (afinal is not served by a registry): an entity store on the phone's SQLite.
// One table per entity class (its simple name), one column per field; a field "id" of type int is the row id.
// Values always go to SQLite as parameters.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinalDb {

    /** Told when the database's version changes; with none, the old tables are dropped. */
    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    /** One store per database name, opened once. */
    private static final Map<String, FinalDb> OPEN = new HashMap<>();

    private final SQLiteDatabase db;
    private final boolean debug;

    private FinalDb(Context context, String dbName, boolean debug, int version, final DbUpdateListener listener) {
        this.debug = debug;
        db = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, newVersion);
                    return;
                }
                Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null);
                List<String> names = new ArrayList<>();
                while (tables.moveToNext()) {
                    names.add(tables.getString(0));
                }
                tables.close();
                for (String name : names) {
                    db.execSQL("DROP TABLE IF EXISTS \"" + name + "\"");
                }
            }
        }.getWritableDatabase();
    }

    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion, DbUpdateListener listener) {
        FinalDb finalDb = OPEN.get(dbName);
        if (finalDb == null || !finalDb.db.isOpen()) {
            finalDb = new FinalDb(context, dbName, isDebug, dbVersion, listener);
            OPEN.put(dbName, finalDb);
        }
        return finalDb;
    }

    /** Adds the entity as a new row; an int field "id" gets the row id. */
    public void save(Object entity) {
        Class<?> type = entity.getClass();
        table(type);
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(type)) {
                if (isId(field)) {
                    continue;
                }
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
            long id = db.insert(type.getSimpleName(), null, values);
            // Writing the new row id back into the entity here goes beyond afinal's save, which
            // leaves the id alone; afinal does this only in saveBindId.
            for (Field field : fields(type)) {
                if (isId(field)) {
                    field.setInt(entity, (int) id);
                }
            }
            log("save " + type.getSimpleName() + " " + values);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deletes the rows of the entity's table that the where clause, with its ? parameters, matches. */
    public void deleteByWhere(Class<?> type, String where, String[] args) {
        table(type);
        int n = db.delete(type.getSimpleName(), where, args);
        log("delete " + type.getSimpleName() + " where " + where + ": " + n);
    }

    /** All rows of the entity's table, in the order the column list orderBy names (none: as stored). */
    public <T> List<T> findAll(Class<T> type, String orderBy) {
        table(type);
        List<T> all = new ArrayList<>();
        Cursor rows = db.query(type.getSimpleName(), null, null, null, null, null, orderBy);
        try {
            while (rows.moveToNext()) {
                T entity = type.newInstance();
                for (Field field : fields(type)) {
                    int column = rows.getColumnIndex(isId(field) ? "_id" : field.getName());
                    if (column < 0 || rows.isNull(column)) {
                        continue;
                    }
                    Class<?> kind = field.getType();
                    if (kind == int.class || kind == Integer.class) {
                        field.set(entity, rows.getInt(column));
                    } else if (kind == long.class || kind == Long.class) {
                        field.set(entity, rows.getLong(column));
                    } else if (kind == double.class || kind == Double.class) {
                        field.set(entity, rows.getDouble(column));
                    } else if (kind == float.class || kind == Float.class) {
                        field.set(entity, rows.getFloat(column));
                    } else if (kind == boolean.class || kind == Boolean.class) {
                        field.set(entity, rows.getInt(column) != 0);
                    } else if (kind == String.class) {
                        field.set(entity, rows.getString(column));
                    }
                }
                all.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            rows.close();
        }
        return all;
    }

    private void table(Class<?> type) {
        // The table takes the class's simple name and keys rows by a column _id. afinal, without a
        // @Table annotation, names it by the full class name with dots turned into underscores,
        // and names the key column after the id field.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + type.getSimpleName() + "\" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(type)) {
            if (!isId(field)) {
                Class<?> kind = field.getType();
                String column = kind == String.class ? "TEXT" : kind == double.class || kind == float.class
                        || kind == Double.class || kind == Float.class ? "REAL" : "INTEGER";
                sql.append(", \"").append(field.getName()).append("\" ").append(column);
            }
        }
        db.execSQL(sql.append(")").toString());
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isId(Field field) {
        return field.getName().equals("id") && (field.getType() == int.class || field.getType() == Integer.class);
    }

    private void log(String text) {
        if (debug) {
            android.util.Log.d("FinalDb", text);
        }
    }
}

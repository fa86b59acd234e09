/*
 * Maps annotated classes to SQLite tables by reflection, and offers inserts, deleting every row of
 * a table, and queries with at most one condition. getInstance hands out one store per database
 * name once init has set the application context. Each store keeps one SQLiteOpenHelper and a
 * per-class TableInfo whose ColumnInfo list pairs each field with a converter. Every public
 * operation opens the writable database and resolves its table through table(), which creates the
 * table on first use. It then builds SQL with quoted identifiers and bound values. Reads rebuild
 * entities through their no-argument constructor, and saves write an unset auto-increment id back
 * into the object.
 */
package com.syretec.didon.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syretec.didon.db.annotation.Column;
import com.syretec.didon.db.annotation.Table;
import com.syretec.didon.db.converter.BooleanColumnConverter;
import com.syretec.didon.db.converter.ColumnConverter;
import com.syretec.didon.db.sqlite.ColumnDbType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A small object store over SQLite. A class annotated with @Table keeps its @Column fields in
 * that table, which is created the first time the class is used. Every value goes to SQLite as
 * a bound parameter.
 */
public final class DbManagerImpl {
    /**
     * Name and version getInstance uses when its config is null.
     */
    private static final String DEFAULT_DB_NAME = "didon.db";
    private static final int DEFAULT_DB_VERSION = 1;

    /**
     * One store per database file name, touched only under the class lock of init and getInstance;
     * init empties it, so stores made before a later init are no longer handed out.
     */
    private static final Map<String, DbManagerImpl> INSTANCES = new HashMap<>();

    /**
     * The helper opens the file lazily, so nothing is created on disk until the first writableDb
     * call.
     */
    private final SQLiteOpenHelper helper;
    /**
     * Per-class table metadata, built once by reflection; it is touched only from table(), which
     * runs inside this store's synchronized methods.
     */
    private final Map<Class<?>, TableInfo> tables = new HashMap<>();
    /**
     * Names of tables already looked up or created in this database, so sqlite_master is queried
     * at most once per name per store.
     */
    private final Set<String> checkedTables = new HashSet<>();

    /**
     * Which database file to use; null in getInstance means "didon.db", version 1.
     */
    public static class DaoConfig {
        private final String dbName;
        private final int dbVersion;

        public DaoConfig(String dbName, int dbVersion) {
            this.dbName = dbName;
            this.dbVersion = dbVersion;
        }
    }

    private DbManagerImpl(Context context, String name, int version) {
        // Both callbacks do nothing: tables come from createIfMissing, and a higher version runs
        // no migration, so an existing table keeps the columns it was created with.
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created when their class is first used.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Application context shared by every store; null until init runs.
     */
    private static Context appContext;

    /** Sets the application the databases are opened with; the app calls it as it starts. */
    public static synchronized void init(Context context) {
        // Keeps the application context rather than the one passed, so a passed activity is not
        // held by the stores.
        appContext = context.getApplicationContext();
        // Drops stores opened earlier; the next getInstance makes new ones with this context.
        INSTANCES.clear();
    }

    /** The store for config (null: the app's default database). */
    public static synchronized DbManagerImpl getInstance(DaoConfig config) throws DbException {
        // The cache key is the name alone, so a second config with the same name but another
        // version gets the first store and its version.
        String name = config == null ? DEFAULT_DB_NAME : config.dbName;
        int version = config == null ? DEFAULT_DB_VERSION : config.dbVersion;
        DbManagerImpl manager = INSTANCES.get(name);
        if (manager == null) {
            // Throws, rather than opening with no context, when init has not run yet.
            if (appContext == null) {
                throw new DbException("the database " + name + " is opened before the app started");
            }
            manager = new DbManagerImpl(appContext, name, version);
            INSTANCES.put(name, manager);
        }
        return manager;
    }

    /**
     * Inserts entity, or every element of entity when it is a List (in one transaction). An int
     * or long id column holding 0 is filled with the row id the database gives.
     */
    public synchronized void save(Object entity) throws DbException {
        // A null entity does nothing, as does an empty list below.
        if (entity == null) {
            return;
        }
        SQLiteDatabase db = writableDb();
        // A List is one batch: null elements are skipped, and any exception from an insert skips
        // setTransactionSuccessful, so endTransaction rolls back every earlier row of the batch.
        if (entity instanceof List) {
            List<?> list = (List<?>) entity;
            if (list.isEmpty()) {
                return;
            }
            db.beginTransaction();
            try {
                for (Object item : list) {
                    if (item != null) {
                        insert(db, item);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } else {
            // A single object is inserted without an explicit transaction.
            insert(db, entity);
        }
    }

    /**
     * Deletes every row of the table of type.
     */
    public synchronized void delete(Class<?> type) throws DbException {
        SQLiteDatabase db = writableDb();
        // table() may create the table first, so deleting for a class never used before leaves an
        // empty table instead of failing.
        TableInfo table = table(db, type);
        try {
            // A null where clause removes every row; the deleted-row count is dropped.
            db.delete(quote(table.name), null, null);
        } catch (SQLException e) {
            throw new DbException("cannot delete from " + table.name, e);
        }
    }

    /**
     * A query on the table of type.
     */
    public <T> Selector<T> selector(Class<T> type) {
        // The selector holds no lock itself; the query runs under this store's lock when findFirst
        // or findAll calls find.
        return new Selector<>(this, type);
    }

    /**
     * A query on one table, with at most one condition "column op value".
     */
    public static final class Selector<T> {
        /**
         * Allowed comparison operators, in the upper-case, single-spaced form where() normalizes
         * to; op is spliced into the SQL text rather than bound, so only these can reach it.
         */
        private static final Set<String> OPERATORS = new HashSet<>();

        static {
            String[] ops = {"=", "!=", "<>", "<", "<=", ">", ">=", "LIKE", "NOT LIKE"};
            for (String op : ops) {
                OPERATORS.add(op);
            }
        }

        private final DbManagerImpl manager;
        private final Class<T> type;
        private String column;
        private String op;
        private Object value;

        private Selector(DbManagerImpl manager, Class<T> type) {
            this.manager = manager;
            this.type = type;
        }

        /**
         * Keeps the rows whose column compares to value with op: one of =, !=, <>, <, <=, >, >=,
         * like, not like.
         */
        public Selector<T> where(String column, String op, Object value) {
            // Example: " not   like " trims to "not   like", collapses to "not like" and becomes
            // "NOT LIKE", which passes; null becomes "" and is rejected. Locale.US keeps the
            // upper-casing of "like" independent of the device language.
            String normalized = op == null ? "" : op.trim().replaceAll("\\s+", " ").toUpperCase(Locale.US);
            if (!OPERATORS.contains(normalized)) {
                throw new IllegalArgumentException("unsupported operator: " + op);
            }
            // A second where replaces the first; the column is checked later in find, against the
            // @Column names.
            this.column = column;
            this.op = normalized;
            this.value = value;
            return this;
        }

        /**
         * The first row that matches, or null when none does.
         */
        public T findFirst() throws DbException {
            // Limit 1 puts LIMIT 1 in the SQL; with no ORDER BY, which matching row comes first is
            // up to SQLite.
            List<T> rows = manager.find(this, 1);
            return rows.isEmpty() ? null : rows.get(0);
        }

        /**
         * Every row that matches (every row of the table without a where), possibly none.
         */
        public List<T> findAll() throws DbException {
            // Limit 0 means no LIMIT clause at all.
            return manager.find(this, 0);
        }
    }

    /**
     * The rows the selector matches, at most limit of them (0: all).
     */
    private synchronized <T> List<T> find(Selector<T> selector, int limit) throws DbException {
        // Takes the writable database even for reads, so a first query also creates the file and
        // the table.
        SQLiteDatabase db = writableDb();
        TableInfo table = table(db, selector.type);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table.name));
        String[] args = null;
        if (selector.column != null) {
            // The name is matched against @Column names, not field names, and an unknown one
            // throws before any SQL runs, so only declared column names reach the query.
            ColumnInfo column = table.column(selector.column);
            if (column == null) {
                throw new DbException("no column " + selector.column + " in " + table.name);
            }
            sql.append(" WHERE ").append(quote(column.name)).append(' ');
            // A SQL comparison with NULL never matches, so a null value turns = into IS NULL and
            // != or <> into IS NOT NULL; the other operators have no null form and throw.
            if (selector.value == null) {
                if ("=".equals(selector.op)) {
                    sql.append("IS NULL");
                } else if ("!=".equals(selector.op) || "<>".equals(selector.op)) {
                    sql.append("IS NOT NULL");
                } else {
                    throw new DbException("cannot compare " + column.name + " " + selector.op + " null");
                }
            } else {
                // Example: where("age", ">", 5) runs SELECT * FROM "t" WHERE "age" > ? with the
                // text "5". The column's numeric affinity makes SQLite compare it as the number 5.
                sql.append(selector.op).append(" ?");
                args = new String[]{bindText(selector.value)};
            }
        }
        if (limit > 0) {
            // The limit is appended as a number, never bound.
            sql.append(" LIMIT ").append(limit);
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql.toString(), args);
            List<T> rows = new ArrayList<>();
            // Each row becomes a new entity through read; a failure there ends the loop with
            // DbException, and the finally still closes the cursor.
            while (cursor.moveToNext()) {
                rows.add(read(cursor, table, selector.type));
            }
            return rows;
        } catch (SQLException e) {
            throw new DbException("cannot query " + table.name, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * getWritableDatabase opens the file, creating it on first use, and the helper keeps it open
     * for later calls; an open failure surfaces as DbException.
     */
    private SQLiteDatabase writableDb() throws DbException {
        try {
            return helper.getWritableDatabase();
        } catch (SQLException e) {
            throw new DbException("cannot open the database", e);
        }
    }

    private void insert(SQLiteDatabase db, Object entity) throws DbException {
        TableInfo table = table(db, entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (ColumnInfo column : table.columns) {
                Object fieldValue = column.field.get(entity);
                // An auto-increment id holding null or 0 is left out of the values, so SQLite
                // assigns the next row id; any other id value is written as given.
                if (column.autoIncrement && (fieldValue == null || ((Number) fieldValue).longValue() == 0)) {
                    continue;
                }
                // The converter turns the field into a storable value; put rejects any type it
                // cannot bind.
                put(values, column.name, column.converter.fieldValue2DbValue(fieldValue));
            }
            // insertOrThrow raises SQLException on a failed insert, such as a duplicate primary
            // key, instead of returning -1; the catch below wraps it in DbException.
            long rowId = db.insertOrThrow(quote(table.name), null, values);
            ColumnInfo id = table.id;
            // Writes the row id back only when the id was unset, so a caller-chosen id stays.
            // Example: in a fresh table, the first object saved with id 0 gets 1. For an int field
            // the long row id is cast to int.
            if (id != null && id.autoIncrement) {
                Object current = id.field.get(entity);
                if (current == null || ((Number) current).longValue() == 0) {
                    Class<?> t = id.field.getType();
                    if (t == int.class || t == Integer.class) {
                        id.field.set(entity, (int) rowId);
                    } else {
                        id.field.set(entity, rowId);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // Both failures keep the original exception as cause.
            throw new DbException("cannot read " + entity.getClass().getName(), e);
        } catch (SQLException e) {
            throw new DbException("cannot insert into " + table.name, e);
        }
    }

    /**
     * Needs a no-argument constructor of any visibility; setAccessible lets a private one be used.
     */
    private static <T> T read(Cursor cursor, TableInfo table, Class<T> type) throws DbException {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (ColumnInfo column : table.columns) {
                int index = cursor.getColumnIndex(column.name);
                // A column the cursor lacks is skipped and the field keeps its default. This
                // happens, for example, for a field added after the table was created, since
                // existing tables are never altered.
                if (index < 0) {
                    continue;
                }
                Object value = column.converter.getFieldValue(cursor, index);
                // Field.set rejects null on a primitive field, so a SQL NULL leaves such a field
                // at its default, e.g. 0 or false.
                if (value == null && column.field.getType().isPrimitive()) {
                    continue;
                }
                column.field.set(entity, value);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException("cannot make a " + type.getName() + " from a row", e);
        }
    }

    /**
     * The table of type, created in the database if it is not there yet.
     */
    private TableInfo table(SQLiteDatabase db, Class<?> type) throws DbException {
        // Metadata is cached per class, but the created-table check is per table name, so two
        // classes with the same @Table name share one table, created from whichever was used
        // first.
        TableInfo table = tables.get(type);
        if (table == null) {
            table = new TableInfo(type);
            tables.put(type, table);
        }
        // Recorded only after createIfMissing succeeds, so a failed lookup or create is tried
        // again on the next call.
        if (!checkedTables.contains(table.name)) {
            createIfMissing(db, table);
            checkedTables.add(table.name);
        }
        return table;
    }

    private static void createIfMissing(SQLiteDatabase db, TableInfo table) throws DbException {
        Cursor cursor = null;
        try {
            // A table found by exact name in sqlite_master is used as it is, whatever its columns.
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table.name});
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                return;
            }
        } catch (SQLException e) {
            throw new DbException("cannot look up table " + table.name, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Columns follow the order of TableInfo.columns; each type comes from its converter's
        // ColumnDbType, and the int and long converters give INTEGER, the type SQLite requires for
        // AUTOINCREMENT.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
        for (int i = 0; i < table.columns.size(); i++) {
            ColumnInfo column = table.columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(column.name)).append(' ').append(column.converter.getColumnDbType());
            // Only isId columns get PRIMARY KEY; a String id, for instance, gets no AUTOINCREMENT
            // and is never filled in by insert.
            if (column.isId) {
                sql.append(" PRIMARY KEY");
                if (column.autoIncrement) {
                    sql.append(" AUTOINCREMENT");
                }
            }
        }
        sql.append(')');
        try {
            db.execSQL(sql.toString());
            // The @Table onCreated text runs right after this call creates the table, as one
            // statement through execSQL.
            if (table.onCreated.length() > 0) {
                db.execSQL(table.onCreated);
            }
        } catch (SQLException e) {
            throw new DbException("cannot create table " + table.name, e);
        }
    }

    /**
     * Text for a bound where value: Booleans become "1" or "0", everything else goes through
     * toString, e.g. 3.5 becomes "3.5". find handles a null value before it gets here.
     */
    private static String bindText(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return value.toString();
    }

    /**
     * Picks the ContentValues overload matching the converted value; null becomes SQL NULL, and
     * any other type, such as a Date, throws instead of being stored as text.
     */
    private static void put(ContentValues values, String key, Object value) throws DbException {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Short) {
            values.put(key, (Short) value);
        } else if (value instanceof Byte) {
            values.put(key, (Byte) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            throw new DbException("cannot store a " + value.getClass().getName() + " in column " + key);
        }
    }

    /**
     * Double-quotes an identifier and doubles any quote inside it, so a name like order becomes
     * "order" and my"col becomes "my""col".
     */
    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /**
     * The table of a class: its name and @Column fields (of the class and its superclasses).
     */
    private static final class TableInfo {
        final String name;
        final String onCreated;
        final List<ColumnInfo> columns = new ArrayList<>();
        ColumnInfo id;

        TableInfo(Class<?> type) throws DbException {
            Table annotation = type.getAnnotation(Table.class);
            if (annotation == null) {
                throw new DbException(type.getName() + " has no @Table");
            }
            name = annotation.name();
            onCreated = annotation.onCreated();
            // Walks from the class up to Object, so inherited @Column fields are columns too; a
            // subclass's fields come before its superclass's, both in columns and in CREATE TABLE.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    // Static fields are skipped even when annotated.
                    if (column == null || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    // Lets insert and read get and set private fields.
                    field.setAccessible(true);
                    ColumnInfo info = new ColumnInfo(column, field);
                    // If several fields are marked isId, the last one found is kept as id.
                    if (info.isId) {
                        id = info;
                    }
                    columns.add(info);
                }
            }
            if (columns.isEmpty()) {
                throw new DbException(type.getName() + " has no @Column field");
            }
        }

        ColumnInfo column(String columnName) {
            for (ColumnInfo column : columns) {
                if (column.name.equals(columnName)) {
                    return column;
                }
            }
            return null;
        }
    }

    private static final class ColumnInfo {
        final String name;
        final Field field;
        final boolean isId;
        final boolean autoIncrement;
        final ColumnConverter<Object> converter;

        /**
         * Only an int, Integer, long or Long id is auto-increment; a field type with no converter
         * makes the whole TableInfo fail.
         */
        ColumnInfo(Column column, Field field) throws DbException {
            this.name = column.name();
            this.field = field;
            this.isId = column.isId();
            Class<?> t = field.getType();
            this.autoIncrement = isId && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
            this.converter = converterFor(t);
            if (converter == null) {
                throw new DbException("no column type for field " + field.getName() + " (" + t.getName() + ")");
            }
        }
    }

    /**
     * boolean goes through BooleanColumnConverter, int, long and short types become INTEGER,
     * double and float become REAL, String becomes TEXT and byte[] becomes BLOB. Any other type,
     * including byte, char and enums, gets null.
     */
    @SuppressWarnings("unchecked")
    private static ColumnConverter<Object> converterFor(Class<?> t) {
        if (t == boolean.class || t == Boolean.class) {
            // The cast through a wildcard lets the converter be returned as
            // ColumnConverter<Object>.
            return (ColumnConverter<Object>) (ColumnConverter<?>) new BooleanColumnConverter();
        }
        if (t == int.class || t == Integer.class) {
            return new SimpleConverter(ColumnDbType.INTEGER) {
                @Override
                Object read(Cursor cursor, int index) {
                    return cursor.getInt(index);
                }
            };
        }
        if (t == long.class || t == Long.class) {
            return new SimpleConverter(ColumnDbType.INTEGER) {
                @Override
                Object read(Cursor cursor, int index) {
                    return cursor.getLong(index);
                }
            };
        }
        if (t == short.class || t == Short.class) {
            return new SimpleConverter(ColumnDbType.INTEGER) {
                @Override
                Object read(Cursor cursor, int index) {
                    return cursor.getShort(index);
                }
            };
        }
        if (t == double.class || t == Double.class) {
            return new SimpleConverter(ColumnDbType.REAL) {
                @Override
                Object read(Cursor cursor, int index) {
                    return cursor.getDouble(index);
                }
            };
        }
        if (t == float.class || t == Float.class) {
            return new SimpleConverter(ColumnDbType.REAL) {
                @Override
                Object read(Cursor cursor, int index) {
                    return cursor.getFloat(index);
                }
            };
        }
        if (t == String.class) {
            return new SimpleConverter(ColumnDbType.TEXT) {
                @Override
                Object read(Cursor cursor, int index) {
                    return cursor.getString(index);
                }
            };
        }
        if (t == byte[].class) {
            return new SimpleConverter(ColumnDbType.BLOB) {
                @Override
                Object read(Cursor cursor, int index) {
                    return cursor.getBlob(index);
                }
            };
        }
        return null;
    }

    /**
     * A column whose field value is stored as it is.
     */
    private abstract static class SimpleConverter implements ColumnConverter<Object> {
        private final ColumnDbType dbType;

        SimpleConverter(ColumnDbType dbType) {
            this.dbType = dbType;
        }

        /**
         * Subclasses read only non-null cells; getFieldValue checks for NULL first.
         */
        abstract Object read(Cursor cursor, int index);

        @Override
        public Object getFieldValue(Cursor cursor, int index) {
            // A SQL NULL yields null for every simple type, which read then leaves off primitive
            // fields.
            return cursor.isNull(index) ? null : read(cursor, index);
        }

        @Override
        public Object fieldValue2DbValue(Object fieldValue) {
            // Field values reach put unchanged, so their boxed type picks the ContentValues
            // overload.
            return fieldValue;
        }

        @Override
        public ColumnDbType getColumnDbType() {
            return dbType;
        }
    }
}

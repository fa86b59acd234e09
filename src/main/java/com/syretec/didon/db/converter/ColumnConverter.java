/*
 * Contract for moving one field type between a Cursor column, the value written to the database,
 * and the column's declared type.
 */
package com.syretec.didon.db.converter;

import android.database.Cursor;

import com.syretec.didon.db.sqlite.ColumnDbType;

public interface ColumnConverter<T> {
    public T getFieldValue(Cursor cursor, int index);

    public Object fieldValue2DbValue(T fieldValue);

    public ColumnDbType getColumnDbType();
}

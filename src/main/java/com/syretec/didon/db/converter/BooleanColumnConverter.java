/*
 * Converts a nullable Boolean to and from an SQLite INTEGER column, storing true as 1 and false as
 * 0.
 */
package com.syretec.didon.db.converter;

import android.database.Cursor;

import com.syretec.didon.db.sqlite.ColumnDbType;

public class BooleanColumnConverter implements ColumnConverter<Boolean> {
    @Override
    public Boolean getFieldValue(Cursor cursor, int index) {
        // Only the exact value 1 reads as true; any other non-null integer, such as 2 or -1, reads
        // as false, and SQL NULL stays null.
        return cursor.isNull(index) ? null : cursor.getInt(index) == 1;
    }

    @Override
    public Object fieldValue2DbValue(Boolean fieldValue) {
        return (fieldValue == null) ? null : (fieldValue ? 1 : 0);
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}

// Stand-in for the Getui SDK's com.igexin.push.core.c.l: keeps the push client's runtime values as
// numbered rows of the database a task runs against (the tasks n..an of this package write them).
package com.igexin.push.core.c;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.util.EncryptUtils;

import java.nio.charset.StandardCharsets;

public class l {
    private static final l INSTANCE = new l();

    private int saved;

    public static l a() {
        return INSTANCE;
    }

    static void access$12200(l owner, SQLiteDatabase db, int key, String value) {
        owner.put(db, key, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    static void access$12300(l owner, SQLiteDatabase db, int key, byte[] value) {
        owner.put(db, key, value);
    }

    static byte[] access$12400(l owner, String value) {
        return value == null ? null : EncryptUtils.getBytesEncrypted(value.getBytes(StandardCharsets.UTF_8));
    }

    /** Counts one more completed save of the client's values. */
    void h() {
        synchronized (this) {
            saved++;
        }
    }

    private void put(SQLiteDatabase db, int key, byte[] value) {
        db.execSQL("CREATE TABLE IF NOT EXISTS runtime (id INTEGER PRIMARY KEY, value BLOB)");
        db.execSQL("REPLACE INTO runtime (id, value) VALUES (?, ?)", new Object[]{key, value});
    }
}

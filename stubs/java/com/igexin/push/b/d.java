// Stand-in for the Getui SDK's com.igexin.push.b.d: a database task; the SDK sets the database it
// runs against in d, then runs a().
package com.igexin.push.b;

import android.database.sqlite.SQLiteDatabase;

public abstract class d {
    protected SQLiteDatabase d;

    public abstract void a();

    /** Runs the task against the database. */
    public void run(SQLiteDatabase database) {
        d = database;
        a();
    }
}

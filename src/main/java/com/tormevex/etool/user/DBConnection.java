/*
 * Opens the app's internal database under the name and version set in DbSupport, and on first
 * creation builds a single footprint table keyed by fid.
 */
package com.tormevex.etool.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBConnection extends SQLiteOpenHelper {

    public DBConnection(Context context) {
        super(context, DbSupport.SYSTEM_DATABASE_NAME, null, DbSupport.SYSTEM_DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // fid is the sole primary key, so inserting a second row with the same fid fails.
        String sql = "create table footprint(fid integer,type int,content text" +
                ", time bigint,title varchar(500),primary key(fid));";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}

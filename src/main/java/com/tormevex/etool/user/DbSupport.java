/*
 * Builds DbContext objects over the app-private database managed by DBConnection, over a default
 * file on external storage, or over any path the caller gives. The default path is fixed when the
 * object is built, and setDbPath can replace it before getDefaultDB runs.
 */
package com.tormevex.etool.user;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tormevex.etool.AppContextHolder;

public class DbSupport {

    public static final int SYSTEM_DATABASE_VERSION = 1;
    public static final String DB_PATH = "/security/db/data.db";
    public static final String SYSTEM_DATABASE_NAME = "tata.db";

    /**
     * External storage root followed by DB_PATH, e.g. root + "/security/db/data.db".
     */
    private String dbPath = Environment.getExternalStorageDirectory() + DB_PATH;
    private DBConnection dbConnection;

    public DbSupport() {
        dbConnection = new DBConnection(AppContextHolder.getContext());
    }

    public DbContext getSystemDbContext() {
        return new DbContext(dbConnection.getWritableDatabase());
    }

    public DbContext getDefaultDbContext() {
        return new DbContext(getDefaultDB());
    }

    public DbContext getDbContext(String dbPath) {
        return new DbContext(getDB(dbPath));
    }

    public SQLiteDatabase getDefaultDB() {
        return getDB(dbPath);
    }

    public SQLiteDatabase getDB(String dbPath) {
        // Opens read-write without the create flag, so the file must already exist at that path.
        return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public String getDbPath() {
        return dbPath;
    }

    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }
}

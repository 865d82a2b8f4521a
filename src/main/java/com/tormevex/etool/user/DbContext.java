/*
 * Wraps one open SQLiteDatabase and runs raw SQL on it, returning rows as string arrays or a
 * single string. Both query methods and executeSQL close the database when they finish, so each
 * DbContext serves one such call. After that, isOpen is false, queries return an empty list or an
 * empty string, and statements are skipped. execSQL leaves the database open, so it can be called
 * several times before a closing call.
 */
package com.tormevex.etool.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DbContext {

    private SQLiteDatabase db;

    public DbContext(SQLiteDatabase db) {
        this.db = db;
    }

    public List<String[]> queryList(String sql, String[] paramValues) {
        List<String[]> list = new ArrayList<String[]>();
        if (db.isOpen()) {
            Cursor c = db.rawQuery(sql, paramValues);
            int columnLen = c.getColumnCount();
            while (c.moveToNext()) {
                String[] r = new String[columnLen];
                for (int i = 0; i < columnLen; i++) {
                    // Every column is read with getString, so numbers come back as text and SQL
                    // NULL comes back as null.
                    r[i] = c.getString(i);
                }
                list.add(r);
            }
            c.close();
            db.close();
        }
        return list;
    }

    public String queryUnique(String sql, String[] paramValues) {
        String result = "";
        if (db.isOpen()) {
            Cursor c = db.rawQuery(sql, paramValues);
            while (c.moveToNext()) {
                // Only the first column of the first row is kept; with no rows the result stays
                // the empty string.
                result = c.getString(0);
                break;
            }

            c.close();
            db.close();
        }
        return result;
    }

    public void execSQL(String sql) {
        if (db.isOpen()) {
            db.execSQL(sql);
        }
    }

    public void executeSQL(String sql, String[] parms) {
        if (db.isOpen()) {
            db.execSQL(sql, parms);
            db.close();
        }
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public void setDb(SQLiteDatabase db) {
        this.db = db;
    }
}

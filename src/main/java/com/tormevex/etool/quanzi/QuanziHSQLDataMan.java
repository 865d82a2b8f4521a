/*
 * Keeps posts in a quanzimsg table keyed by post id and page key, with the whole post stored as
 * Gson JSON. The singleton getter creates the table when probing it throws. saveMsgs upserts each
 * post, and listQuanziMsg pages through one key's posts by descending id.
 */
package com.tormevex.etool.quanzi;

import com.google.gson.Gson;
import com.tormevex.etool.AppServices;
import com.tormevex.etool.user.DbSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts kept on this device, under the key of the page they were pulled for, newest (highest id)
 * first; a post saved again under the same key replaces its copy.
 */
public class QuanziHSQLDataMan extends DbSupport {

    private static QuanziHSQLDataMan dbDataManager;

    private QuanziHSQLDataMan() {
    }

    public synchronized static QuanziHSQLDataMan getDbDataManager() {
        if (dbDataManager == null) {
            dbDataManager = new QuanziHSQLDataMan();
            dbDataManager.checkTable();
        }
        return dbDataManager;
    }

    private void checkTable() {
        try {
            getSystemDbContext().queryList("select * from quanzimsg limit 1", new String[]{});
        } catch (Exception e) {
            // The two-column primary key lets the same post be kept once under each of several
            // page keys.
            getSystemDbContext().execSQL("create table quanzimsg(id bigint, qkey varchar(200), content text, primary key(id, qkey));");
        }
    }

    public List<QuanziMsg> listQuanziMsg(String key, int from, int len) {
        // Paging is limit len offset from: with from 20 and len 10, the 21st to 30th newest posts
        // come back.
        List<String[]> rows = getSystemDbContext().queryList("select content from quanzimsg where qkey=? order by id desc limit ? offset ?",
                new String[]{key, String.valueOf(len), String.valueOf(from)});
        Gson gson = AppServices.getInstance().getGson();
        List<QuanziMsg> msgs = new ArrayList<QuanziMsg>();
        for (String[] row : rows) {
            msgs.add(gson.fromJson(row[0], QuanziMsg.class));
        }
        return msgs;
    }

    public void saveMsgs(List<QuanziMsg> msgs, String key) {
        Gson gson = AppServices.getInstance().getGson();
        for (QuanziMsg msg : msgs) {
            // insert or replace makes a post saved again overwrite its old JSON under the same
            // key.
            getSystemDbContext().executeSQL("insert or replace into quanzimsg(id,qkey,content) values(?,?,?)",
                    new String[]{String.valueOf(msg.getId()), key, gson.toJson(msg)});
        }
    }
}

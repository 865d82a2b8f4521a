/*
 * Stores each user's messages in a msg table. The whole Msg goes in content as Gson JSON, beside
 * openId, createTime and a readed flag kept outside the JSON. The singleton getter makes sure the
 * table exists before first use. saveMsgs only adds ids not yet stored, and listMsgs rebuilds
 * messages from the JSON and overlays the column's flag. markReaded and getUnReadedMsgNum work on
 * that column.
 */
package com.tormevex.etool.msg;

import com.google.gson.Gson;
import com.tormevex.etool.AppServices;
import com.tormevex.etool.user.DbSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages received for each user (as JSON, like the footprints), with their read flag.
 */
public class MsgSQLDataMan extends DbSupport {

    private static MsgSQLDataMan dbDataManager;

    private MsgSQLDataMan() {
    }

    public static synchronized MsgSQLDataMan getDbDataManager() {
        if (dbDataManager == null) {
            dbDataManager = new MsgSQLDataMan();
            dbDataManager.checkMsg();
        }
        return dbDataManager;
    }

    /** Creates the table when a probe of it fails, like UserSQLDataMan. */
    private void checkMsg() {
        try {
            // Any exception from the probe is taken to mean the table is missing.
            getSystemDbContext().queryList("select * from msg limit 1", new String[]{});
        } catch (Exception e) {
            getSystemDbContext().execSQL("create table msg(id bigint primary key, openId varchar(200), content text,"
                    + " createTime bigint, readed int)");
        }
    }

    /** Stores the messages not yet kept; one kept before keeps its read flag. */
    public void saveMsgs(String openId, List<Msg> msgs) {
        Gson gson = AppServices.getInstance().getGson();
        for (Msg m : msgs) {
            // insert or ignore skips an id already stored, so a message fetched again keeps readed
            // 1 and its old content.
            getSystemDbContext().executeSQL("insert or ignore into msg(id,openId,content,createTime,readed) values(?,?,?,?,0)",
                    new String[]{String.valueOf(m.getId()), openId, gson.toJson(m), String.valueOf(m.getCreateTime())});
        }
    }

    public List<Msg> listMsgs(String openId) {
        Gson gson = AppServices.getInstance().getGson();
        List<Msg> msgs = new ArrayList<Msg>();
        for (String[] r : getSystemDbContext().queryList("select content,readed from msg where openId = ? order by createTime desc",
                new String[]{openId})) {
            Msg m = gson.fromJson(r[0], Msg.class);
            // The stored JSON holds the flag from the time of saving, so the column's current
            // value replaces it.
            m.setReaded(Integer.parseInt(r[1]));
            msgs.add(m);
        }
        return msgs;
    }

    public int getUnReadedMsgNum(String openId) {
        // count(*) always yields one row, with 0 when the user has no unread messages.
        return Integer.parseInt(getSystemDbContext().queryUnique("select count(*) from msg where openId = ? and readed = 0",
                new String[]{openId}));
    }

    public void markReaded(Long id) {
        getSystemDbContext().executeSQL("update msg set readed = 1 where id = ?", new String[]{String.valueOf(id)});
    }
}

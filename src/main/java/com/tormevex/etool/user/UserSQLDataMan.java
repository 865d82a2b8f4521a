/*
 * Keeps browsing footprints in a SQLite table named footprint, storing each record whole as Gson
 * JSON in the content column next to its type, time and title. A single lazily built instance
 * creates the table on first use through checkTable, so every later method can assume the table
 * exists. Saving assigns the next fid inside the insert itself. Listing reads pages newest first
 * and rebuilds each record from its JSON alone, skipping rows that fail to parse.
 */
package com.tormevex.etool.user;

import android.util.Log;

import com.google.gson.Gson;
import com.tormevex.etool.AppServices;

import java.util.ArrayList;
import java.util.List;

public class UserSQLDataMan extends DbSupport {

    private UserSQLDataMan(){
    }

    private static UserSQLDataMan dbDataManager;
    /**
     * The first call builds the instance and runs checkTable once; later calls return that same
     * instance without touching the database.
     */
    public static UserSQLDataMan getDbDataManager(){
        if (dbDataManager == null){
            dbDataManager = new UserSQLDataMan();
            dbDataManager.checkTable();
        }
        return dbDataManager;
    }


    /**
     * Probes with a one-row select; any exception from the probe, not only a missing table, leads
     * to the create statement.
     */
    public void checkTable(){

        try{
            getSystemDbContext().queryList("select * from footprint limit 1", new String[] {});
        }catch(Exception e){
            getSystemDbContext().execSQL("create table footprint(" +
                    "fid integer," +
                    "type int," +
                    "content text, " +
                    "time bigint," +
                    "title varchar(500)," +
                    "primary key(fid)" +
                    ");");

        }
    }


    public void saveFootPrint(FootPrint footPrint){
        // the next fid is computed here, as it is for a table made before fid was a rowid alias
        String content = AppServices.getInstance().getGson().toJson(footPrint);
        getSystemDbContext().executeSQL("insert into footprint(fid,type,content,time,title) select ifnull(max(fid),0)+1,?,?,?,? from footprint",
                new String[]{String.valueOf(footPrint.getType()), content, String.valueOf(footPrint.getTime()), footPrint.getTitle()});
    }

    /**
     * Rows whose JSON fails to parse are logged and dropped, so a page can hold fewer than len
     * entries.
     */
    public List<FootPrint> listFootPrint(int from,int len){
        // Offset from and count len are concatenated straight into the SQL, newest first by fid; for
        // example from=20, len=10 gives rows 21 to 30.
        List<String[]> ls = getSystemDbContext().queryList("select fid,time,title,content from footprint order by fid desc limit "+from+","+len,new String[]{});
        List<FootPrint> fps = new ArrayList<FootPrint>();


        for(String[] row : ls){
            try {
                fps.add(getFootPrint(row));
            }catch(Exception e){
                Log.w("usersql",e);
            }
        }

        return fps;
    }

    /**
     * Only column 3, the JSON content, is read; fid, time and title from the select are not copied
     * in, so the record holds only what its JSON held. Parse errors reach the caller.
     */
    public FootPrint getFootPrint(String[] row){
        String json = row[3];
        Gson gson = AppServices.getInstance().getGson();
        return gson.fromJson(json, FootPrint.class);
    }


    public void deleteFootPrint(Long fid){
        getSystemDbContext().executeSQL("delete from footprint  where fid = ?",new String[]{String.valueOf(fid)});
    }




    /**
     * Returns 0 when the query gives no rows or the first cell is not a parsable integer.
     */
    public int listFootPrintSize(){

        List<String[]> ls = getSystemDbContext().queryList("select count(*) from footprint ", new String[]{});
        int count = 0;

        if (ls != null && ls.size() > 0) {
            try {
                count = Integer.parseInt(ls.get(0)[0]);
            } catch (NumberFormatException e) {

            }
        }

        return count;
    }

}

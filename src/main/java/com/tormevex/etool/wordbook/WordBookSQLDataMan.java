package com.tormevex.etool.wordbook;

import com.tormevex.etool.user.DbSupport;
import com.tormevex.etool.user.FootPrintFactory;
import com.tormevex.etool.user.UserSQLDataMan;

import java.util.ArrayList;
import java.util.List;

/**
 * The word book: words with their meaning, newest first, in the app database.
 */
public class WordBookSQLDataMan extends DbSupport {

    private static WordBookSQLDataMan dbDataManager;

    private WordBookSQLDataMan() {
    }

    public static synchronized WordBookSQLDataMan getDbDataManager() {
        if (dbDataManager == null) {
            dbDataManager = new WordBookSQLDataMan();
            // The table is checked once, when the single instance is first made.
            dbDataManager.checkWordBook();
        }
        return dbDataManager;
    }

    /** Creates the table when a probe of it fails, like UserSQLDataMan. */
    private void checkWordBook() {
        try {
            // Any exception from this probe is taken to mean the table is missing.
            getSystemDbContext().queryList("select * from wordbook limit 1", new String[]{});
        } catch (Exception e) {
            // word is the primary key, so each word is kept once.
            getSystemDbContext().execSQL("create table wordbook(word varchar(200) primary key, meaning text, time bigint)");
        }
    }

    /** Keeps the word (a word saved again moves to the top) and records a save-word footprint. */
    public void saveWord(String word, String desc) {
        // insert or replace on the key swaps the old row for one with the current time, which puts
        // the word first.
        getSystemDbContext().executeSQL("insert or replace into wordbook(word,meaning,time) values(?,?,?)",
                new String[]{word, desc, String.valueOf(System.currentTimeMillis())});
        // Every save, including a repeated one, records a footprint.
        UserSQLDataMan.getDbDataManager().saveFootPrint(FootPrintFactory.createSaveWordFootPrint(word, desc));
    }

    public List<Word> listWords() {
        List<Word> words = new ArrayList<Word>();
        // rowid breaks ties of equal time, putting the later inserted row first.
        for (String[] row : getSystemDbContext().queryList("select word,meaning from wordbook order by time desc, rowid desc", new String[]{})) {
            // Column 0 is the word and column 1 the meaning, as selected.
            words.add(new Word(row[0], row[1]));
        }
        return words;
    }

    public void deleteWord(String word) {
        getSystemDbContext().executeSQL("delete from wordbook where word = ?", new String[]{word});
    }

    public int listWordSize() {
        // count(*) always gives one row, so an empty book reads 0.
        return Integer.parseInt(getSystemDbContext().queryUnique("select count(*) from wordbook", new String[]{}));
    }
}

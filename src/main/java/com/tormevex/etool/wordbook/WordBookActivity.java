/*
 * Word book screen on ListScreenActivity: each row shows a saved word and its meaning, read newest
 * first from WordBookSQLDataMan. A tap plays the word's voice through AudioMgr, and a long press
 * asks before deleting. Loading never goes to the network: load hands the same database list
 * straight to the listener.
 */
package com.tormevex.etool.wordbook;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tormevex.etool.ListScreenActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.DialogUtil;

import java.util.List;

/**
 * The word book: a tap plays the word's voice, a long press deletes the word.
 */
public class WordBookActivity extends ListScreenActivity<Word> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views take the first list positions, so the header count is subtracted to
                // get the adapter index; with one header, position 3 is adapter item 2.
                confirmDelete(adapter.getItem(position - listView.getHeaderViewsCount()));
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    private void confirmDelete(final Word word) {
        // The dialog's message is the word itself; only its confirm button gets a listener that
        // deletes.
        DialogUtil.showConfirmDialog("删除单词", word.getWord(), "删除", "取消", this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The row is deleted from the table, removed from the adapter, and then the list
                // is rebuilt from a fresh query, so the screen matches what is stored.
                WordBookSQLDataMan db = WordBookSQLDataMan.getDbDataManager();
                db.deleteWord(word.getWord());
                adapter.remove(word);
                showItems(db.listWords());
            }
        });
    }

    @Override
    protected List<Word> loadCache() {
        return WordBookSQLDataMan.getDbDataManager().listWords();
    }

    @Override
    protected void load(HttpModuleHandleListener listener) {
        // The result comes back at once, on the calling thread, with a null tag.
        listener.onComplete(null, loadCache());
    }

    @Override
    protected void onItemClick(Word item) {
        AudioMgr.playWord(this, item.getWord());
    }

    @Override
    protected String rowTitle(Word item) {
        return item.getWord();
    }

    @Override
    protected String rowSubtitle(Word item) {
        return item.getMeaning();
    }
}

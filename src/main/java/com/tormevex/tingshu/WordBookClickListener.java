/*
 * Click handler that opens the word book screen through WordBookForwardHelper, started from the
 * settings list activity it was built with.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.wordbook.WordBookForwardHelper;

/**
 * Opens the word book.
 */
class WordBookClickListener implements View.OnClickListener {

    final SettingListActivity activity;

    WordBookClickListener(SettingListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        WordBookForwardHelper.toWordBookActivity(activity);
    }
}

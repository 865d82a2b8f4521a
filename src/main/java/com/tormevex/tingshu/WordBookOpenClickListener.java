/*
 * Click handler that opens the word book screen through WordBookForwardHelper from the settings
 * fragment's host activity.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.wordbook.WordBookForwardHelper;

class WordBookOpenClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    WordBookOpenClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        WordBookForwardHelper.toWordBookActivity(fragment.getActivity());
    }
}

/*
 * Click handler that opens the radio query screen through ListenForwardHelper from the index
 * fragment's host activity.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.listen.ListenForwardHelper;

class IndexRadioClickListener implements View.OnClickListener {
    final IndexFragment fragment;

    IndexRadioClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        ListenForwardHelper.toListenRadioQuery(fragment.getActivity());
    }
}

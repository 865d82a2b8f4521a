/*
 * Opens the article behind a tapped row of the index list, taken from the fragment's adapter by
 * position.
 */
package com.tormevex.tingshu;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.etool.etata.TataActicle;

class IndexItemClickListener implements AdapterView.OnItemClickListener {
    final IndexFragment fragment;

    IndexItemClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        TataActicle acticle = fragment.adapter.getItem(position);
        // Positions for which the adapter returns null are ignored.
        if (acticle != null)
            fragment.openActicle(acticle);
    }
}

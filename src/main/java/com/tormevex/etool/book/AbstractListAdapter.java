package com.tormevex.etool.book;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Base of the list adapters: the subclass draws the rows itself in getView.
 */
public abstract class AbstractListAdapter<T> extends ArrayAdapter<T> {

    public AbstractListAdapter(Context context, List<T> objects) {
        // No layout id is given, so every subclass must override getView.
        super(context, 0, objects);
    }
}

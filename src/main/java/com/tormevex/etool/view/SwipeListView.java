package com.tormevex.etool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tormevex.etool.book.DensityUtil;

/**
 * A ListView whose rows are wider than the list by getRightViewWidth(): a row swiped left
 * scrolls to show its right part (the adapter's item_right), swiped right it hides it again;
 * only one row shows it at a time, and a swipe is no tap.
 */
public class SwipeListView extends ListView {

    private final int rightViewWidth;
    private float downX;
    private float downY;
    private View touched;
    private View shown;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 80 dp in pixels, for example 240 px at density 3.
        rightViewWidth = DensityUtil.dip2px(context, 80);
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // The adapter position minus the first visible one gives the child index. Outside any
            // row, getChildAt returns null and the up is ignored.
            touched = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
        } else if (ev.getAction() == MotionEvent.ACTION_UP && touched != null) {
            float dx = ev.getX() - downX;
            // A swipe must pass a quarter of the right part and be more sideways than vertical; at
            // 240 px it needs over 60 px.
            if (Math.abs(dx) > rightViewWidth / 4 && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                // Only one row stays open, so the open one closes first.
                if (shown != null) {
                    shown.scrollTo(0, 0);
                }
                // A right swipe leaves no row open.
                shown = dx < 0 ? touched : null;
                touched.scrollTo(dx < 0 ? rightViewWidth : 0, 0);
                // The up becomes a cancel, so the list does not read the swipe as a tap on the
                // row.
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(ev);
    }
}

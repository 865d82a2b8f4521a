/*
 * Checks EListView's load-more footer. A tap calls onLoadMore once until stopLoadMore re-arms it,
 * and turning pull loading off hides the footer text and ignores taps.
 */
package com.tormevex.etool.ui.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormevex.etool.AppTestBase;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class EListViewTest extends AppTestBase {

    /**
     * Counts the onLoadMore calls and is read after each footer tap.
     */
    private int loads;

    @Test
    public void footerLoadsMoreOnceUntilStoppedAndHidesWhenPullLoadIsOff() {
        EListView list = new EListView(app);
        list.addHeaderView(new TextView(app));
        list.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        list.setXListViewListener(new EListView.ListLoadListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.setPullRefreshEnable(false);
        list.setPullLoadEnable(true);
        // its own header first, then the caller's: the first item is row 2
        assertEquals("a", list.getAdapter().getItem(2));

        // The footer is the last adapter position, and its first child holds the status text.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
        TextView footerText = (TextView) footer.getChildAt(0);
        // The second tap comes while a load is running, so only one load is counted.
        footer.performClick();
        footer.performClick();
        assertEquals(1, loads);
        assertEquals("正在加载...", footerText.getText().toString());

        list.stopLoadMore();
        assertEquals("查看更多", footerText.getText().toString());
        footer.performClick();
        assertEquals(2, loads);

        // After stopLoading, switching pull loading off hides the text, and the next tap loads
        // nothing, so the count stays at 2.
        list.stopLoading();
        list.setPullLoadEnable(false);
        assertEquals(View.GONE, footerText.getVisibility());
        footer.performClick();
        assertEquals(2, loads);
    }
}

/*
 * Comments come only from the network, through QuanziDataMan with the three extras. With no cache,
 * the empty text shows until the first answer. Each row's title is the comment text, and its
 * subtitle is the author, type and target id. Both tap paths look up the listener by the comment's
 * type and do nothing when none is registered.
 */
package com.tormevex.etool.comment;

import android.view.View;

import com.tormevex.etool.ListScreenActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.quanzi.QuanziDataMan;

import java.util.List;

/**
 * List screen of comments (extras "types", "userId", "replies"). A tap hands the comment to the
 * listener registered for its type; a tap on its second line, which names its target, hands the
 * target over.
 */
public class CommentListActivity extends ListScreenActivity<Comment> {

    @Override
    protected List<Comment> loadCache() {
        return null;
    }

    @Override
    protected void load(HttpModuleHandleListener listener) {
        QuanziDataMan.getDataMan().listComments(getIntent().getStringExtra("types"),
                getIntent().getStringExtra("userId"), getIntent().getBooleanExtra("replies", false), listener);
    }

    @Override
    protected void onItemClick(Comment item) {
        CommentClickListener listener = CommentOpenRegistry.getInstance().get(item.getType());
        if (listener != null) {
            listener.onCommentClick(item);
        }
    }

    @Override
    protected void bindRow(View row, final Comment item) {
        super.bindRow(row, item);
        // This listener is set on every bind, so a recycled row's subtitle always opens the target
        // of the item it now shows.
        row.findViewById(R.id.subtitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentClickListener listener = CommentOpenRegistry.getInstance().get(item.getType());
                if (listener != null) {
                    listener.onTargetClick(item.getType(), targetId(item));
                }
            }
        });
    }

    private static Long targetId(Comment item) {
        try {
            // A null or non-numeric target id such as "12a" makes Long.valueOf throw, and the
            // listener then gets null.
            return Long.valueOf(item.getTargetId());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected String rowTitle(Comment item) {
        return item.getContent();
    }

    @Override
    protected String rowSubtitle(Comment item) {
        return item.getUserName() + " · " + item.getType() + " " + item.getTargetId();
    }
}

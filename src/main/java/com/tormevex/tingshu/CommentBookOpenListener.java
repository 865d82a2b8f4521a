/*
 * Turns comment clicks into opening a book detail screen, and treats each comment's target id as a
 * numeric book id.
 */
package com.tormevex.tingshu;

import com.tormevex.etool.book.BookDetailActivity;
import com.tormevex.etool.comment.CommentClickListener;
import com.tormevex.etool.listen.Comment;

class CommentBookOpenListener implements CommentClickListener {
    final SettingsFragment fragment;

    CommentBookOpenListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The type argument is not checked, so every target is opened as a book.
     */
    public void onTargetClick(String type, Long typeId) {
        try {
            BookDetailActivity.openBookDetail(typeId, fragment.getActivity());
        } catch (NumberFormatException e) {
        }
    }

    public void onCommentClick(Comment data) {
        try {
            // A target id of "42" opens book 42. A null or non-numeric id throws
            // NumberFormatException, which is caught, so nothing opens.
            Long id = Long.parseLong(data.getTargetId());
            BookDetailActivity.openBookDetail(id, fragment.getActivity());
        } catch (NumberFormatException e) {
        }
    }
}

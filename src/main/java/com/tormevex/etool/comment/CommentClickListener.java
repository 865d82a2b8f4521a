package com.tormevex.etool.comment;

import com.tormevex.etool.listen.Comment;

/**
 * Opens what a comment of one type is about; registered in CommentOpenRegistry.
 */
public interface CommentClickListener {

    /**
     * typeId is null when the comment's target id isn't a number.
     */
    void onTargetClick(String type, Long typeId);

    void onCommentClick(Comment comment);
}

package com.tormevex.etool.quanzi;

/**
 * The current like count of one post.
 */
public class QuanziMsgUp {

    /**
     * The post's id, matched against QuanziMsg ids.
     */
    private Long msgId;
    private int upCount;

    public Long getMsgId() {
        return msgId;
    }

    public int getUpCount() {
        return upCount;
    }
}

package com.tormevex.etool.settings;

/**
 * One of the user's feedbacks and the reply to it.
 */
public class FeedReply {

    /**
     * The text of the feedback the user sent; reply holds the answer to it.
     */
    private String content;
    private String reply;

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }
}

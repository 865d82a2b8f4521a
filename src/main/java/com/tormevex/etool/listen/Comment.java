package com.tormevex.etool.listen;

/**
 * One user comment on an item; targetId names the item it is about.
 */
public class Comment {

    private Long id;
    private String type;
    /**
     * A String, while item ids are Long, so matching a comment to an item compares text.
     */
    private String targetId;
    private String content;
    private String userName;
    private long createTime;

    public String getTargetId() {
        return targetId;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }
}

package com.tormevex.etool.msg;

/**
 * A message to the user (a reply, a comment, a new friend...); readed is 1 once it has been opened.
 */
public class Msg {

    private Long id;
    private String type;
    private String title;
    private String content;
    private String targetId;
    private Long createTime;
    /**
     * 0 while unread. MsgSQLDataMan keeps this flag in its own column and sets it on each copy it
     * lists.
     */
    private int readed;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }
}

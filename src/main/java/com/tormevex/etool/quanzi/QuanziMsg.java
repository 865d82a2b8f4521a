package com.tormevex.etool.quanzi;

/**
 * One post of a person's page, with its writer and its like count.
 */
public class QuanziMsg {

    private Long id;
    private String userName;
    private String userPhotoUrl;
    private String content;
    private long createTime;
    /**
     * Set again by QuanziMsgAdapter.refreshMsgUps, so the shown count can be newer than the stored
     * copy.
     */
    private int upCount;

    public Long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public String getContent() {
        return content;
    }

    public int getUpCount() {
        return upCount;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }
}

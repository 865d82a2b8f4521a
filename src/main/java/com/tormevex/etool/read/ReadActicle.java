/*
 * Serializable so that ReadBrowserActivity can take a whole article as an Intent extra, and stored
 * as Gson JSON in ReadDataMan's saved list. isFavor is an int flag that the browser flips between
 * 0 and 1. Only 1 counts as a favourite in listFavors, and the flag is kept as part of the stored
 * JSON.
 */
package com.tormevex.etool.read;

import java.io.Serializable;

/**
 * One bilingual reading article; isFavor 1 marks a favourite kept by ReadDataMan.save.
 */
public class ReadActicle implements Serializable {

    private Long id;
    private String title;
    private String subtitle;
    private String imgUrl;
    private String content;
    private String channelLabel;
    private long createTime;
    private int isFavor;
    private String day;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getChannelLabel() {
        return channelLabel;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }
}

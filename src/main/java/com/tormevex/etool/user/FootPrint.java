/*
 * Holds one timeline entry. The type code picks both the verb in toTitleStr and what isActicleType
 * and isRadioType report.
 */
package com.tormevex.etool.user;

/**
 * One entry of the user's timeline; FootPrintFactory gives the type codes.
 */
public class FootPrint {

    /**
     * Codes 0 to 5, as spelled out in toTitleStr; other values get no verb.
     */
    private int type;
    /**
     * Boxed, so an entry that refers to no object can hold null.
     */
    private Long objId;
    private String imgUrl;
    /**
     * Passed as is; DateFormatter can turn such millisecond values into text.
     */
    private long time;
    private String title;
    private String desc;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getObjId() {
        return objId;
    }

    public void setObjId(Long objId) {
        this.objId = objId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Listen, saved listen and downloaded listen.
     */
    public boolean isActicleType() {
        // An inclusive range over codes 0, 1 and 2; code 3 and above are not articles.
        return type >= 0 && type <= 2;
    }

    public boolean isRadioType() {
        return type == 5;
    }

    public String toTitleStr() {
        String action;
        // An unknown type gives an empty verb. Type 9 with the title "cat" then yields " cat",
        // with a leading space.
        switch (type) {
            case 0:
                action = "收听了";
                break;
            case 1:
                action = "收藏了";
                break;
            case 2:
                action = "下载了";
                break;
            case 3:
                action = "查询了";
                break;
            case 4:
                action = "收藏单词";
                break;
            case 5:
                action = "收听电台";
                break;
            default:
                action = "";
        }
        // A null title still leaves the space, so type 0 with no title gives "收听了 ".
        return action + " " + (title == null ? "" : title);
    }

    public String toDesc() {
        // A null desc gives an empty string, so callers need no null check.
        return desc == null ? "" : desc;
    }
}

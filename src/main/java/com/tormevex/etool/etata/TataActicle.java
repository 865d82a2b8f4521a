/*
 * A Serializable item that screens pass to each other as an intent extra. The listen stores keep
 * it as Gson JSON. Its type string picks both the label shown for it and the screen that opens it.
 */
package com.tormevex.etool.etata;

import java.io.Serializable;

/**
 * One item of the feeds; its type ("listen", "baike", "read", "radio", "book") says what opens it.
 */
public class TataActicle implements Serializable {

    private Long id;
    private String title;
    private String subtitle;
    private String imgUrl;
    private String type;
    private String mediaUrl;
    /**
     * Kept as the raw parsed object, untyped, so callers must cast it by the item's type.
     */
    private Object target;
    private Long viewTimes;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getType() {
        return type;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    /**
     * The item's own object (a baike's map for baike items), as the server sent it.
     */
    public Object getTarget() {
        return target;
    }

    /**
     * Matches the type case-insensitively, as every type check on this class does.
     */
    public boolean isBaike() {
        return "baike".equalsIgnoreCase(type);
    }

    /**
     * Returns one fixed label for each of the five known types. Any other type, including null,
     * gives an empty string, because equalsIgnoreCase(null) is false.
     */
    public String toTypeStr() {
        if ("listen".equalsIgnoreCase(type)) {
            return "听力";
        } else if ("baike".equalsIgnoreCase(type)) {
            return "视频";
        } else if ("read".equalsIgnoreCase(type)) {
            return "阅读";
        } else if ("radio".equalsIgnoreCase(type)) {
            return "电台";
        } else if ("book".equalsIgnoreCase(type)) {
            return "图书";
        }
        return "";
    }

    public String toViewTimesStr() {
        // A null count shows as zero. For example, 12 views gives "12次播放".
        return (viewTimes == null ? 0 : viewTimes) + "次播放";
    }
}

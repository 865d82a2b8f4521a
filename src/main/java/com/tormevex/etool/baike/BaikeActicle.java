package com.tormevex.etool.baike;

/**
 * A baike (encyclopedia) item: a text one, or a video one with a videoUrl.
 */
public class BaikeActicle {

    private Long id;
    private String title;
    private String imgUrl;
    private String content;
    private String videoUrl;
    private String type;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Case-insensitive and null-safe, so an item with no type counts as a text item.
     */
    public boolean isVideoType() {
        return "video".equalsIgnoreCase(type);
    }
}

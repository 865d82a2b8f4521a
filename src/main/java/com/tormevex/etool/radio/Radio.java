/*
 * Serializable so that RadioBrowserActivity.open can pass a whole radio as an Intent extra.
 * RadioDataMan stores it as Gson JSON under "radio_" plus its id, and RadioMgr plays its stream
 * url.
 */
package com.tormevex.etool.radio;

import java.io.Serializable;

/**
 * A radio station and the url of its stream.
 */
public class Radio implements Serializable {

    private Long id;
    private String title;
    private String imgUrl;
    private String streamUrl;
    private String desc;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getDesc() {
        return desc;
    }
}

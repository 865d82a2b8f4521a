/*
 * Plain data for one family app row: title and description for the text, image url for the
 * picture, and url for the page a tap opens.
 */
package com.tormevex.etool.etata;

/**
 * One of the family apps.
 */
public class TataApp {

    private String title;
    private String imgUrl;
    private String url;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }
}

/*
 * A Serializable menu entry for a category, course or collection. Screens open it by its code and
 * show its title, image and subtitle.
 */
package com.tormevex.etool.etata;

import java.io.Serializable;

/**
 * A menu of items (a category, a course or a collection).
 */
public class TataActicleMenu implements Serializable {

    private Long id;
    private String code;
    private String title;
    private String imgUrl;
    private String subtitle;

    public Long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }
}

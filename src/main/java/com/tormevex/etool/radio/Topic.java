package com.tormevex.etool.radio;

/**
 * A row of the radio list; its id is the radio's.
 */
public class Topic {

    /**
     * The same id as the radio this row opens.
     */
    private Long id;
    private String title;
    private String imgUrl;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}

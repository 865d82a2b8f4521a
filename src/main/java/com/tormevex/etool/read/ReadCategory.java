package com.tormevex.etool.read;

import java.io.Serializable;

/**
 * A category of the day's English reading; travels as the "menu" extra.
 */
public class ReadCategory implements Serializable {

    /**
     * Serializable to travel as ReadListActivity's "menu" extra. Its code keys the article list.
     */
    private Long id;
    private String code;
    private String title;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Gson fills the fields from the category JSON; only the title and the items are read back,
 * through getters.
 */
package com.tormevex.etool.baike;

import java.util.List;

/**
 * A baike category and its items.
 */
public class BaikeCategory {

    private Long id;
    private String code;
    private String title;
    private String imgUrl;
    private List<BaikeActicle> datas;

    public String getTitle() {
        return title;
    }

    public List<BaikeActicle> getDatas() {
        return datas;
    }
}

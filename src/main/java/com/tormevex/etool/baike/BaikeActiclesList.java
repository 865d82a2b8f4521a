package com.tormevex.etool.baike;

import java.util.List;

/**
 * A page of baike items as the servers send it: {"datas": [...]}.
 */
public class BaikeActiclesList {

    /**
     * Null when the answer has no datas key, since Gson leaves absent fields unset.
     */
    private List<BaikeActicle> datas;

    public List<BaikeActicle> getDatas() {
        return datas;
    }
}

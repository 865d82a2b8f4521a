package com.tormevex.etool.baike;

import java.util.List;

/**
 * The video categories as the server sends them: {"datas": [...]}.
 */
public class BaikeCategoryData {

    /**
     * Null when absent; pullBaikeVideoCategory rejects such an answer before caching it.
     */
    private List<BaikeCategory> datas;

    public List<BaikeCategory> getDatas() {
        return datas;
    }
}

/*
 * Read-only record of one published app version: display version, numeric version code for
 * comparison, download URL, title and remark, built from server JSON by AppUpdateDataMan.
 */
package com.tormevex.tingshu.dta;

/**
 * A published version of the app.
 */
public class AppUpdate {

    private String title;
    private String ver;
    private Integer verCode;
    private String url;
    private String remark;

    public String getTitle() {
        return title;
    }

    public String getVer() {
        return ver;
    }

    public Integer getVerCode() {
        return verCode;
    }

    public String getUrl() {
        return url;
    }

    public String getRemark() {
        return remark;
    }
}

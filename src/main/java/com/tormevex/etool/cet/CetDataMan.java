package com.tormevex.etool.cet;

import com.tormevex.etool.common.dta.SuperDataMan;

/**
 * The learner's CET level, which the CET and Gaokao index calls send.
 */
public class CetDataMan extends SuperDataMan {

    private static CetDataMan dataMan;

    private CetDataMan() {
    }

    public synchronized static CetDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new CetDataMan();
        }
        return dataMan;
    }

    public String getCetLevel() {
        // Level "4" until something saves cet_level. The level is stored as text.
        return getPref("cet_level", "4");
    }
}

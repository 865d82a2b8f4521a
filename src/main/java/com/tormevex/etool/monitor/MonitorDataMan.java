/*
 * Sends ad monitoring events, each an id and a type, to the server as fire-and-forget requests.
 * transfer returns at once when no network is available. Otherwise it posts the two parameters
 * with a listener that ignores both outcomes and a converter that hands the text back unchanged.
 */
package com.tormevex.etool.monitor;

import com.tormevex.etool.AppContextHolder;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.CommonUtil;

import java.util.HashMap;

/**
 * Reports ad impressions and clicks; like TataDataMan.transferStat, silent and only while online.
 */
public class MonitorDataMan extends SuperDataMan {

    private static MonitorDataMan dataMan;

    private MonitorDataMan() {
    }

    public synchronized static MonitorDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new MonitorDataMan();
        }
        return dataMan;
    }

    public void transfer(String id, String type) {
        // Checked before the request is built, so events raised while offline are dropped, not
        // queued.
        if (!CommonUtil.isNetworkAvailable(AppContextHolder.getContext())) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("type", type);
        handle("http://service.example/api/api.s?h=MonitorHandler", params, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String desc) {
            }

            @Override
            public void onComplete(Object tag, Object data) {
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String text) {
                return text;
            }
        });
    }
}

/*
 * Asks the update service which versions of this app are published and hands the listener the one
 * with the highest version code. The request names the app by its package name, and the conversion
 * step turns the JSON reply into AppUpdate objects, keeping only the newest.
 */
package com.tormevex.tingshu.dta;

import com.tormevex.etool.AppContextHolder;
import com.tormevex.etool.AppServices;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.JsonDataParser;

import java.util.HashMap;
import java.util.Map;

public class AppUpdateDataMan extends SuperDataMan {

    /**
     * Lazily created by the synchronized getter, so concurrent first calls share one instance.
     */
    private static AppUpdateDataMan dataMan;

    private AppUpdateDataMan() {
    }

    public static synchronized AppUpdateDataMan getAppUpdateDataMan() {
        if (dataMan == null) {
            dataMan = new AppUpdateDataMan();
        }
        return dataMan;
    }

    /** The listener gets the app's latest published version (highest verCode), or onFail when none is. */
    public void listAppUpdate(HttpModuleHandleListener listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("product", AppContextHolder.getContext().getPackageName());
        handle("http://service.example/appapi/api.s?h=QueryAppUpdateHandler", params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String text) {
                Map map = AppServices.getInstance().getGson().fromJson(text, HashMap.class);
                AppUpdate latest = null;
                for (AppUpdate u : JsonDataParser.parseList(AppUpdate.class, map)) {
                    // Strict comparison keeps the first of equal codes: codes 3, 5, 5 give the
                    // first 5.
                    if (latest == null || u.getVerCode() > latest.getVerCode()) {
                        latest = u;
                    }
                }
                // An empty list throws here instead of returning null.
                if (latest == null) {
                    throw new IllegalStateException("no version listed");
                }
                return latest;
            }
        });
    }
}

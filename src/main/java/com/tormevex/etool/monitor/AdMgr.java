/*
 * Keeps the server's ad config and answers slot queries from it. loadAdConfig fetches the config,
 * and its converter stores the raw JSON text in preferences only after it parses as a map.
 * getDiscovery and getShuangyuIndexPos read slot lists back from that stored text, so they return
 * empty lists until a load has succeeded. The family apps come straight from TataDataMan's cache.
 */
package com.tormevex.etool.monitor;

import android.text.TextUtils;

import com.tormevex.etool.AppServices;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.etata.TataApp;
import com.tormevex.etool.etata.TataDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad slots the server configures, and the family apps; the config is cached by loadAdConfig.
 */
public class AdMgr extends SuperDataMan {

    private static final String AD_CONFIG_KEY = "ad_config";

    /**
     * Created lazily by the synchronized getter, so every caller shares one instance.
     */
    private static AdMgr adMgr;

    private AdMgr() {
    }

    public synchronized static AdMgr getAdMgr() {
        if (adMgr == null) {
            adMgr = new AdMgr();
        }
        return adMgr;
    }

    public List<TataApp> getTataFamily() {
        return TataDataMan.getDataMan().loadTataAppCache();
    }

    public List<Integer> getDiscovery() {
        return getSlots("discovery");
    }

    public List<Integer> getShuangyuIndexPos() {
        return getSlots("shuangyuIndex");
    }

    public void loadAdConfig(HttpModuleHandleListener listener) {
        handle("http://service.example/api/api.s?h=QueryAdConfigHandler", new HashMap<String, Object>(), listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String text) {
                        // parsed first, so a malformed answer keeps the old config
                        AppServices.getInstance().getGson().fromJson(text, HashMap.class);
                        savePref(AD_CONFIG_KEY, text);
                        return text;
                    }
                });
    }

    private List<Integer> getSlots(String name) {
        List<Integer> slots = new ArrayList<Integer>();
        String json = getPref(AD_CONFIG_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return slots;
        }
        // The stored text is parsed again on each call. Gson reads untyped JSON numbers as
        // Doubles, which is why each entry goes through Number.intValue: 3.0 becomes 3.
        Map map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
        Object list = map.get(name);
        // A missing key or a value that is not a list yields the empty list.
        if (list instanceof List) {
            for (Object o : (List) list) {
                slots.add(((Number) o).intValue());
            }
        }
        return slots;
    }
}

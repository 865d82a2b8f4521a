/*
 * Fetches article, menu, tip and app lists from one HTTP API and copies each successful result
 * into string preferences, so screens can show the last copy without the network. Each list method
 * builds a handler URL and passes it to the inherited handle, along with an empty parameter map,
 * the caller's listener and a converter. The converter reads the JSON body with Gson into a
 * HashMap, turns it into typed lists through JsonDataParser.parseList, and then writes a cache
 * entry. The load methods read those entries back, wrapping stored arrays under a "datas" key so
 * the same parser can be reused. Several list methods share one cache key, so the most recent
 * successful call among them decides what a later load returns.
 */
package com.tormevex.etool.etata;

import android.text.TextUtils;

import com.tormevex.etool.cet.CetDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.CommonUtil;
import com.tormevex.etool.util.JsonDataParser;
import com.tormevex.etool.AppContextHolder;
import com.tormevex.etool.AppServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single shared instance reached through getDataMan. Every method works on the preference store
 * and HTTP helper inherited from SuperDataMan, and the class keeps no field besides that instance.
 */
public class TataDataMan extends SuperDataMan {
    /**
     * Created lazily on the first getDataMan call and never reassigned afterwards, so the same
     * instance serves the rest of the process.
     */
    private static TataDataMan dataMan = null;

    private TataDataMan() {
    }

    /**
     * Synchronized on the class so two threads calling at once cannot both see null and build two
     * instances; after the first call it only returns the stored one.
     */
    public synchronized static TataDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new TataDataMan();
        }

        return dataMan;
    }

    /**
     * Requests the Kouyu list for a category code, which is appended to the query string as given.
     * A body that fails to parse yields an empty list and leaves the cache untouched. A parsed
     * list, even an empty one, overwrites the shared daily cache that loadDailyCache reads.
     */
    public void listKouyuIndexByCategory(String code, HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryKouyuByCategoryHandler&code=" + code;
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {

                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    // Gson reads the whole body into an untyped map, and parseList then builds the
                    // typed TataActicle items from it.
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicle.class, map);
                } catch (Exception e) {
                    // Returning here, before the save step, keeps a bad response from replacing
                    // the previously cached list with an empty one.
                    return datas;
                }

                // Caching is kept apart from parsing so a failure here does not lose the list
                // already parsed; the exception is dropped and the list is still returned.
                try {
                    saveDailyCache(datas);
                } catch (Exception e) {
                }

                return datas;
            }
        });
    }

    /**
     * Same parse-then-cache flow as listKouyuIndexByCategory, for another category handler. It
     * also writes the shared daily cache, so whichever of these category calls succeeds last is
     * what loadDailyCache returns.
     */
    public void listDailyActicleByCategory(String code, HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryTataNewHistoryCategoryIndexHandler&code=" + code;
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicle.class, map);
                } catch (Exception e) {
                    return datas;
                }

                try {
                    saveDailyCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    /**
     * Rebuilds the tip list from the raw response body stored by listTataTip, so it parses the
     * same object shape the server sent rather than a bare array. A missing entry reads as the
     * empty default and gives an empty list. A stored value Gson cannot read is not caught here,
     * so its exception reaches the caller.
     */
    public List<TataTip> loadTataTipCache() {
        String tips = getPref("tata_discovery_tips", "");
        List<TataTip> datas = new ArrayList<TataTip>();

        if(!TextUtils.isEmpty(tips)) {
            HashMap map = AppServices.getInstance().getGson().fromJson(tips, HashMap.class);
            datas = JsonDataParser.parseList(TataTip.class, map);
        }

        return datas;
    }

    /**
     * Fetches the tip list. Unlike the article methods, it caches the untouched JSON body instead
     * of re-serializing the parsed list, which is why loadTataTipCache parses the stored value as
     * a map.
     */
    public void listTataTip(HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryTataTipHandler";
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataTip> datas = new ArrayList<TataTip>();

                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataTip.class, map);
                } catch (Exception e) {
                    return datas;
                }

                try {
                    // Reached only after a successful parse, so a body that failed to parse never
                    // replaces the stored tips.
                    savePref("tata_discovery_tips", json);
                } catch (Exception e) {
                }

                return datas;
            }
        });
    }

    /**
     * Mirror of loadTataTipCache for the app list cached by listTataApp. A missing entry gives an
     * empty list; otherwise the stored body is parsed as a map into TataApp items.
     */
    public List<TataApp> loadTataAppCache() {
        String tapps = getPref("tata_family_app", "");
        List<TataApp> datas = new ArrayList<TataApp>();

        if(!TextUtils.isEmpty(tapps)) {
            HashMap map = AppServices.getInstance().getGson().fromJson(tapps, HashMap.class);
            datas = JsonDataParser.parseList(TataApp.class, map);
        }

        return datas;
    }

    /**
     * Fetches the app list and, after a successful parse, stores the raw body under the key that
     * loadTataAppCache reads.
     */
    public void listTataApp(HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryTataAppHandler";
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataApp> datas = new ArrayList<TataApp>();

                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataApp.class, map);
                } catch (Exception e) {
                    return datas;
                }

                try {
                    savePref("tata_family_app", json);
                } catch (Exception e) {
                }

                return datas;
            }
        });
    }

    /**
     * Unlike the other category requests, this one caches per code under "etata_article_daily_"
     * plus the code, so each category keeps its own copy for loadDailyCacheByCategory. For
     * example, code "abc" is stored under "etata_article_daily_abc".
     */
    public void listCommentDailyLine(String code, HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryCommentDailyLineHandler&code=" + code;
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicle.class, map);
                } catch (Exception e) {
                    return datas;
                }
                try {
                    // The anonymous converter can read the method's code parameter here because
                    // Java treats the parameter as effectively final.
                    saveDailyCacheByCategory(code, datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    /**
     * TingShu list for a category code. It parses into TataActicle items and, on success,
     * overwrites the shared daily cache.
     */
    public void listTingShuByCategory(String code, HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryTingShuByCategoryIndexHandler&code=" + code;
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicle.class, map);
                } catch (Exception e) {
                    return datas;
                }
                try {
                    saveDailyCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }

    /**
     * TingShu index with no code. It follows the same flow as listTingShuByCategory and also
     * writes the shared daily cache.
     */
    public void listTingShuIndex(HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryTingShuIndexHandler";
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicle.class, map);
                } catch (Exception e) {
                    return datas;
                }
                try {
                    saveDailyCache(datas);
                } catch (Exception e) {
                }
                return datas;
            }
        });
    }



    /**
     * Rebuilds the two-part listen ranking saved by saveListenTopCache. The result holds "hots"
     * and "tops" only if parsing succeeds; with no cached body, or after any exception, callers
     * get a map without those keys and must check for them.
     */
    public Map<String, Object> loadListenTopCache() {
        Map<String, Object> datas = new HashMap<String, Object>();

        String json = getPref("etata_article_listentop", "");
        if (TextUtils.isEmpty(json)) {
            return datas;
        } else {
            // The stored value is a raw server response and may not parse, so the work is wrapped
            // in a try. Any failure leaves the returned map empty.
            try {
                List<TataActicle> hots = new ArrayList<TataActicle>();
                List<TataActicle> tops = new ArrayList<TataActicle>();
                Map<String, Object> map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                hots = JsonDataParser.parseList(TataActicle.class, map);
                // the "tops" entry is parsed by moving it under "datas"
                map.put("datas", map.get("tops"));
                JsonDataParser.parseList(TataActicle.class, map);
                // Example: a stored body {"datas":[a,b],"tops":[c]} gives hots [a,b] from the
                // first parse and, after the copy above, tops [c] from this one.
                tops = JsonDataParser.parseList(TataActicle.class, map);

                // Both keys are written together only after both parses succeed, so a caller never
                // sees one list without the other.
                datas.put("hots", hots);
                datas.put("tops", tops);
            } catch (Exception e) {
            }
        }

        return datas;
    }

    /**
     * Stores the raw response body rather than a re-serialized list, because loadListenTopCache
     * needs both the "datas" and the "tops" arrays from it.
     */
    public void saveListenTopCache(String json) {
        savePref("etata_article_listentop", json);
    }

    /**
     * Fetches the listen ranking and returns the same "hots"/"tops" map that loadListenTopCache
     * builds from the cache.
     */
    public void listTopListen(HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryTopListenHandler";
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                Map<String, Object> datas = new HashMap<String, Object>();

                try {
                    List<TataActicle> hots = new ArrayList<TataActicle>();
                    List<TataActicle> tops = new ArrayList<TataActicle>();
                    Map<String, Object> map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    hots = JsonDataParser.parseList(TataActicle.class, map);
                    map.put("datas", map.get("tops"));
                    JsonDataParser.parseList(TataActicle.class, map);
                    tops = JsonDataParser.parseList(TataActicle.class, map);

                    datas.put("hots", hots);
                    datas.put("tops", tops);

                    // Saving sits inside the parse try, so it happens only when both lists have
                    // parsed. If saving throws, datas already holds both lists and the catch still
                    // returns it.
                    saveListenTopCache(json);
                } catch (Exception e) {
                    return datas;
                }

                return datas;
            }
        });
    }

    /**
     * Same two-list parse as listTopListen for another handler. Its body is stored under the same
     * listen-ranking key, so loadListenTopCache returns whichever of the two responses was saved
     * last.
     */
    public void listXiaoxueTop(HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryXiaoxueTopHandler";
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                Map<String, Object> datas = new HashMap<String, Object>();

                try {
                    List<TataActicle> hots = new ArrayList<TataActicle>();
                    List<TataActicle> tops = new ArrayList<TataActicle>();
                    Map<String, Object> map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    hots = JsonDataParser.parseList(TataActicle.class, map);
                    map.put("datas", map.get("tops"));
                    JsonDataParser.parseList(TataActicle.class, map);
                    tops = JsonDataParser.parseList(TataActicle.class, map);

                    datas.put("hots", hots);
                    datas.put("tops", tops);

                    saveListenTopCache(json);
                } catch (Exception e) {
                    return datas;
                }

                return datas;
            }
        });
    }

    /**
     * Daily article list with no code. Like the category requests, it writes the shared daily
     * cache.
     */
    public void listDailyActicle(HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryTataDailyActicleHandler";
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicle> datas = new ArrayList<TataActicle>();

                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicle.class, map);
                } catch (Exception e) {
                    return datas;
                }

                try {
                    saveDailyCache(datas);
                } catch (Exception e) {
                }

                return datas;
            }
        });
    }

    /**
     * Reports a stat event, with type and menuCode sent as query parameters. Nothing is requested
     * when there is no network, and any response is ignored because both listener callbacks are
     * empty.
     */
    public void transferStat(String menuCode, String type) {
        if (CommonUtil.isNetworkAvailable(AppContextHolder.getContext())) {
            List<String> params = new ArrayList<String>();
            String url = "http://service.example/api/api.s?h=StatHandler&type=" + type + "&id=" + menuCode;
            handle(url, params, new HttpModuleHandleListener() {
                @Override
                public void onComplete(Object module, Object result) {
                }

                @Override
                public void onFail(Object module, String exception) {
                }
            }, new IHttpJsonConvert() {
                // The converter discards the body and hands back an empty map, so no parsing can
                // fail here.
                @Override
                public Object convert(String json) {
                    return new HashMap();
                }
            });
        }
    }

    /**
     * Articles for a menu code, cached per code through saveCacheByMenu so that
     * loadCacheByMenu(code) can return them without the network.
     */
    public void listTataActicleByMenuCode(String code, HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryTataActicleByCategoryHandler&code=" + code;
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicle.class, map);
                } catch (Exception e) {
                    return datas;
                }

                try {
                    saveCacheByMenu(code, datas);
                } catch (Exception e) {
                }

                return datas;
            }
        });
    }

    /**
     * Articles for an id, cached with saveCacheByMenu under the id. Ids and menu codes therefore
     * share the "tata_article_menu_" key space, and an id equal to a menu code overwrites that
     * code's entry.
     */
    public void listTataActicleById(String id, HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryTataMenuByIdHandler&id=" + id;
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicle.class, map);
                } catch (Exception e) {
                    return datas;
                }
                try {
                    saveCacheByMenu(id, datas);
                } catch (Exception e) {
                }

                return datas;
            }
        });
    }

    /**
     * Stores the list as a JSON array keyed by code; for example, code "7" is saved under
     * "tata_article_menu_7".
     */
    public void saveCacheByMenu(String code, List<TataActicle> datas) {
        String json = AppServices.getInstance().getGson().toJson(datas);
        savePref("tata_article_menu_" + code, json);
    }

    /**
     * Reads the per-menu cache. A missing key gives a new empty list, never null.
     */
    public List<TataActicle> loadCacheByMenu(String code) {
        String json = getPref("tata_article_menu_" + code, "");
        List<TataActicle> datas = null;
        if (TextUtils.isEmpty(json)) {
            datas = new ArrayList<TataActicle>();
        } else {
            // The stored value is a bare array, so it is read as a List and wrapped under "datas".
            // This gives parseList the same shape it receives from the response maps.
            List list = AppServices.getInstance().getGson().fromJson(json, List.class);
            Map<String, Object> map = new HashMap();
            map.put("datas", list);
            datas = JsonDataParser.parseList(TataActicle.class, map);
        }
        return datas;
    }

    /**
     * Fetches the menu index into TataActicleMenu items and writes the shared new-daily cache read
     * by the no-argument loadNewDailyCache.
     */
    public void listNewTodayActicle(HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryTataNewIndexHandler";
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicleMenu.class, map);
                } catch (Exception e) {
                    return datas;
                }

                try {
                    saveNewDailyCache(datas);
                } catch (Exception e) {
                }

                return datas;
            }
        });
    }

    /**
     * Fixed-tab shortcut. Its cache lands under "etata_article_newdaily_topindex" and is read back
     * with loadNewDailyCache("topindex").
     */
    public void listTingshuNewIndex(HttpModuleHandleListener listener) {
        listTingshuIndexByTab("topindex", listener);
    }

    /**
     * TingShu index for one tab. The tab code goes into the URL and also names the cache key, so
     * each tab's list is stored separately.
     */
    public void listTingshuIndexByTab(String tabCode, HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryTingShuNewIndexHandler&code=" + tabCode;
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicleMenu.class, map);
                } catch (Exception e) {
                    return datas;
                }

                try {
                    saveNewDailyCache(tabCode, datas);
                } catch (Exception e) {
                }

                return datas;
            }
        });
    }

    /**
     * Kouyu course index, cached under its own key for loadKouyuCourseIndex rather than under the
     * shared new-daily key.
     */
    public void listKouyuCourseIndex(HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryKouyuCourseIndexHandler";
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicleMenu.class, map);
                } catch (Exception e) {
                    return datas;
                }

                try {
                    saveKouyuCourseIndexCache(datas);
                } catch (Exception e) {
                }

                return datas;
            }
        });
    }

    /**
     * Another index that writes the shared new-daily cache. It shares that cache with
     * listNewTodayActicle, listCetDailyIndex, listGaokaoDailyIndex, listDuotingDailyActicle and
     * listDuShuDailyActicle, and the last of these to succeed decides what the no-argument
     * loadNewDailyCache returns.
     */
    public void listNewDailyActicle(HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryTataIndexHandler";
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicleMenu.class, map);
                } catch (Exception e) {
                    return datas;
                }

                try {
                    saveNewDailyCache(datas);
                } catch (Exception e) {
                }

                return datas;
            }
        });
    }

    /**
     * The type parameter comes from CetDataMan's current level, read each time the URL is built,
     * so a level change applies from the next call.
     */
    public void listCetDailyIndex(HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryCetIndexHandler&type=" + CetDataMan.getDataMan().getCetLevel();
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicleMenu.class, map);
                } catch (Exception e) {
                    return datas;
                }

                try {
                    saveNewDailyCache(datas);
                } catch (Exception e) {
                }

                return datas;
            }
        });
    }

    /**
     * Uses the same CetDataMan level as its type parameter, with a different handler, and writes
     * the shared new-daily cache.
     */
    public void listGaokaoDailyIndex(HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryGaokaoIndexHandler&type=" + CetDataMan.getDataMan().getCetLevel();
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicleMenu.class, map);
                } catch (Exception e) {
                    return datas;
                }

                try {
                    saveNewDailyCache(datas);
                } catch (Exception e) {
                }

                return datas;
            }
        });
    }

    /**
     * DuShu category list; on success it replaces the shared daily cache.
     */
    public void listDuShuActicleByCategory(String code, HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryDuShuHistoryCategoryIndexHandler&code=" + code;
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicle.class, map);
                } catch (Exception e) {
                    return datas;
                }

                try {
                    saveDailyCache(datas);
                } catch (Exception e) {
                }

                return datas;
            }
        });
    }

    /**
     * Duoting category list; on success it replaces the shared daily cache.
     */
    public void listDuotingDailyActicleByCategory(String code, HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryDuotingHistoryCategoryIndexHandler&code=" + code;
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicle.class, map);
                } catch (Exception e) {
                    return datas;
                }

                try {
                    saveDailyCache(datas);
                } catch (Exception e) {
                }

                return datas;
            }
        });
    }

    /**
     * Fetches the daily lines and keeps them under their own key via saveDailyLines, so
     * getDailyLines is not affected by the shared daily cache.
     */
    public void listDailyLines(HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryDailyLineHandler";
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicle> datas = new ArrayList<TataActicle>();
                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicle.class, map);
                } catch (Exception e) {
                    return datas;
                }

                try {
                    saveDailyLines(datas);
                } catch (Exception e) {
                }

                return datas;
            }
        });
    }

    /**
     * Duoting index parsed into TataActicleMenu items and cached in the shared new-daily entry.
     */
    public void listDuotingDailyActicle(HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryDuotingIndexHandler";
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicleMenu.class, map);
                } catch (Exception e) {
                    return datas;
                }

                try {
                    saveNewDailyCache(datas);
                } catch (Exception e) {
                }

                return datas;
            }
        });
    }

    /**
     * DuShu index, with the same flow and the same shared new-daily cache as
     * listDuotingDailyActicle.
     */
    public void listDuShuDailyActicle(HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryDuShuIndexHandler";
        HashMap params = new HashMap();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<TataActicleMenu> datas = new ArrayList<TataActicleMenu>();
                try {
                    HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                    datas = JsonDataParser.parseList(TataActicleMenu.class, map);
                } catch (Exception e) {
                    return datas;
                }

                try {
                    saveNewDailyCache(datas);
                } catch (Exception e) {
                }

                return datas;
            }
        });
    }

    /**
     * Serializes the list as a JSON array, the form that getDailyLines expects when it reads the
     * value back.
     */
    public void saveDailyLines(List<TataActicle> datas) {
        savePref("etata_article_dailyline", AppServices.getInstance().getGson().toJson(datas));
    }

    /**
     * Same read pattern as loadCacheByMenu: an empty list when nothing is stored; otherwise the
     * array is wrapped under "datas" for parseList.
     */
    public List<TataActicle> getDailyLines() {
        String json = getPref("etata_article_dailyline", "");
        List<TataActicle> datas = null;
        if (TextUtils.isEmpty(json)) {
            datas = new ArrayList<TataActicle>();
        } else {
            List list = AppServices.getInstance().getGson().fromJson(json, List.class);
            Map<String, Object> map = new HashMap();
            map.put("datas", list);
            datas = JsonDataParser.parseList(TataActicle.class, map);
        }
        return datas;
    }

    /**
     * Writes the course index as a JSON array, which loadKouyuCourseIndex wraps back under
     * "datas".
     */
    public void saveKouyuCourseIndexCache(List<TataActicleMenu> datas) {
        savePref("etata_article_kouyu_course_index", AppServices.getInstance().getGson().toJson(datas));
    }

    /**
     * Returns an empty list, never null, when no course index has been cached yet.
     */
    public List<TataActicleMenu> loadKouyuCourseIndex() {
        String json = getPref("etata_article_kouyu_course_index", "");
        List<TataActicleMenu> datas = null;
        if (TextUtils.isEmpty(json)) {
            datas = new ArrayList<TataActicleMenu>();
        } else {
            List list = AppServices.getInstance().getGson().fromJson(json, List.class);
            Map<String, Object> map = new HashMap();
            map.put("datas", list);
            datas = JsonDataParser.parseList(TataActicleMenu.class, map);
        }
        return datas;
    }


    /**
     * Tab-keyed read matching saveNewDailyCache(tabCode, datas). The no-argument overload uses a
     * different key, so tab lists and the shared list never mix.
     */
    public List<TataActicleMenu> loadNewDailyCache(String tabCode) {
        String json = getPref("etata_article_newdaily_" + tabCode, "");
        List<TataActicleMenu> datas = null;
        if (TextUtils.isEmpty(json)) {
            datas = new ArrayList<TataActicleMenu>();
        } else {
            List list = AppServices.getInstance().getGson().fromJson(json, List.class);
            Map<String, Object> map = new HashMap();
            map.put("datas", list);
            datas = JsonDataParser.parseList(TataActicleMenu.class, map);
        }
        return datas;
    }

    /**
     * The key is the shared prefix plus an underscore and the tab code, which keeps it apart from
     * the plain "etata_article_newdaily" key.
     */
    public void saveNewDailyCache(String tabCode, List<TataActicleMenu> datas) {
        String json = AppServices.getInstance().getGson().toJson(datas);
        savePref("etata_article_newdaily_" + tabCode, json);
    }

    /**
     * Reads the shared new-daily list written by the no-argument saveNewDailyCache.
     */
    public List<TataActicleMenu> loadNewDailyCache() {
        String json = getPref("etata_article_newdaily", "");
        List<TataActicleMenu> datas = null;
        if (TextUtils.isEmpty(json)) {
            datas = new ArrayList<TataActicleMenu>();
        } else {
            List list = AppServices.getInstance().getGson().fromJson(json, List.class);
            Map<String, Object> map = new HashMap();
            map.put("datas", list);
            datas = JsonDataParser.parseList(TataActicleMenu.class, map);
        }
        return datas;
    }

    /**
     * Overwrites the shared new-daily list. Each of the six index requests that use it calls this
     * only after a successful parse.
     */
    public void saveNewDailyCache(List<TataActicleMenu> datas) {
        savePref("etata_article_newdaily", AppServices.getInstance().getGson().toJson(datas));
    }

    /**
     * Reads the shared daily list. Seven list methods write it, so which request filled it depends
     * on the order in which they completed.
     */
    public List<TataActicle> loadDailyCache() {
        String json = getPref("etata_article_daily", "");
        List<TataActicle> datas = null;
        if (TextUtils.isEmpty(json)) {
            datas = new ArrayList<TataActicle>();
        } else {
            List list = AppServices.getInstance().getGson().fromJson(json, List.class);
            Map<String, Object> map = new HashMap();
            map.put("datas", list);
            datas = JsonDataParser.parseList(TataActicle.class, map);
        }
        return datas;
    }

    /**
     * Replaces the shared daily list wholesale, with no merging of earlier entries.
     */
    public void saveDailyCache(List<TataActicle> datas) {
        savePref("etata_article_daily", AppServices.getInstance().getGson().toJson(datas));
    }

    /**
     * Per-category variant used by listCommentDailyLine, keyed by the daily prefix, an underscore
     * and the code.
     */
    public void saveDailyCacheByCategory(String code, List<TataActicle> datas) {
        String json = AppServices.getInstance().getGson().toJson(datas);
        savePref("etata_article_daily_" + code, json);
    }

    /**
     * Reads the per-category list. A code that was never fetched gives an empty list.
     */
    public List<TataActicle> loadDailyCacheByCategory(String code) {
        String json = getPref("etata_article_daily_" + code, "");
        List<TataActicle> datas = null;
        if (TextUtils.isEmpty(json)) {
            datas = new ArrayList<TataActicle>();
        } else {
            List list = AppServices.getInstance().getGson().fromJson(json, List.class);
            Map<String, Object> map = new HashMap();
            map.put("datas", list);
            datas = JsonDataParser.parseList(TataActicle.class, map);
        }
        return datas;
    }

    /**
     * An unset key defaults to "true", so the gold tip counts as pending until saveGoldTips runs.
     * Any stored value other than "true" reads as false.
     */
    public boolean isGoldTip() {
        return "true".equals(getPref("config_goldcoinstip_v1.3.4", "true"));
    }

    /**
     * Stores "false", so isGoldTip returns false from then on.
     */
    public void saveGoldTips() {
        savePref("config_goldcoinstip_v1.3.4", "false");
    }

    /**
     * Same default-true rule as isGoldTip, kept under a separate key.
     */
    public boolean isSilverTip() {
        return "true".equals(getPref("config_silvercoinstip_v1.3.4", "true"));
    }

    /**
     * Marks the silver tip as shown, so isSilverTip returns false from then on.
     */
    public void saveSilverTips() {
        savePref("config_silvercoinstip_v1.3.4", "false");
    }
}

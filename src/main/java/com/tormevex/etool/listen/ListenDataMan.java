/*
 * Fetches listen items by id from the server. It also keeps the favourites and downloads as JSON
 * lists in the preferences. Every read parses the stored list anew and every change rewrites the
 * whole list. Adding an item removes any entry with the same id and puts the new one first, so
 * each list is newest first without duplicates. Download records map an item to its file path,
 * which ListenMgr and the browser consult.
 */
package com.tormevex.etool.listen;

import com.google.gson.reflect.TypeToken;
import com.tormevex.etool.AppServices;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.etata.TataActicle;
import com.tormevex.etool.util.JsonDataParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The listen items: fetched by id from the server, and the user's favourites and downloads, kept in
 * the preferences newest first.
 */
public class ListenDataMan extends SuperDataMan {

    /**
     * These are the preference keys of the two JSON lists. Renaming them loses the lists that
     * users already have saved.
     */
    private static final String FAVORS = "listen_favors";
    private static final String DOWNLOADS = "listen_downloads";
    /**
     * Created lazily by getListenDataMan. Its synchronized getter keeps it to one instance.
     */
    private static ListenDataMan listenDataMan;

    /** A downloaded item and the file it was saved to. */
    private static class Download {
        TataActicle acticle;
        String path;
    }

    private ListenDataMan() {
    }

    public synchronized static ListenDataMan getListenDataMan() {
        if (listenDataMan == null) {
            listenDataMan = new ListenDataMan();
        }
        return listenDataMan;
    }

    /** Hands the item to the listener, or null when the server has no listen item of that id. */
    public void getActicle(Long id, HttpModuleHandleListener listener) {
        String url = "http://service.example/api/api.s?h=QueryListenByIdHandler&id=" + id;
        // Passes an empty parameter map, since the id travels in the url.
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                HashMap map = AppServices.getInstance().getGson().fromJson(json, HashMap.class);
                // A reply without an id gives null, which callers read as "not found". An example
                // is ListenerBrowserActivity's "not found" toast.
                return map == null || map.get("id") == null ? null : JsonDataParser.parseObject(TataActicle.class, map);
            }
        });
    }

    /**
     * A missing key reads as "[]". A JSON null is turned into a fresh empty list, so callers can
     * always modify the result.
     */
    private <T> List<T> read(String key, Type type) {
        List<T> list = AppServices.getInstance().getGson().fromJson(getPref(key, "[]"), type);
        return list == null ? new ArrayList<T>() : list;
    }

    private void write(String key, List<?> list) {
        savePref(key, AppServices.getInstance().getGson().toJson(list));
    }

    public List<TataActicle> listFavors() {
        return read(FAVORS, new TypeToken<List<TataActicle>>() {
        }.getType());
    }

    public boolean isFavor(Long id) {
        return indexOf(listFavors(), id) >= 0;
    }

    /**
     * Moves an existing favourite to the front rather than adding it twice. For example,
     * favourites [3, 7, 9] with item 7 become [7, 3, 9].
     */
    public void saveFavor(TataActicle acticle) {
        List<TataActicle> favors = listFavors();
        int i = indexOf(favors, acticle.getId());
        if (i >= 0) {
            favors.remove(i);
        }
        favors.add(0, acticle);
        write(FAVORS, favors);
    }

    /**
     * Writes only when the id was found, so removing an unknown id leaves the preferences
     * untouched.
     */
    public void removeFavor(Long id) {
        List<TataActicle> favors = listFavors();
        int i = indexOf(favors, id);
        if (i >= 0) {
            favors.remove(i);
            write(FAVORS, favors);
        }
    }

    public int getFavorSize() {
        return listFavors().size();
    }

    /**
     * A linear search by id that returns the first match or -1. Each entry must have a non-null
     * id.
     */
    private static int indexOf(List<TataActicle> items, Long id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private List<Download> readDownloads() {
        return read(DOWNLOADS, new TypeToken<List<Download>>() {
        }.getType());
    }

    public void saveDownload(TataActicle acticle, String path) {
        List<Download> downloads = readDownloads();
        // The index comes from listDownloads, which keeps readDownloads' order, so it points at
        // the same entry in downloads.
        int i = indexOf(listDownloads(), acticle.getId());
        if (i >= 0) {
            downloads.remove(i);
        }
        Download d = new Download();
        d.acticle = acticle;
        d.path = path;
        downloads.add(0, d);
        write(DOWNLOADS, downloads);
    }

    public List<TataActicle> listDownloads() {
        List<TataActicle> items = new ArrayList<TataActicle>();
        for (Download d : readDownloads()) {
            items.add(d.acticle);
        }
        return items;
    }

    /** The file the item was downloaded to, or null. */
    public String getDownloadPath(Long id) {
        // Returns the first record with the id. Because saveDownload keeps one record per id, this
        // is the latest path.
        for (Download d : readDownloads()) {
            if (d.acticle.getId().equals(id)) {
                return d.path;
            }
        }
        return null;
    }

    public int getDownloadListenSize() {
        return readDownloads().size();
    }

    /**
     * Clears only the records. The files stay until FileDownload.removeListenFiles deletes them.
     */
    public void removeAllDownloadListen() {
        write(DOWNLOADS, new ArrayList<Download>());
    }
}

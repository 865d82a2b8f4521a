/*
 * Process-wide singleton map from a video url to its VideoAd; TTVideoActivity reads it to find the
 * video it plays full screen.
 */
package com.tormevex.etool.video;

import java.util.HashMap;
import java.util.Map;

/**
 * The videos handed to the full screen page, by url.
 */
public class VideoAdCache {

    private static VideoAdCache instance;

    private final Map<String, VideoAd> ads = new HashMap<String, VideoAd>();

    /**
     * Created lazily on first call; the lock covers only this creation.
     */
    public synchronized static VideoAdCache getInstance() {
        if (instance == null) {
            instance = new VideoAdCache();
        }
        return instance;
    }

    public void put(String url, VideoAd ad) {
        // A second put for the same url replaces the earlier ad.
        ads.put(url, ad);
    }

    public VideoAd get(String url) {
        return ads.get(url);
    }
}

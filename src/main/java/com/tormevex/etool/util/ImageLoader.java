/*
 * Loads an image from a URL on a pool of two threads, with optional rounded corners, and caches
 * the result in memory. The view's tag records the latest request, so a finished load is dropped
 * if the view has moved on. All the public display and load methods route through display.
 */
package com.tormevex.etool.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image url on a background thread, rounds its corners and sets it on the main thread.
 */
public class ImageLoader {

    /**
     * At most two downloads run at once; further requests wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    /**
     * Bounded by entry count, not bytes: with the default sizeOf, each bitmap counts as 1 whatever
     * its size.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(64);
    /**
     * Bitmaps are set on views only through this handler, on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void display(final ImageView iv, final String url, final int radius) {
        // A null view is ignored. An empty URL clears the view, so a reused row shows no old
        // image.
        if (iv == null || TextUtils.isEmpty(url)) {
            if (iv != null) {
                clear(iv);
            }
            return;
        }
        // The radius is part of the key, so "8|u" and "0|u" are cached apart even for the same
        // URL.
        final String key = radius + "|" + url;
        // The tag is set before the cache check, so any older request still loading for this view
        // is dropped.
        iv.setTag(key);
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            iv.setImageBitmap(cached);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A failed download or undecodable data gives null; nothing is cached and the view
                // keeps what it had.
                final Bitmap bitmap = round(fetch(url), radius);
                if (bitmap == null) {
                    return;
                }
                CACHE.put(key, bitmap);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // The image is set only if the view still asks for this key. A view
                        // cleared or reused for another URL meanwhile is left alone.
                        if (key.equals(iv.getTag())) {
                            iv.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** Empties the view, and a load still on its way to it will not land there. */
    public static void clear(ImageView iv) {
        iv.setTag(null);
        iv.setImageDrawable(null);
    }

    public static void display(ImageView iv, String url) {
        display(iv, url, 0);
    }

    public static void displayImage(ImageView iv, String url, int radius) {
        display(iv, url, radius);
    }

    public static void load(ImageView iv, String url) {
        display(iv, url, 0);
    }

    public static void load(ImageView iv, String url, int radius) {
        display(iv, url, radius);
    }

    private static Bitmap fetch(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Waits up to 15 s to connect and 30 s between reads.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap round(Bitmap src, int radius) {
        // A null source or a radius of 0 or less is returned unchanged, with no copy made.
        if (src == null || radius <= 0) {
            return src;
        }
        // ARGB_8888 keeps an alpha channel, so the pixels outside the rounded rectangle stay
        // transparent.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader fills the rounded rectangle with the source image at its own size, so the
        // output matches the source's width and height.
        new Canvas(out).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius, radius, paint);
        return out;
    }
}

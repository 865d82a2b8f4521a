/*
 * Preferences go to one private file, read and written synchronously through the context in
 * AppContextHolder, which must be initialised before any pref call. handle runs post and the
 * converter on a shared thread pool, then posts exactly one onComplete or onFail to the main
 * looper. post sends maps and lists of NameValuePair as a form and anything else as JSON. Any
 * failure reaches the listener as its exception message.
 */
package com.tormevex.etool.common.dta;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tormevex.etool.AppContextHolder;
import com.tormevex.etool.AppServices;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the data managers: the app's preferences and its HTTP calls. A call posts its params on a
 * background thread, converts the answer there and hands the result to the listener on the main
 * thread, with the params as the tag.
 */
public class SuperDataMan {

    public static final String SETTING_2G = "setting_2g";
    public static final String SETTING_PLAY_CLOSE = "setting_play_close";
    public static final String SETTING_PLAY_BACKGROUND = "setting_play_background";
    public static final String SETTING_PUSH = "setting_push";

    private static final String PREF_NAME = "etool";
    /**
     * A cached pool gives each busy call its own thread, so calls run in parallel and their
     * answers may arrive in any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    static {
        // the servers keep the signed-in session in a cookie
        if (CookieHandler.getDefault() == null) {
            // Installed once per process, and only if no handler was set before; HttpURLConnection
            // then stores and sends cookies from every host.
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void savePref(String key, String value) {
        // commit writes to disk before it returns, on whatever thread calls it, including
        // BaikeDataMan's worker thread.
        prefs().edit().putString(key, value).commit();
    }

    public static String getPref(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void savePref(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public static boolean getPref(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void handle(final String url, final Object params, final HttpModuleHandleListener listener,
                       final IHttpJsonConvert convert) {
        // Created on the calling thread but bound to the main looper, so the callbacks reach the
        // main thread whoever calls handle.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                boolean ok;
                try {
                    result = convert.convert(post(url, params));
                    ok = true;
                } catch (Exception e) {
                    // The failure text is the exception message: a null message becomes "null",
                    // and a non-200 answer gives text such as "HTTP 404".
                    result = String.valueOf(e.getMessage());
                    ok = false;
                }
                final Object data = result;
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onComplete(params, data);
                        } else {
                            // Only String results reach this cast, because failures store
                            // String.valueOf of the message.
                            listener.onFail(params, (String) data);
                        }
                    }
                });
            }
        });
    }

    private static String post(String url, Object params) throws IOException {
        String body;
        String type;
        // A HashMap goes as form fields, and an empty List counts as a pair list, so it sends an
        // empty form body; any other object is serialised by Gson.
        if (params instanceof Map || isPairList(params)) {
            body = formEncode(params);
            type = "application/x-www-form-urlencoded; charset=utf-8";
        } else {
            body = AppServices.getInstance().getGson().toJson(params);
            type = "application/json; charset=utf-8";
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 15 seconds to connect and 30 to read; a timeout throws and ends in onFail.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", type);
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // Any status other than 200, 204 included, fails the call before the body is read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            in.close();
            // The answer is decoded as UTF-8, whatever charset the server names.
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static boolean isPairList(Object params) {
        if (!(params instanceof List)) {
            return false;
        }
        for (Object o : (List) params) {
            if (!(o instanceof NameValuePair)) {
                return false;
            }
        }
        return true;
    }

    private static String formEncode(Object params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params instanceof Map) {
            for (Object o : ((Map) params).entrySet()) {
                Map.Entry e = (Map.Entry) o;
                // Map entries go in the map's iteration order, which a HashMap leaves unspecified.
                appendPair(sb, String.valueOf(e.getKey()), e.getValue());
            }
        } else {
            for (Object o : (List) params) {
                NameValuePair p = (NameValuePair) o;
                appendPair(sb, p.getName(), p.getValue());
            }
        }
        return sb.toString();
    }

    private static void appendPair(StringBuilder sb, String name, Object value) throws IOException {
        if (sb.length() > 0) {
            sb.append('&');
        }
        // Both sides are URL-encoded as UTF-8 with spaces as "+"; a key a mapped to null sends the
        // empty field "a=".
        sb.append(URLEncoder.encode(name, "UTF-8")).append('=')
                .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
    }
}

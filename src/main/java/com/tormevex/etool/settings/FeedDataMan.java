/*
 * Sends feedback as a form parameter and lists the replies to it, each through handle with a
 * converter. The reply answer text is stored whole under one key, only after it parses.
 * loadFeedToMeCache parses it again and gives an empty list when nothing is stored. One lazily
 * created instance is shared.
 */
package com.tormevex.etool.settings;

import android.text.TextUtils;

import com.tormevex.etool.AppServices;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.JsonDataParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's feedback and the replies to it.
 */
public class FeedDataMan extends SuperDataMan {

    private static final String FEED_TO_ME_KEY = "feed_to_me";

    private static FeedDataMan dataMan;

    private FeedDataMan() {
    }

    public static synchronized FeedDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new FeedDataMan();
        }
        return dataMan;
    }

    /** Sends the text; the listener gets the tip to show. */
    public void sendFeed(String content, HttpModuleHandleListener listener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The content goes as a name-value pair, unlike the map parameters the other calls pass.
        params.add(new BasicNameValuePair("content", content));
        handle("http://service.example/appapi/api.s?h=FeedbackHandler", params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String text) {
                Map map = AppServices.getInstance().getGson().fromJson(text, HashMap.class);
                // Gson reads JSON numbers as Double, so the code is read through Number. A code of
                // 200 gives the fixed thanks text, and any other code gives the server's msg as
                // the tip.
                return ((Number) map.get("code")).intValue() == 200 ? "提交成功，谢谢你的建议" : (String) map.get("msg");
            }
        });
    }

    /** The replies to the user's feedback; kept for loadFeedToMeCache. */
    public void listFeedToMe(HttpModuleHandleListener listener) {
        handle("http://service.example/appapi/api.s?h=QueryFeedToMeHandler", new HashMap<String, Object>(), listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String text) {
                        Map map = AppServices.getInstance().getGson().fromJson(text, HashMap.class);
                        List<FeedReply> replies = JsonDataParser.parseList(FeedReply.class, map);
                        // Stored after parsing, so a parse exception keeps the previous replies.
                        savePref(FEED_TO_ME_KEY, text);
                        return replies;
                    }
                });
    }

    public List<FeedReply> loadFeedToMeCache() {
        String text = getPref(FEED_TO_ME_KEY, "");
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<FeedReply>();
        }
        // Parsed like a fresh answer, since the raw text was stored.
        return JsonDataParser.parseList(FeedReply.class, AppServices.getInstance().getGson().fromJson(text, HashMap.class));
    }
}

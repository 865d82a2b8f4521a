package com.tormevex.etool.quanzi;

import com.tormevex.etool.AppServices;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.user.URLS;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.etool.util.JsonDataParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user API's people calls: a person's posts and their likes, the page summary, follows and
 * comments. Each sends the signed-in openId; an empty or "null" userId means the signed-in user. An
 * answer with a code other than 200 fails.
 */
public class QuanziDataMan extends SuperDataMan {

    private static QuanziDataMan dataMan;

    private QuanziDataMan() {
    }

    public synchronized static QuanziDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new QuanziDataMan();
        }
        return dataMan;
    }

    /**
     * Every call carries the signed-in openId, or an empty string when signed out. userId is sent
     * as given.
     */
    private static Map<String, Object> params(String userId) {
        Map<String, Object> params = new HashMap<String, Object>();
        User user = UserDataMan.getUserDataMan().getUser();
        params.put("openId", user == null ? "" : user.getOpenId());
        params.put("userId", userId);
        return params;
    }

    /**
     * An empty answer fails, and so does one whose code is present and not 200; in both cases the
     * server's msg becomes the failure text. An answer with no code passes. Gson gives the code as
     * Double, so 200.0 counts as 200.
     */
    private static Map answer(String text) {
        Map map = AppServices.getInstance().getGson().fromJson(text, HashMap.class);
        if (map == null || (map.get("code") != null && ((Number) map.get("code")).intValue() != 200)) {
            throw new IllegalStateException(map == null ? "empty answer" : String.valueOf(map.get("msg")));
        }
        return map;
    }

    /**
     * The shared list call: after the code check, the answer's list is turned into clazz items.
     */
    private <T> void list(String h, Map<String, Object> params, final Class<T> clazz, HttpModuleHandleListener listener) {
        handle(URLS.TATAERAAPI_URL + "h=" + h, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String text) {
                return JsonDataParser.parseList(clazz, answer(text));
            }
        });
    }

    /**
     * The person's posts newer than the newest this device pulled for the page, newest first.
     */
    public void pullQuanziMsg(String userId, HttpModuleHandleListener listener) {
        Map<String, Object> params = params(userId);
        // The since id is kept per signed-in openId and page, so users and pages on one device do
        // not share it. For example, openId abc and userId 42 give quanzi_since_abc_42.
        final String sinceKey = "quanzi_since_" + params.get("openId") + "_" + userId;
        // The first pull sends 0.
        params.put("sinceId", getPref(sinceKey, "0"));
        handle(URLS.TATAERAAPI_URL + "h=QueryQuanziMsgHandler", params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String text) {
                List<QuanziMsg> msgs = JsonDataParser.parseList(QuanziMsg.class, answer(text));
                // The first post is the newest, so its id becomes the next sinceId. It is saved
                // while converting, before the listener runs. An empty answer leaves the key
                // unchanged.
                if (msgs.size() > 0) {
                    savePref(sinceKey, String.valueOf(msgs.get(0).getId()));
                }
                return msgs;
            }
        });
    }

    /** The like counts of the given posts, as a list of QuanziMsgUp. */
    public void pullQuanziMsgUps(List<QuanziMsg> msgs, HttpModuleHandleListener listener) {
        // Ids are joined with commas, so posts 5 and 7 give "5,7". No posts give an empty string.
        StringBuilder ids = new StringBuilder();
        for (QuanziMsg msg : msgs) {
            ids.append(ids.length() > 0 ? "," : "").append(msg.getId());
        }
        // Like counts do not depend on a page, so userId is sent as null.
        Map<String, Object> params = params(null);
        params.put("ids", ids.toString());
        list("QueryQuanziMsgUpHandler", params, QuanziMsgUp.class, listener);
    }

    /** The person's IndexSummary. */
    public void pullMyIndex(String userId, HttpModuleHandleListener listener) {
        handle(URLS.TATAERAAPI_URL + "h=QueryQuanziIndexHandler", params(userId), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String text) {
                // The summary sits under data in the answer.
                return JsonDataParser.parse(IndexSummary.class, answer(text).get("data"));
            }
        });
    }

    public void addFriend(String friendId, HttpModuleHandleListener listener) {
        follow("AddFriendHandler", friendId, listener);
    }

    public void deleteFriend(String friendId, HttpModuleHandleListener listener) {
        follow("DeleteFriendHandler", friendId, listener);
    }

    /**
     * Follow and unfollow share this call. The listener gets the server's msg text.
     */
    private void follow(String h, String friendId, HttpModuleHandleListener listener) {
        Map<String, Object> params = params(null);
        params.put("friendId", friendId);
        handle(URLS.TATAERAAPI_URL + "h=" + h, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String text) {
                return answer(text).get("msg");
            }
        });
    }

    /** The people the person follows, or with to set the people following the person (User rows). */
    public void listFriends(String userId, boolean to, HttpModuleHandleListener listener) {
        Map<String, Object> params = params(userId);
        // Sent as "1" or "0", the same as replies below.
        params.put("to", to ? "1" : "0");
        list("QueryFriendHandler", params, User.class, listener);
    }

    /**
     * The comments of the given types (comma separated) that the person wrote, or with replies set
     * the ones answering the person.
     */
    public void listComments(String types, String userId, boolean replies, HttpModuleHandleListener listener) {
        Map<String, Object> params = params(userId);
        params.put("types", types);
        params.put("replies", replies ? "1" : "0");
        list("QueryCommentHandler", params, Comment.class, listener);
    }
}

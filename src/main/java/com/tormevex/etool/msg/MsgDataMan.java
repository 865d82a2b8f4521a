package com.tormevex.etool.msg;

import android.text.TextUtils;

import com.tormevex.etool.AppServices;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.etool.util.JsonDataParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches messages from the server; the stored copies in MsgSQLDataMan are what screens show.
 */
public class MsgDataMan extends SuperDataMan {

    private static MsgDataMan dataMan;

    private MsgDataMan() {
    }

    public static synchronized MsgDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new MsgDataMan();
        }
        return dataMan;
    }

    /**
     * Fetches the signed-in user's messages of the given types (comma separated) and stores them;
     * the listener gets the fetched list. Without a signed-in user it fails at once.
     */
    public void receiveMsgsFromUI(String types, final HttpModuleHandleListener listener) {
        User user = UserDataMan.getUserDataMan().getUser();
        // A missing or empty openId counts as signed out. The types string goes back as the
        // failure tag.
        if (user == null || TextUtils.isEmpty(user.getOpenId())) {
            listener.onFail(types, "未登录");
            return;
        }
        // Captured here so the messages are stored under the user who asked, even if the user
        // changes before the answer comes.
        final String openId = user.getOpenId();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("openId", openId);
        params.put("types", types);
        handle("http://service.example/appapi/api.s?h=QueryMsgHandler", params, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String desc) {
                listener.onFail(tag, desc);
            }

            @Override
            public void onComplete(Object tag, Object data) {
                // stored here on the main thread: a DbContext closes the database after each statement
                MsgSQLDataMan.getDbDataManager().saveMsgs(openId, (List<Msg>) data);
                // The listener runs only after the save, so reading the store from it sees the new
                // messages.
                listener.onComplete(tag, data);
            }
        }, new IHttpJsonConvert() {
            @Override
            public Object convert(String text) {
                Map map = AppServices.getInstance().getGson().fromJson(text, HashMap.class);
                return JsonDataParser.parseList(Msg.class, map);
            }
        });
    }
}

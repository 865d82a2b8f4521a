/*
 * List screen over the stored messages of the signed-in user. loadCache reads them from
 * MsgSQLDataMan. load asks MsgDataMan to fetch and store the TYPES, then answers with a fresh
 * loadCache. That way the rows carry the read flags kept on the device, not those of the fetched
 * copies. A tap writes the read flag to the database and to the shown item, then redraws.
 */
package com.tormevex.etool.msg;

import com.tormevex.etool.ListScreenActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.etool.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's messages, newest first; a tap marks one read.
 */
public class MsgListActivity extends ListScreenActivity<Msg> {

    /**
     * The comma-separated message types sent with every fetch.
     */
    static final String TYPES = "audio,radio,baike,book,read,person,followread,friend";

    private String openId() {
        User user = UserDataMan.getUserDataMan().getUser();
        return user == null ? null : user.getOpenId();
    }

    @Override
    protected List<Msg> loadCache() {
        String openId = openId();
        // With no signed-in user this gives an empty list, not null.
        return openId == null ? new ArrayList<Msg>() : MsgSQLDataMan.getDbDataManager().listMsgs(openId);
    }

    /** Fetches and stores, then shows what is stored (with the read flags). */
    @Override
    protected void load(final HttpModuleHandleListener listener) {
        MsgDataMan.getDataMan().receiveMsgsFromUI(TYPES, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String desc) {
                listener.onFail(tag, desc);
            }

            @Override
            public void onComplete(Object tag, Object data) {
                listener.onComplete(tag, loadCache());
            }
        });
    }

    @Override
    protected void onItemClick(Msg item) {
        MsgSQLDataMan.getDbDataManager().markReaded(item.getId());
        // Set on the shown item too, since the database update does not reach objects already in
        // the adapter.
        item.setReaded(1);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String rowTitle(Msg item) {
        // Rows whose readed is 0 get the unread prefix.
        return (item.getReaded() == 0 ? "[未读] " : "") + item.getTitle();
    }

    @Override
    protected String rowSubtitle(Msg item) {
        return item.getContent() + "  " + DateFormatter.format(item.getCreateTime());
    }
}

/*
 * Opens MsgListActivity from the given activity, passing the screen's title in the "title" extra.
 */
package com.tormevex.etool.msg;

import android.app.Activity;
import android.content.Intent;

public class MsgForwardHelper {

    public static void toMsgListActivity(Activity source) {
        source.startActivity(new Intent(source, MsgListActivity.class).putExtra("title", "我的消息"));
    }
}

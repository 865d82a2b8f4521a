package com.tormevex.tingshu;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

/**
 * After the request completes, shows the unread count for the stored open id; failures are ignored.
 */
class SettingsRequestListener implements HttpModuleHandleListener {
    private final String openId;
    final SettingsFragment fragment;

    SettingsRequestListener(SettingsFragment fragment, String openId) {
        this.fragment = fragment;
        this.openId = openId;
    }

    public void onFail(Object tag, String desc) {

    }

    public void onComplete(Object tag, Object data) {
        fragment.showUnreadCount(openId);
    }
}

package com.tormevex.tingshu;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

/**
 * After the request completes, shows the unread count for the stored key; failures are ignored.
 */
class SettingsRequestListener implements HttpModuleHandleListener {
    private final String key;
    final SettingsFragment fragment;

    SettingsRequestListener(SettingsFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    public void onFail(Object tag, String desc) {

    }

    public void onComplete(Object tag, Object data) {
        fragment.showUnreadCount(key);
    }
}

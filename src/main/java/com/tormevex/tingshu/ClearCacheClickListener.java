/*
 * On click, clears downloaded listening content: it deletes the stored files, drops the download
 * records kept by ListenDataMan, then shows a confirmation toast.
 */
package com.tormevex.tingshu;

import android.view.View;

import com.tormevex.etool.listen.FileDownload;
import com.tormevex.etool.listen.ListenDataMan;
import com.tormevex.etool.util.ToastUtil;

class ClearCacheClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ClearCacheClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        FileDownload.removeListenFiles();
        ListenDataMan.getListenDataMan().removeAllDownloadListen();
        ToastUtil.show(activity, "已清除");
    }
}

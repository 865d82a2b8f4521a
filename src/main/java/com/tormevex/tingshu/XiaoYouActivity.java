package com.tormevex.tingshu;

import com.tormevex.etool.EToolActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's screens: analytics on resume and pause, the close animation on finish.
 */
public class XiaoYouActivity extends EToolActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Every screen reports to analytics from here, so a subclass overriding onResume or
        // onPause must call super.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityNavigator.closeWithAnimation(this);
    }
}

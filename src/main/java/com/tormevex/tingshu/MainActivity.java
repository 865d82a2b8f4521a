package com.tormevex.tingshu;

import android.os.Bundle;
import android.os.Handler;

import com.tormevex.etool.etata.TataDataMan;
import com.tormevex.etool.monitor.AdMgr;
import com.tormevex.etool.user.UserDataMan;

/**
 * The splash: signs the stored user in, fetches the ad config and the family apps, then hands over
 * to the tab home.
 */
public class MainActivity extends XiaoYouActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        UserDataMan.getUserDataMan().loginToServer(new MainRequestListener(this));
        AdMgr.getAdMgr().loadAdConfig(new MainSilentListener(this));
        TataDataMan.getDataMan().listTataApp(new MainSilentListener(this));
        // The home opens 1500 ms after create, whether or not the three calls above have answered
        // yet.
        new Handler().postDelayed(new MainRunnable(this), 1500);
    }

    void runPendingTask() {
        ActivityNavigator.openTabhome(this);
        // Finishing the splash keeps it off the back stack, so back from the home does not return
        // here.
        finish();
    }
}

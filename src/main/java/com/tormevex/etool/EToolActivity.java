package com.tormevex.etool;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base screen of the library; layouts' back buttons call loginBack by android:onClick.
 */
public class EToolActivity extends FragmentActivity {

    /**
     * Takes a View because android:onClick requires that signature.
     */
    public void loginBack(View view) {
        finish();
    }
}

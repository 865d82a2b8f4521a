/*
 * Shows TopicTopFragment in the tabContent container of its layout.
 */
package com.tormevex.etool.quanzi;

import android.os.Bundle;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;

/**
 * Hosts TopicTopFragment under a title row.
 */
public class SocialMsgTabActivity extends EToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_msg_tab);
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.tabContent, new TopicTopFragment()).commit();
        }
    }
}

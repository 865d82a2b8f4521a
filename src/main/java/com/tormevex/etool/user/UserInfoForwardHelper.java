package com.tormevex.etool.user;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.R;

public class UserInfoForwardHelper {
    /**
     * Starts the profile screen and asks for a result with request code 0; the caller receives it
     * in its own result callback.
     */
    public static void toWoIndexActivity(Activity owner){
        Intent intent = new Intent(owner, WoIndexActivity.class);
        owner.startActivityForResult(intent, 0);
    }

    public static void toUserCreditItemActivity(Activity source){
        source.startActivity(new Intent(source,UserCreditItemActivity.class));
        // The custom open animation must be set right after startActivity to replace the default
        // transition.
        source.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    public static void toUserIndex(Activity source){
        source.startActivity(new Intent(source,UserIndexActivity.class));
        source.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }
}

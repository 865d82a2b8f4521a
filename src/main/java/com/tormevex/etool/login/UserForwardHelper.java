/*
 * Opens the sign-in screen, ThirdLoginActivity, from any given activity with an explicit intent.
 */
package com.tormevex.etool.login;

import android.app.Activity;
import android.content.Intent;

public class UserForwardHelper {

    public static void toThirdLoginActivity(Activity source) {
        source.startActivity(new Intent(source, ThirdLoginActivity.class));
    }
}

/*
 * Shows a two-button confirm dialog and returns it.
 */
package com.tormevex.etool.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    public static AlertDialog showConfirmDialog(String title, String msg, String ok, String cancel, Context context,
                                                DialogInterface.OnClickListener listener) {
        // The negative button has no listener, so it only dismisses. The returned dialog is
        // already showing.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(ok, listener).setNegativeButton(cancel, null).show();
    }
}

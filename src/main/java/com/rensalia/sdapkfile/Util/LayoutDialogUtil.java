/*
 * Builds and shows a platform AlertDialog and hands the user's button choice to a one-method
 * callback.
 */
package com.rensalia.sdapkfile.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LayoutDialogUtil {
    public interface OnResultClickListener {
        void result(boolean isSure);
    }

    /**
     * A two-button dialog; the listener hears true for the sure button and false for the cancel button.
     */
    public static void showSureDialog(Context context, String title, String msg, boolean showCancel, boolean cancelable,
                                      String cancel, String sure, final OnResultClickListener listener) {
        // A null title shows a dialog without a title. When cancelable is true, the back key
        // closes the dialog and the listener then hears nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true);
                    }
                });
        // Without showCancel only the sure button exists and the cancel label is ignored, so false
        // is never reported.
        if (showCancel) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.result(false);
                }
            });
        }
        // show() returns at once; the listener runs later on the main thread, when a button is
        // tapped.
        builder.show();
    }
}

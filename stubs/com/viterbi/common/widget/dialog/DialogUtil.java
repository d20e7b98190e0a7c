// Stand-in for com.viterbi.common.widget.dialog.DialogUtil (the app maker's common kit): shows
// the kit's confirm dialog.
package com.viterbi.common.widget.dialog;

import android.app.Activity;
import android.content.Context;

public class DialogUtil {
    /** Shows a confirm dialog; 确定 calls listener.confirm(), 取消 listener.cancel(). */
    public static ConfirmDialog showConfirmRreceiptDialog(Context context, String title, String message,
            ConfirmDialog.OnDialogClickListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context, title, message, listener);
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}

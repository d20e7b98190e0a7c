// Stand-in for com.viterbi.common.widget.dialog.ConfirmDialog (the app maker's common kit): a
// dialog with a title, a message and 确定 / 取消 buttons that call confirm() or cancel().
package com.viterbi.common.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class ConfirmDialog extends AlertDialog {

    public interface OnDialogClickListener {
        void confirm();

        void cancel();
    }

    public ConfirmDialog(Context context, String title, String message, final OnDialogClickListener listener) {
        super(context);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setMessage(message);
        setButton(DialogInterface.BUTTON_POSITIVE, "确定", (dialog, which) -> {
            if (listener != null) {
                listener.confirm();
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> {
            if (listener != null) {
                listener.cancel();
            }
        });
    }
}

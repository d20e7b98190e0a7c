// Stand-in for com.viterbi.common.widget.pop.PopupWindowBase (the app maker's common kit): base
// of the app's pop-up panels: holds the activity, the panel view and its PopupWindow, and sets
// the window up (focusable, dismissed by a touch outside, screen dimmed while it shows).
package com.viterbi.common.widget.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupWindowBase {
    protected Activity mContext;
    protected View view;
    protected PopupWindow popWindow;

    /** Told the value a panel picked. */
    public interface OnClickListener {
        void onClick(Object data);
    }

    protected void packagePopWindow() {
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        setBackgroundAlpha(0.6f);
        popWindow.setOnDismissListener(() -> setBackgroundAlpha(1f));
    }

    private void setBackgroundAlpha(float alpha) {
        if (mContext == null || mContext.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = alpha;
        mContext.getWindow().setAttributes(params);
    }
}

// Stands in for com.lxj.xpopup.impl.BottomListPopupView (XPopup): a list of text rows with a
// title and a cancel row, at the bottom of the screen, sliding in and out with the kit's
// animator (com.lxj.xpopup.animator.PopupAnimator).
package com.lxj.xpopup.impl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView {
    private final Dialog dialog;
    private final LinearLayout content;
    private final SlideFromBottom animator;

    public BottomListPopupView(Context context, PopupInfo info, CharSequence title, String[] data, OnSelectListener listener) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(info.isDismissOnTouchOutside);
        dialog.setCancelable(info.isDismissOnBackPressed);
        float dp = context.getResources().getDisplayMetrics().density;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            content.addView(row(context, title, Color.GRAY, dp));
        }
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView tv = row(context, data[i], Color.BLACK, dp);
            tv.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onSelect(position, data[position]);
                }
            });
            content.addView(tv);
        }
        TextView cancel = row(context, "取消", Color.DKGRAY, dp);
        cancel.setOnClickListener(v -> dismiss());
        content.addView(cancel);
        dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        animator = new SlideFromBottom(content, info.animationDuration, info);
    }

    private static TextView row(Context context, CharSequence text, int color, float dp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, (int) (14 * dp), 0, (int) (14 * dp));
        return tv;
    }

    public BottomListPopupView show() {
        animator.initAnimator();
        dialog.show();
        animator.animateShow();
        return this;
    }

    /**
     * Here dismiss starts the slide-down and closes the dialog in the same call, so the slide is
     * cut off and not seen; the real XPopup popup runs its dismiss animation first and is removed
     * only after that animation has finished.
     */
    public void dismiss() {
        animator.animateDismiss();
        dialog.dismiss();
    }

    /** TranslateAnimator from the bottom: starts below its place, slides up, slides back down. */
    static final class SlideFromBottom extends com.lxj.xpopup.animator.PopupAnimator {
        SlideFromBottom(View target, int duration, PopupInfo info) {
            super(target, duration, info);
        }

        @Override
        public void initAnimator() {
            targetView.setTranslationY(targetView.getResources().getDisplayMetrics().heightPixels / 2f);
        }

        @Override
        public void animateShow() {
            observerAnimator(targetView.animate().translationY(0).setDuration(animationDuration)).start();
        }

        @Override
        public void animateDismiss() {
            observerAnimator(targetView.animate().translationY(targetView.getHeight()).setDuration(animationDuration)).start();
        }
    }
}

// Stands in for com.frank.ffmpeg.dialog.FFmepgProgressDialog: a modal dialog with a title and a
// progress bar (0..100) shown while an FFmpeg command runs; built through its Builder.
package com.frank.ffmpeg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class FFmepgProgressDialog extends Dialog {
    private final TextView titleView;
    private final TextView percentView;
    private final ProgressBar progressBar;

    FFmepgProgressDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        percentView = new TextView(context);
        percentView.setTextColor(Color.DKGRAY);
        percentView.setText("0%");
        root.addView(titleView);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(percentView);
        setContentView(root);
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static class Builder {
        private final Context context;
        private FFmepgProgressDialog dialog;
        private CharSequence title = "";
        private int progress;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            if (dialog != null) {
                dialog.titleView.setText(title);
            }
            return this;
        }

        /** Sets the bar to progress percent (clamped to 0..100). */
        public Builder setProgress(int progress) {
            this.progress = Math.max(0, Math.min(100, progress));
            if (dialog != null) {
                dialog.progressBar.setProgress(this.progress);
                dialog.percentView.setText(this.progress + "%");
            }
            return this;
        }

        public FFmepgProgressDialog create() {
            dialog = new FFmepgProgressDialog(context);
            dialog.titleView.setText(title);
            dialog.progressBar.setProgress(progress);
            return dialog;
        }
    }
}

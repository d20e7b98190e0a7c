// Stand-in for com.viterbi.common.utils.ToastUtils (the app maker's common kit): short toasts
// from any thread, through the application context.
package com.viterbi.common.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShort(CharSequence text) {
        Context context = application();
        if (context != null) {
            showToastOnUiThread(context, text);
        }
    }

    public static void showToastOnUiThread(Context context, CharSequence text) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
        }
    }

    /** The running application, as the framework's ActivityThread knows it. */
    private static Context application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}

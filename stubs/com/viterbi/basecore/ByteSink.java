// Stand-in for com.viterbi.basecore.ByteSink (the app maker's ad kit): shows no ad. Ad slots
// (containers) are left empty and hidden; an action that the kit would put behind an ad runs
// straight away, and nothing is unlocked or checked.
package com.viterbi.basecore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ByteSink {
    private static final ByteSink INSTANCE = new ByteSink();

    public interface Callback {
        void onProceed();
    }

    public interface ActionCallback {
        void onAction();
    }

    public interface ExecuteListener {
        void onExecute();
    }

    /** Told to go on once the (absent) ad prompt is done. */
    public interface ArithmeticDecoder {
        void onConfirm();
    }

    private ByteSink() {
    }

    public static ByteSink getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, View container) {
        emptySlot(container);
    }

    public void attach(Activity activity) {
        // no ad to attach
    }

    public void register(Activity activity) {
        // no ad to register
    }

    public void showInContainer(Activity activity, View container) {
        emptySlot(container);
    }

    public void loadInContainer(Activity activity, View container) {
        emptySlot(container);
    }

    public void onPageResume(Activity activity, String pageKey) {
        // no page ad
    }

    public void proceed(Activity activity, Callback callback) {
        callback.onProceed();
    }

    public void runAction(Activity activity, ActionCallback callback) {
        callback.onAction();
    }

    public void execute(Activity activity, ExecuteListener listener) {
        listener.onExecute();
    }

    public void show(Activity activity, ArithmeticDecoder decoder) {
        decoder.onConfirm();
    }

    static void emptySlot(View container) {
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).removeAllViews();
        }
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}

package app.ui.template.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that passes its messages to a callback it holds weakly, so a pending delayed message
 * does not keep the callback's owner alive; once the owner is gone, messages are dropped.
 */
public class CallbackHandler extends Handler {
    /** Receives the messages of a CallbackHandler. */
    public interface Callback {
        void handleMessage(Message msg);
    }

    private final WeakReference<Callback> callback;

    public CallbackHandler(Looper looper, Callback callback) {
        // Messages are handled on this looper's thread.
        super(looper);
        // Only this weak reference is kept. The caller must hold the callback strongly, or
        // messages stop once it is collected.
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback target = callback.get();
        if (target != null && msg != null) {
            target.handleMessage(msg);
        }
    }
}

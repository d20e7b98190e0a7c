/*
 * Declares a factory that makes an animation for a context, with a frame listener, a speed
 * setting, and play and cancel calls.
 */
package app.ui.animation.trigger;

import android.content.Context;

@Deprecated
public interface AnimationFactory {

    Animation create(Context context);

    interface Animation {

        void setFrameListener(FrameListener listener);

        void setSpeed(float speed);

        void play();

        void cancel();
    }

    interface FrameListener {
        void onFrame(int frame);
    }
}

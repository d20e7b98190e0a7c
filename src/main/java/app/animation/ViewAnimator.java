/*
 * Builds and runs property animations on one View from an AnimationSet and paints a ripple circle
 * on demand. startAnimations turns each AnimatorItem into an ObjectAnimator and lets set-level
 * loop, loop mode and non-zero duration override the item values. It then plays the animators
 * together or in sequence inside one AnimatorSet. The ripple colour captured there and the centre
 * stored by setCenter are the state drawRipple reads later, so both must be set before a ripple
 * shows.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import sdk.action.widget.core.util.ColorParser;

/**
 * 视图动画
 */
public class ViewAnimator {

    private AnimationSet config;
    /**
     * 动画执行对象
     */
    private AnimatorSet animatorSet;
    /**
     * 执行动画的视图
     */
    private View view;

    private int centerX;
    private int centerY;
    /**
     * Set only when an item of type ripple is parsed; while it is empty, drawRipple draws nothing.
     */
    private String rippleColor;

    /**
     * Reused on every drawRipple call and made anti-aliased once in the constructor.
     */
    Paint paint;

    public ViewAnimator(View view, AnimationSet config) {
        this.view = view;
        this.config = config;
        // One set per animator, shared by startAnimations and cancelAnimations.
        animatorSet = new AnimatorSet();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * *****************************
     * Animations parse and execute
     * ****************************
     */
    public void startAnimations() {
        List<Animator> animatorList = new ArrayList<>();
        List<AnimationSet.AnimatorItem> animatorItems = config.getAnimators();
        // With no items, nothing is built or started.
        if (animatorItems != null && animatorItems.size() > 0) {
            for (AnimationSet.AnimatorItem animatorConfig : animatorItems) {
                if (animatorConfig == null) {
                    continue;
                }
                ObjectAnimator animator = new ObjectAnimator();

                animator.setDuration(animatorConfig.getDuration());

                // translateX and translateY map to View's translationX and translationY, while
                // other type names are used as property names directly, so they must name a View
                // property with a setter.
                if (TextUtils.equals(animatorConfig.getType(), "translateX")) {
                    animator.setPropertyName("translationX");
                } else if (TextUtils.equals(animatorConfig.getType(), "translateY")) {
                    animator.setPropertyName("translationY");
                } else {
                    animator.setPropertyName(animatorConfig.getType());
                }

                animator.setStartDelay(animatorConfig.getStartDelay());
                animator.setTarget(view);

                if (TextUtils.equals(animatorConfig.getType(), "backgroundColor")) {
                    // Colours animate as ints, so the from and to floats are truncated.
                    animator.setIntValues((int) animatorConfig.getValueFrom(), (int) animatorConfig.getValueTo());
                } else {
                    animator.setFloatValues(animatorConfig.getValueFrom(), animatorConfig.getValueTo());
                }


                // A non-zero set-level loop overrides each item's loop: set loop 2 with item loop
                // 5 gives repeat count 2, and set loop 0 falls back to the item.
                int loop = (int) config.getLoop();
                if (loop != 0) {
                    animator.setRepeatCount(loop);
                } else {
                    animator.setRepeatCount((int) animatorConfig.getLoop());
                }

                if (TextUtils.equals(animatorConfig.getType(), "backgroundColor")) {
                    // ArgbEvaluator interpolates each colour channel separately rather than the
                    // packed int as one number.
                    animator.setEvaluator(new ArgbEvaluator());
                }

                String loopMode = config.getLoopMode();
                // The set-level mode wins unless it is empty; any mode other than reverse
                // restarts.
                if (TextUtils.isEmpty(loopMode)) {
                    loopMode = animatorConfig.getLoopMode();
                }

                if (TextUtils.equals(loopMode, "reverse")) {
                    animator.setRepeatMode(ObjectAnimator.REVERSE);
                } else {
                    animator.setRepeatMode(ObjectAnimator.RESTART);
                }

                // A non-empty values array replaces from and to as keyframes, and for colours each
                // value is truncated, so 2.9 becomes 2.
                if (animatorConfig.getValues() != null && animatorConfig.getValues().length > 0) {
                    if (TextUtils.equals(animatorConfig.getType(), "backgroundColor")) {
                        animator.setIntValues(toIntValues(animatorConfig.getValues()));
                    } else {
                        animator.setFloatValues(animatorConfig.getValues());
                    }
                }

                if (TextUtils.equals(animatorConfig.getType(), "rotationX")) {
                    // Posted so width and height are read after layout, which puts the pivot at
                    // the bottom centre.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setPivotX(view.getWidth() / 2.0F);
                            view.setPivotY(view.getHeight());
                        }
                    });
                }

                if (TextUtils.equals(animatorConfig.getType(), "ripple")) {
                    // The item still becomes an animator on the property named ripple; its colour
                    // is kept for drawRipple.
                    rippleColor = animatorConfig.getRippleColor();
                }

                String interpolator = animatorConfig.getInterpolator();
                // Unknown names keep the animator's default interpolator, and standard and linear
                // both mean linear.
                switch (interpolator) {
                    case "accelerate":
                        animator.setInterpolator(new AccelerateInterpolator());
                        break;
                    case "decelerate":
                        animator.setInterpolator(new DecelerateInterpolator());
                        break;
                    case "accelerateDecelerate":
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        break;
                    case "standard":
                    case "linear":
                        animator.setInterpolator(new LinearInterpolator());
                        break;
                }

                animatorList.add(animator);
            }

            // A non-zero set-level duration goes into the set's duration and the set-level start
            // delay into its start delay.
            if (config.getDuration() != 0) {
                animatorSet.setDuration(config.getDuration());
            }

            animatorSet.setStartDelay(config.getStartDelay());
            // Any ordering other than sequentially, null included, plays all animators at once.
            if (TextUtils.equals(config.getOrdering(), "sequentially")) {
                animatorSet.playSequentially(animatorList);
            } else {
                animatorSet.playTogether(animatorList);
            }

            animatorSet.start();
        }
    }

    /**
     * Casts each float toward zero, so 255.7 becomes 255.
     */
    private static int[] toIntValues(float[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (int) values[i];
        }
        return result;
    }

    public void cancelAnimations() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public void drawRipple(Canvas canvas, RippleSource source) {

        // Any failure, such as a parent that is not a ViewGroup or a colour that cannot be parsed,
        // ends the draw with nothing further painted.
        try {
            if (source.getRipple() == 0 || TextUtils.isEmpty(rippleColor)) {
                return;
            }

            int color = ColorParser.parseColor(rippleColor);
            paint.setColor(color);
            // Alpha 90 of 255 makes the circle about 35% opaque.
            paint.setAlpha(90);
            ((ViewGroup) view.getParent()).setClipChildren(true);

            // The radius is twice the smaller half-size times progress: a 200x100 view gives
            // centre (100, 50), so progress 0.5 yields radius 50.
            canvas.drawCircle(centerX, centerY, Math.min(centerX, centerY) * 2 * source.getRipple(), paint);
        } catch (Throwable throwable) {
            throwable.getMessage();
        }
    }

    /**
     * Halves use integer division, so odd sizes round down and 101 gives 50.
     */
    public void setCenter(int w, int h) {
        centerX = w / 2;
        centerY = h / 2;
    }


}

/*
 * Supplies ripple progress, which ViewAnimator.drawRipple scales its radius by and skips when
 * zero.
 */
package app.animation;

public interface RippleSource {
    float getRipple();
}

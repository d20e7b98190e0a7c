package app.forms.core.drawing.graphics.paint.gradient;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.util.Arrays;

/**
 * Base of the gradients with several colour stops: the stop positions (fractions from 0 to 1,
 * strictly increasing) with one colour each, what fills the area beyond the ends, the colour space
 * the colours are interpolated in, and the gradient's transform. The constructor checks the stops
 * and keeps copies, so later changes to the caller's arrays or transform do not reach the paint.
 */
public abstract class MultipleGradientPaint implements java.awt.Paint {
    /**
     * Always holds at least two values, each in 0..1 and strictly increasing; index i pairs with
     * colors[i].
     */
    private final float[] fractions;
    private final Color[] colors;
    private final CycleMethod cycleMethod;
    private final ColorSpace2 colorSpace;
    private final AffineTransform transform;

    protected MultipleGradientPaint(final float[] fractions, final Color[] colors, final CycleMethod cycleMethod,
                                    final ColorSpace2 colorSpace, final AffineTransform transform) {
        // All null checks come before the size and range checks, so a null argument always gives
        // NullPointerException, never IllegalArgumentException.
        if (fractions == null) throw new NullPointerException("Fractions array cannot be null");
        if (colors == null) throw new NullPointerException("Colors array cannot be null");
        if (cycleMethod == null) throw new NullPointerException("Cycle method cannot be null");
        if (colorSpace == null) throw new NullPointerException("Color space cannot be null");
        if (transform == null) throw new NullPointerException("Gradient transform cannot be null");
        if (fractions.length != colors.length) {
            throw new IllegalArgumentException("Colors and fractions must have equal size");
        }
        if (colors.length < 2) {
            throw new IllegalArgumentException("User must specify at least 2 colors");
        }
        // Starting below 0 lets the first stop sit at exactly 0, while the strict check below
        // rejects repeats: {0, 0.5, 0.5, 1} fails on the second 0.5.
        float previous = -1.0f;
        for (final float fraction : fractions) {
            if (fraction < 0.0f || fraction > 1.0f) {
                throw new IllegalArgumentException("Fraction values must be in the range 0 to 1: " + fraction);
            }
            if (fraction <= previous) {
                throw new IllegalArgumentException("Keyframe fractions must be increasing: " + fraction);
            }
            previous = fraction;
        }
        this.fractions = Arrays.copyOf(fractions, fractions.length);
        this.colors = Arrays.copyOf(colors, colors.length);
        this.cycleMethod = cycleMethod;
        this.colorSpace = colorSpace;
        this.transform = new AffineTransform(transform);
    }

    /**
     * A fresh copy on each call, so a caller editing the result cannot change the stops.
     */
    public final float[] getFractions() {
        return Arrays.copyOf(fractions, fractions.length);
    }

    public final Color[] getColors() {
        return Arrays.copyOf(colors, colors.length);
    }

    public final CycleMethod getCycleMethod() {
        return cycleMethod;
    }

    public final ColorSpace2 getColorSpace() {
        return colorSpace;
    }

    /**
     * Returns a copy; changing it does not move the gradient.
     */
    public final AffineTransform getTransform() {
        return new AffineTransform(transform);
    }

    /** OPAQUE when every stop colour is fully opaque, else TRANSLUCENT. */
    @Override
    public int getTransparency() {
        // The constructor guarantees at least two colours, so the loop always runs; any alpha
        // below 255 makes the paint translucent.
        for (final Color color : colors) {
            if (color.getAlpha() != 255) {
                return java.awt.Transparency.TRANSLUCENT;
            }
        }
        return java.awt.Transparency.OPAQUE;
    }
}

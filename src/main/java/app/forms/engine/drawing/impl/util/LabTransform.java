package app.forms.engine.drawing.impl.util;

/**
 * A closed range of channel values, from min to max. scale maps a value from one range onto the
 * same place in another (0..255 onto 0..1, 0..255 onto -0.5957..0.5957 for a YIQ channel), and
 * apply clamps a value into the range.
 */
public final class LabTransform {
    private final double min;
    private final double max;

    public LabTransform(double min, double max) {
        this.min = min;
        this.max = max;
    }

    /** The range of a byte channel, 0 to 255. */
    public static LabTransform defaultWhite() {
        return new LabTransform(0.0D, 255.0D);
    }

    /** The unit range, 0 to 1. */
    public static LabTransform alternateWhite() {
        return new LabTransform(0.0D, 1.0D);
    }

    /** Maps value linearly from the from range onto the to range: from's min gives to's min. */
    public static double scale(double value, LabTransform from, LabTransform to) {
        // The result is not clamped. Example: 128 from 0..255 onto 0..1 gives 0.502. A from range
        // with min equal to max gives infinity or NaN, not an exception.
        return to.min + (value - from.min) * (to.max - to.min) / (from.max - from.min);
    }

    /** Clamps value into the range. */
    public double apply(double value) {
        // NaN passes through unchanged, because both comparisons are false.
        return value < this.min ? this.min : (value > this.max ? this.max : value);
    }
}

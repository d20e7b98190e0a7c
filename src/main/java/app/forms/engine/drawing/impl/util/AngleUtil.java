/*
 * Converts angles between degrees and radians, each by one multiplication with a fixed factor.
 */
package app.forms.engine.drawing.impl.util;

public final class AngleUtil {
    public static double toRadians(double v) {
        return v * 0.017453292519943295;
    }

    public static double toDegrees(double v) {
        return v * 57.29577951308232;
    }
}

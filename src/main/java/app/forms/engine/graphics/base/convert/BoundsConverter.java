package app.forms.engine.graphics.base.convert;

import app.forms.imaging.drawing.Box;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

public final class BoundsConverter
{
    /**
     * Maps the model matrix to the matrix in M11 (scale x), M12 (skew y), M21 (skew x),
     * M22 (scale y), Dx, Dy order; null input gives null.
     */
    public static AffineMatrix convert(final Box conversionSettings) {
        return (conversionSettings != null) ? new AffineMatrix(conversionSettings.getScaleX(), conversionSettings.getSkewY(), conversionSettings.getSkewX(), conversionSettings.getScaleY(), conversionSettings.getTransX(), conversionSettings.getTransY()) : null;
    }
}

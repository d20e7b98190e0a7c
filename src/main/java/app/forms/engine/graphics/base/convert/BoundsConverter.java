package app.forms.engine.graphics.base.convert;

import app.forms.lib.core.model.ConversionSettings;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

public final class BoundsConverter
{
    /**
     * Maps the six settings fields to the matrix in M11, M12, M21, M22, Dx, Dy order; null input
     * gives null.
     */
    public static AffineMatrix convert(final ConversionSettings conversionSettings) {
        return (conversionSettings != null) ? new AffineMatrix(conversionSettings.getM11(), conversionSettings.getM12(), conversionSettings.getM21(), conversionSettings.getM22(), conversionSettings.getDx(), conversionSettings.getDy()) : null;
    }
}

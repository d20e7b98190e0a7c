package imaging.sdk.engine.core.internal.common.imageutils;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import imaging.sdk.engine.core.model.ConversionSettings;

public final class AffineTransforms {
    public static final AffineMatrix IDENTITY = new AffineMatrix();

    /**
     * Exact float comparison: a matrix that is only nearly identity, such as 0.9999999 in M00, is
     * not treated as identity.
     */
    public static boolean isIdentity(ConversionSettings value) {
        return (value.getM00() == 1.0f) && (value.getM10() == 0.0f) && (value.getM01() == 0.0f) && (value.getM11() == 1.0f) && (value.getM02() == 0.0f) && (value.getM12() == 0.0f);
    }

    /**
     * Builds a new settings object from the six components, so changing the copy leaves the source
     * unchanged.
     */
    public static ConversionSettings copy(ConversionSettings value) {
        return new ConversionSettings(value.getM00(), value.getM10(), value.getM01(), value.getM11(), value.getM02(), value.getM12());
    }
}

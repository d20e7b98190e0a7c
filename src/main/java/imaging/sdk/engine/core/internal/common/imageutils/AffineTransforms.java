/*
 * Helpers for affine transforms: a shared identity matrix, an exact test of whether a Box holds
 * identity coefficients, and a field-by-field copy of a Box.
 */
package imaging.sdk.engine.core.internal.common.imageutils;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.imaging.drawing.Box;

public final class AffineTransforms {
    public static final AffineMatrix IDENTITY = new AffineMatrix();

    public static boolean isIdentity(Box value) {
        // Uses exact float equality, so a coefficient off by any rounding error, such as a scale
        // of 0.9999999f, makes the Box count as non-identity.
        return (value.getScaleX() == 1.0f) && (value.getSkewY() == 0.0f) && (value.getSkewX() == 0.0f) && (value.getScaleY() == 1.0f) && (value.getTransX() == 0.0f) && (value.getTransY() == 0.0f);
    }

    public static Box copy(Box value) {
        // The constructor takes its arguments in the same order the getters are read: scaleX,
        // skewY, skewX, scaleY, transX, transY.
        return new Box(value.getScaleX(), value.getSkewY(), value.getSkewX(), value.getScaleY(), value.getTransX(), value.getTransY());
    }
}

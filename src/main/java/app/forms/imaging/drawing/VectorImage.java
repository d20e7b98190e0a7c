package app.forms.imaging.drawing;

import app.forms.core.imaging.geometry.Dimensions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.common.lang.base.types.Conversions;

public abstract class VectorImage extends Image2 implements Dimensions {

    /** The physical width, in inches. */
    @Override
    public abstract float getFloatWidth();

    /** The physical height, in inches. */
    @Override
    public abstract float getFloatHeight();

    // The physical size is scaled by 96 and rounded up to whole units.
    @Override
    public int getHeight() {
        // Scales physical height by 96 and rounds up to whole pixels, so a height of 1.01 gives
        // ceil(96.96) = 97, never 96.
        return Conversions.doubleToInt(MathUtils.ceil(getFloatHeight() * 96.0F));
    }

    @Override
    public int getWidth() {
        // Same rule as the height: a width of 0.5 gives ceil(48.0) = 48.
        return Conversions.doubleToInt(MathUtils.ceil(getFloatWidth() * 96.0F));
    }
}

package app.forms.engine.runtime.internal.common.imaging;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.engine.runtime.internal.common.colors.Color;

/**
 * Holds two opaque colours, and both are required.
 */
public class ColorPair
{
    private final Color lowColor;
    private final Color highColor;
    public ColorPair(final Color lowColor, final Color highColor) {
        // A transparent colour is rejected the same way as null.
        if (lowColor == null || lowColor.isTransparent()) {
            throw new ArgumentNullException("lowColor");
        }
        if (highColor == null || highColor.isTransparent()) {
            throw new ArgumentNullException("highColor");
        }
        this.lowColor = lowColor;
        this.highColor = highColor;
    }
    public Color getLowColor() {
        return this.lowColor;
    }
    public Color getHighColor() {
        return this.highColor;
    }
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof ColorPair)) {
            return false;
        }
        final ColorPair otherPair = (ColorPair)other;
        return otherPair.highColor.equals(this.highColor) && otherPair.lowColor.equals(this.lowColor);
    }
    @Override
    public int hashCode() {
        // Order matters in the hash: swapping the low and high colours gives a different value,
        // matching equals, which compares them by position.
        return this.lowColor.hashCode() * 397 ^ this.highColor.hashCode();
    }
}

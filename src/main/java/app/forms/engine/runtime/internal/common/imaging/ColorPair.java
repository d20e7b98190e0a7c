/*
 * Holds an immutable pair of low and high colours. The constructor rejects null and transparent
 * colours, and equals and hashCode compare both colours by value, so pairs can serve as hash keys.
 */
package app.forms.engine.runtime.internal.common.imaging;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.lib.common.graphics.core.drawing.Color2;

public class ColorPair
{
    private final Color2 lowColor;
    private final Color2 highColor;
    public ColorPair(final Color2 lowColor, final Color2 highColor) {
        // A transparent colour raises the same ArgumentNullException as null, so the exception
        // type does not separate the two cases.
        if (lowColor == null || lowColor.isTransparent()) {
            throw new ArgumentNullException("lowColor");
        }
        if (highColor == null || highColor.isTransparent()) {
            throw new ArgumentNullException("highColor");
        }
        this.lowColor = lowColor;
        this.highColor = highColor;
    }
    public Color2 getLowColor() {
        return this.lowColor;
    }
    public Color2 getHighColor() {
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
        // Multiplying the low hash by 397 before the XOR keeps swapped pairs apart: hashes 1 and 2
        // give 397 ^ 2 = 399, but swapped they give 794 ^ 1 = 795.
        return this.lowColor.hashCode() * 397 ^ this.highColor.hashCode();
    }
}

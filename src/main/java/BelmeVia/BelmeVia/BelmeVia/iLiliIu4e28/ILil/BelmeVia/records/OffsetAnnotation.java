/*
 * Record built from a Descriptor holding an X and a Y offset as floats, each stored as given with
 * no link between the two setters; the enabled check goes to the inherited hasFlag, not to these
 * fields.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public class OffsetAnnotation extends BaseAnnotation {

    private float offsetX;

    private float offsetY;

    public OffsetAnnotation(final Descriptor dict) {
        super(dict);
    }

    public final void setOffsetY(final float offsetY) {
        this.offsetY = offsetY;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final float getOffsetX() {
        return offsetX;
    }

    /**
     * Checks flag bit 13.
     */
    public final boolean isEnabled() {
        return hasFlag(13);
    }

    public final void setOffsetX(final float offsetX) {
        this.offsetX = offsetX;
    }
}

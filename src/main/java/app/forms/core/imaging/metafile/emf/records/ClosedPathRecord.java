/*
 * Fixes the inherited arc-shape record to remaining value 84 and clockwise direction.
 */
package app.forms.core.imaging.metafile.emf.records;

public final class ClosedPathRecord extends ArcShapeRecord {

    @Override
    public int getRemaining() {
        return 84;
    }

    @Override
    protected final boolean isClockwise() {
        return true;
    }
}

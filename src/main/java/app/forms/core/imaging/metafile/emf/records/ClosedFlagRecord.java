package app.forms.core.imaging.metafile.emf.records;

/**
 * BlockCopier variant whose isClockwise() is always false.
 */
public final class ClosedFlagRecord
        extends ArcShapeRecord {
    @Override
    protected final boolean isClockwise() {
        // Fixed to false, so the inherited BlockCopier logic always takes its non-clockwise path.
        return false;
    }

    @Override
    public final int getRemaining() {
        return 83;
    }
}

/*
 * A concrete OffsetRecordBase that adds only its getRemaining value.
 */
package app.imaging.core.formats.internal.shared.records;

public final class StretchRecord extends OffsetRecordBase {
    @Override
    public final int getRemaining() {
        return 322;
    }
}

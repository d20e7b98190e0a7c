/*
 * Fixes the remaining value of an OffsetPairRecord at 0x5e and adds nothing else.
 */
package app.forms.core.imaging.internal.records;

public final class OffsetPairRecordSubtype extends OffsetPairRecord
{
    @Override
    public final int getRemaining() { return 0x5e; }
}

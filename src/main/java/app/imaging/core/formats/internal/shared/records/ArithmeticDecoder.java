/*
 * An OffsetRecordBase whose single override reports a fixed remaining value of 505.
 */
package app.imaging.core.formats.internal.shared.records;

public final class ArithmeticDecoder extends OffsetRecordBase
{
	@Override
	public final int getRemaining()
	{
		return 505;
	}
}

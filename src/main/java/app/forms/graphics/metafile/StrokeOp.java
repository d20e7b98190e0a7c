/*
 * Subclass of ShortRecord that only supplies record type 298.
 */
package app.forms.graphics.metafile;

final class StrokeOp extends ShortRecord
{

	@Override
	public final short getRecordType()
	{
		return 298;
	}

}

/*
 * Subclass of EmptyRecord that only supplies record type 53.
 */
package app.forms.graphics.metafile;

final class FillOp extends EmptyRecord
{

	@Override
	public final short getRecordType()
	{
		return 53;
	}

}

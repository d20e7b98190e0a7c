/*
 * Subclass of AbstractHeaderRecord that only supplies record type 322.
 */
package app.forms.graphics.metafile;

final class GradientOp extends AbstractHeaderRecord
{

	public GradientOp() {}

	@Override
	public final short getRecordType()
	{
		return 322;
	}

}

/*
 * Text record built on ExtTextRecordBase that reports type 83 and the non-extended layout.
 */
package app.forms.graphics.metafile;

final class RecordType84
	extends ExtTextRecordBase
{
	@Override
	public final int getRecordType()
	{
		return 83;
	}
	
	@Override
	protected final boolean isExtended()
    {
	    return false;
    }

}

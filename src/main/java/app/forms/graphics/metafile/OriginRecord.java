/*
 * Record of type 51 carrying two ints as an 8-byte payload, with originX at offset 0 and originY
 * at offset 4. readFrom and writeTo use the same layout.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class OriginRecord extends AbstractRecord
{

	private int originX;
	private int originY;

	@Override
	public final int getRecordType()
	{
		return 51;
	}

	@Override
	protected final int getPayloadSize()
	{
		return 8;
	}

	@Override
	public final void readFrom(
		final byte[] content,
		final int pos, final int flags
	) throws SyncException
	{
		this.originX = EmfMetafileReader.readInt(content, pos);
		this.originY = EmfMetafileReader.readInt(content, pos + 4);
	}

	@Override
	public final int writeTo(final byte[] content, final int pos)
	{
		EmfMetafileReader.putInt(content, pos, this.originX);
		EmfMetafileReader.putInt(content, pos + 4, this.originY);
		// Returns the position just past the payload: pos 100 gives 108.
		return pos + 8;
	}

}

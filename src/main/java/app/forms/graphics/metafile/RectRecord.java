/*
 * Abstract base for records whose payload is one rectangle stored in 16 bytes. readFrom and
 * writeTo share that layout, and writeTo returns the position just past it.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

import java.awt.Rectangle;
import java.io.IOException;

abstract class RectRecord extends AbstractRecord
{

	Rectangle bounds;

	@Override
	protected final int getPayloadSize()
	{
		return 16;
	}

	@Override
	public void readFrom(
		final byte[] content,
		final int pos, final int flags
	) throws SyncException, IOException
	{
		this.bounds = EmfMetafileReader.readRectangleInt(content, pos);
	}

	@Override
	public final int writeTo(final byte[] content, int pos)
	{
		EmfMetafileReader.putRectangleInt(content, pos, this.bounds);
		return pos + 16;
	}

}

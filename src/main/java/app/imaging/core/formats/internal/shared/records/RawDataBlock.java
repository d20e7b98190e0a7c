/*
 * Carries an uninterpreted byte payload: read copies length bytes from the source offset into a
 * new array, readChunk writes them back out, and process stores the array itself on the canvas.
 */
package app.imaging.core.formats.internal.shared.records;

import app.forms.graphics.metafile.core.render.AbstractElement;

import java.io.IOException;

public final class RawDataBlock extends app.forms.imaging.fileformats.internal.records.ValueType
{
	/**
	 * Null until read runs; readChunk and getDataSize dereference it, so read must come first.
	 */
	private byte[] data;

	@Override
	public final int readChunk(byte[] buffer, int offset)
	{
		for (int i = 0; i < data.length; i++)
		{
			buffer[offset + i] = data[i];
		}

		// Returns the offset just past the copied bytes, so 6 bytes written at offset 10 return
		// 16.
		return offset + data.length;
	}

	@Override
	public final void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, app.lib.graphics.imaging.core.formats.metafile.Metafile metafile, int objectId) throws app.forms.media.imaging.core.errors.ImagingException
	{
		canvas.storeObject(data);
		super.process(canvas, metafile, objectId);
	}

	@Override
	public final int getDataSize()
	{
		return data.length;
	}

	@Override
	public final void read(byte[] bytes, int startIndex, int length) throws IOException, app.forms.media.imaging.core.errors.ImagingException
	{
		// A fresh array is allocated on every read, replacing any earlier payload.
		data = new byte[length];
		for (int i = 0; i < length; i++)
		{
			data[i] = bytes[startIndex + i];
		}
	}

	@Override
	public final int getRemaining()
	{
		return 247;
	}

}

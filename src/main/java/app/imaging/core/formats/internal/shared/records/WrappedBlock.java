/*
 * Wraps a single FontRecord as a record value. read builds the record from bytes, readChunk and
 * getDataSize hand serialization and sizing to it, and process turns it into a ResolvedFont stored
 * on the canvas. Every method except toText dereferences the record, so it must first be set by
 * the value constructor or by read.
 */
package app.imaging.core.formats.internal.shared.records;

import app.forms.graphics.metafile.core.render.AbstractElement;

import java.io.IOException;

public final class WrappedBlock extends app.forms.imaging.fileformats.internal.records.ValueType
{
	private app.base.lib.graphics.metafile.wmf.objects.FontRecord data;

	public WrappedBlock()
	{
		super();
	}

	public WrappedBlock(app.base.lib.graphics.metafile.wmf.objects.FontRecord value)
	{
		super();
		this.data = value;
	}

	@Override
	public final int readChunk(byte[] buffer, int offset)
	{
		// Writing starts at offset, and the count returned is whatever the record's writeTo
		// reports.
		return data.writeTo(buffer, offset);
	}

	@Override
	public final void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, app.lib.graphics.imaging.core.formats.metafile.Metafile metafile, int objectId) throws app.forms.media.imaging.core.errors.ImagingException
	{
		// The resolved font is stored before the base processing runs, so it is already on the
		// canvas when that runs.
		canvas.storeObject(new app.base.lib.graphics.metafile.wmf.objects.ResolvedFont(canvas, data));
		super.process(canvas, metafile, objectId);
	}

	@Override
	public final int getDataSize()
	{
		return data.getRecordSize();
	}

	@Override
	public final void read(byte[] bytes, int startIndex, int length) throws IOException, app.forms.media.imaging.core.errors.ImagingException
	{
		// A fresh record replaces any earlier one on every read.
		data = new app.base.lib.graphics.metafile.wmf.objects.FontRecord();
		data.readFrom(bytes, startIndex);
	}

	/** 
	 Resolves the stored record against the canvas and returns its text.
	 
	 @param canvas canvas the record is resolved against
	 @return the resolved text, or null when no record is set.
	*/
	public final String toText(app.forms.graphics.metafile.core.render.AbstractElement canvas)
	{
		if (data != null)
		{
			return new app.base.lib.graphics.metafile.wmf.objects.ResolvedFont(canvas, data).getFamily();
		}
		return null;
	}

	@Override
	public final int getRemaining()
	{
		// Returns the same constant regardless of the record's contents.
		return 763;
	}
}

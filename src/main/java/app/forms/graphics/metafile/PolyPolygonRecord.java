/*
 * Reads, writes and plays back a record made of a bounding rectangle, a flags word, two float
 * scale factors and a counted list of StringRecord entries. Playback draws every string with the
 * shared flags and scales. Subclasses pick through isCoordinatesExtended which layout the strings
 * use when sized, read and written. readFrom fills the fields that playback, getPayloadSize and
 * writeTo use, so it must run first.
 */
package app.forms.graphics.metafile;

import lib.graphics.metafile.format.exceptions.MetafileException;
import java.awt.Rectangle;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

abstract class PolyPolygonRecord
	extends AbstractRecord
{
	private Rectangle bounds;
	private int flags;
	private StringRecord[] strings;
	private float scaleY;
	private float scaleX;

	@Override
	public final void playback(RenderContext context, EmfMetafile img, int myNumber) throws MetafileException
	{
		for (StringRecord text : this.strings) context.drawText(text, this.flags, this.scaleX, this.scaleY);
		super.playback(context, img, myNumber);
	}

	@Override
	protected final int getPayloadSize()
	{
		int bytesRead = 0;
		if (strings != null)
		{
			// Each string's size is computed with the running total counted so far passed in.
			for (int strIndex=0; strIndex < strings.length; ++strIndex)
				bytesRead += strings[strIndex].computeSize(this.isCoordinatesExtended(), bytesRead);
		}
		// Fixed part: 16 bytes of rectangle, 4 of flags, 8 for the two floats and 4 for the string
		// count, 32 in all.
		bytesRead += 8 * 2 + 4 + 4 * 2 + 4;
		return bytesRead;
	}

	@Override
	public final void readFrom(byte[] data, int offset, int size) throws MetafileException, IOException
	{
		this.bounds = EmfMetafileReader.readRectangleInt( data, offset );
		offset += 8*2;
		this.flags = EmfMetafileReader.readInt( data, offset );
		offset += 4;
		// The two scale factors are read little-endian from an 8-byte window at the current
		// offset.
		ByteBuffer bb = ByteBuffer.wrap( data, offset, 8 ).order( ByteOrder.LITTLE_ENDIAN );
			this.scaleX = bb.getFloat();
			this.scaleY = bb.getFloat();
		offset += 4*2;
		int stringCount = EmfMetafileReader.readInt( data, offset );
		offset += 4;
		// Rejects a negative count or one larger than the bytes left before allocating the array,
		// e.g. 20 bytes remaining and a count of 50 throws.
		if (stringCount < 0 || stringCount > data.length - offset)
			throw new MetafileException("Invalid string count: " + stringCount);
		this.strings = new StringRecord[stringCount];
		
		for (int s=0; s < stringCount; ++s)
		{
			this.strings[s] = new StringRecord();
			// readPayload returns the bytes each string consumed, which moves offset on to the
			// next string.
			offset += (this.strings[s].readPayload( data, offset, -8, this.isCoordinatesExtended() ));
		}
	}

	@Override
	public final int writeTo(byte[] data, int offset)
	{
		// savedOffset lies 8 bytes before the payload, so offset - savedOffset is the distance
		// from there; with the payload at 100, savedOffset is 92 and the first string starts at
		// 132, passing 40.
		int savedOffset = offset - 8; 
		EmfMetafileReader.putRectangleInt( data, offset, this.bounds );
		offset += 8*2;
		EmfMetafileReader.putInt( data, offset, this.flags );
		offset += 4;
		ByteBuffer bb = ByteBuffer.wrap( data, offset, 8 ).order( ByteOrder.LITTLE_ENDIAN );
		bb.putFloat( this.scaleX );
		bb.putFloat( this.scaleY );
		offset += 4*2;
		EmfMetafileReader.putInt( data, offset, this.strings.length );
		offset += 4;
		for (int s=0; s < this.strings.length; ++s)
			offset = this.strings[s].writePayload( data, offset, offset - savedOffset, this.isCoordinatesExtended() );
		return offset;
	}

	protected abstract boolean isCoordinatesExtended();
}

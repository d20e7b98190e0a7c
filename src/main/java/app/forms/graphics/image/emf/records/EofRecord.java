/*
 * Writes and parses an end-of-file metafile record that can carry a color palette. readChunk
 * writes the entry count, the palette offset, the 4-byte entries and a closing size field, and
 * readPayload reads them back into palette. getPayloadSize derives the payload length from that
 * same palette.
 */
package app.forms.graphics.image.emf.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.lib.imaging.internal.core.records.Box;

import java.awt.Color;
import java.io.IOException;

public final class EofRecord extends Box
{
	private Color [] palette;
	@Override
	public final int readChunk(final byte [] data, int offset)
	{
		final int dataOffset=offset-8;
		final int paletteRGBALen=palette!=null?palette.length:0;
		ByteCodec.putInt(data, offset, paletteRGBALen);			offset+=4;
		// The palette offset is counted from the record start: the 8 header bytes plus the two
		// 4-byte fields give 16. With no palette it stays 0.
		ByteCodec.putInt(data, offset, paletteRGBALen>0?offset-dataOffset+4:0);	offset+=4;
		for(int a=0;a<paletteRGBALen;a++)
		{
			ByteCodec.writeRgb(data, offset, palette[a]);		offset+=4;
		}
		// The closing field holds the whole record size, e.g. 20 with no palette or 28 with two
		// entries.
		ByteCodec.putInt(data, offset, offset-dataOffset+4); 	offset+=4;
		return offset;
	}
	@Override
	public final void readPayload(final byte [] data, int offset, int offsetDataLast)
		throws ImagingException, IOException
	{
		final int offsetLast=offset+offsetDataLast;
		// the last field repeats the size of the whole record
		int paletteOffset=ByteCodec.readInt(data, offsetLast-4);
		// A zero size means the record has no palette to read.
		if(paletteOffset==0) return;
		paletteOffset-=8;
		// The size minus the 8-byte header must equal the payload length.
		if(paletteOffset!=offsetDataLast) throw new IOException("Error in EMREOF record");
		final int paletteCount=ByteCodec.readInt(data, offset);		offset+=4;
		// the palette offset is relative to the start of the record
		final int paletteOffsetAbs=ByteCodec.readInt(data, offset)+(offset-12);	offset+=4;
		if(paletteCount>0)
		{
			if(paletteOffsetAbs<offset||paletteCount>((offset+offsetDataLast-4-paletteOffsetAbs)>>2)) throw new IOException("Error reading palette");	
			palette=new Color [paletteCount];
			int readPos=paletteOffsetAbs;
			for(int a=0;a<paletteCount;a++)
			{
				palette[a]=ByteCodec.readRgb(data, readPos);
				readPos+=4;
			}
		}
	}
	@Override
	public final int getPayloadSize()
	{
		final int chunkLen=3+(palette!=null?palette.length:0);
		// Three int fields plus one int per entry, without the 8-byte header, so 12 bytes with no
		// palette.
		return chunkLen<<2;
	}
	@Override
	public final int getRemaining()
	{
		return 14;
	}
}

/*
 * Writes and parses the metafile header record and applies its page geometry to playback.
 * readPayload checks the length and signature, reads the fixed 80 bytes of fields and finds the
 * optional UTF-16LE description. It keeps the bytes before and after the description in extraBytes
 * and trailingBytes. readChunk writes the same layout back, and getPayloadSize must add up the
 * same parts. prepareBody passes the device and millimeter sizes to the LayerManager as bounds,
 * clip and scale.
 */
package app.forms.graphics.image.emf.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.engine.core.pdf.io.FileIO;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class HeaderRecord extends Box
{
	public Rectangle bounds, frame;
	public FileIO deviceSize, millimeterSize;
	public int version;
	public int fileSize, recordCount, paletteEntryCount;
	public short handleCount;
	public String description;
	/**
	 * Raw bytes the parser does not interpret, kept so readChunk can write them back in the same
	 * places.
	 */
	private byte [] extraBytes=null, trailingBytes=null;
	@Override
	public int readChunk(final byte [] data, int offset)
	{
		ByteCodec.putRectInts(data, offset, bounds);			offset+=16;
		ByteCodec.putRectInts(data, offset, frame);				offset+=16;
		// Fixed signature value that readPayload requires before it accepts the record.
		ByteCodec.putInt(data, offset, 0x464d4520);				offset+=4;
		ByteCodec.putInt(data, offset, version);				offset+=4;
		ByteCodec.putInt(data, offset, fileSize);				offset+=4;
		ByteCodec.putInt(data, offset, recordCount);			offset+=4;
		ByteCodec.putShort(data, offset, handleCount);			offset+=2;
		ByteCodec.putShort(data, offset, (short) 0);			offset+=2;	// Reserved
		byte [] descData=null;
		if(description!=null)
		{
			try
			{
				descData=description.getBytes("UTF-16LE");
			}
			catch(final UnsupportedEncodingException e){}
		}
		// The length counts UTF-16 chars, not bytes, and both description fields stay 0 when there
		// is no description.
		ByteCodec.putInt(data, offset, descData!=null?description.length():0);	offset+=4;
		// 88 is the offset from the record start just past the 8-byte header and the 80 fixed
		// bytes.
		ByteCodec.putInt(data, offset, descData!=null?88:0);	offset+=4;
		ByteCodec.putInt(data, offset, paletteEntryCount);		offset+=4;
		ByteCodec.putSize(data, offset, deviceSize);			offset+=8;
		ByteCodec.putSize(data, offset, millimeterSize);		offset+=8;
		if(extraBytes!=null)
		{
			System.arraycopy(extraBytes, 0, data, offset, extraBytes.length);
			offset+=extraBytes.length;
		}
		if(description!=null)
		{
			System.arraycopy(descData, 0, data, offset, descData.length);
			offset+=descData.length;
		}
		if(trailingBytes!=null)
		{
			System.arraycopy(trailingBytes, 0, data, offset, trailingBytes.length);
			offset+=trailingBytes.length;
		}
		return offset;
	}
	@Override
	public void readPayload(final byte [] data, int offset, final int dataLen)
			throws ImagingException, IOException
	{
		// Record start, 8 bytes before the payload; the description offset is measured from it.
		final int pos=offset-8;
		final int end=offset+dataLen;
		if(dataLen<80) throw new ImagingException("This is not EMF file");
		bounds=ByteCodec.readRectInt(data, offset);			offset+=16;
		frame=ByteCodec.readRectInt(data, offset);			offset+=16;
		final int signature=ByteCodec.readInt(data, offset);	offset+=4;
		if(signature!=0x464d4520) throw new ImagingException("This is not EMF file");
		version=ByteCodec.readInt(data, offset);			offset+=4;
		fileSize=ByteCodec.readInt(data, offset);			offset+=4;
		recordCount=ByteCodec.readInt(data, offset);		offset+=4;
		// Advances 4 bytes so the 2-byte reserved field after the handle count is skipped.
		handleCount=ByteCodec.readShort(data, offset);		offset+=4;
		int descLen=ByteCodec.readInt(data, offset);		offset+=4;
		int descOffset=ByteCodec.readInt(data, offset);		offset+=4;
		int descEndOffset=end;
		int descFillerStart=descEndOffset;
		// An offset below 88 would overlap the fixed fields. In that case, or when the offset lies
		// outside the record, every byte after the fixed fields goes to extraBytes.
		if(descLen>0&&descOffset>=88&&descOffset<=end-pos)
		{
			descOffset+=pos;
			descFillerStart=descOffset;
			// If the description's UTF-16 bytes would run past the record end, it is dropped and
			// the rest of the record is kept as extraBytes.
			if(descLen>((end-descOffset)>>1))
			{
				descEndOffset=descFillerStart=end;
			}
			else
			{
				// E.g. with a 100-byte payload, offset 88 and length 6, the text fills payload
				// bytes 80 to 91. Nothing goes to extraBytes and 8 bytes go to trailingBytes.
				descEndOffset=descOffset+(descLen<<1);
				description=new String(data, descOffset, descLen<<1, "UTF-16LE");
			}
		}
		else descEndOffset=descFillerStart=end;
		paletteEntryCount=ByteCodec.readInt(data, offset);		offset+=4;
		deviceSize=ByteCodec.readSize(data, offset);			offset+=8;
		millimeterSize=ByteCodec.readSize(data, offset);		offset+=8;
		if(offset<descFillerStart)
		{
			extraBytes=new byte[descFillerStart-offset];
			System.arraycopy(data, offset, extraBytes, 0, extraBytes.length);
		}
		if(descEndOffset<end)
		{
			trailingBytes=new byte[end-descEndOffset];
			System.arraycopy(data, descEndOffset, trailingBytes, 0, trailingBytes.length);
		}
	}
	@Override
	protected void prepareBody(LayerManager manager, Metafile mf, int positionNumberInMetafile) throws ImagingException
	{
		manager.getState().setBounds(new Rectangle(0, 0, deviceSize.width, deviceSize.height));
		// The clip gets a copy, so later clip changes do not alter the bounds object.
		manager.getState().setClipBounds((Rectangle) manager.getState().getBounds().clone());
		// Each factor is device units per millimeter along one axis.
		manager.setUnitScale(deviceSize.getWidth()/millimeterSize.getWidth());
		manager.setPageHeight(deviceSize.getHeight()/millimeterSize.getHeight());
		manager.setDeviceSize(deviceSize);
		manager.setPageSize(millimeterSize);
	}
	@Override
	public int getPayloadSize()
	{
		// Must match readChunk's layout: 80 fixed bytes, the preserved bytes, and two bytes per
		// description char.
		return 80+(extraBytes!=null?extraBytes.length:0)+(description!=null?description.length()<<1:0)+(trailingBytes!=null?trailingBytes.length:0);
	}
	@Override
	public int getRemaining()
	{
		return 1;
	}
}

/*
 * Holds a text record of type 0x0521 whose layout is a byte count, the text bytes padded to an
 * even length, and a point stored y first. read parses that layout into a PolylineRecord whose
 * data holds the bytes and whose origin holds the point, write lays it out again the same way, and
 * render draws the text through the context before deferring to the base class. getDataSize must
 * agree with what write produces.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.media.imaging.core.errors.ImagingException;
import lib.graphics.metafile.format.exceptions.MetafileException;
import java.awt.Point;

final class TextRecord
	extends Record
{
	RecordBase text;

	@Override
	public final void read(byte[] data, int offset, int size) throws MetafileException
	{
		// The count is read unsigned, so it ranges from 0 to 65535.
		int count = EmfMetafileReader.readUnsignedShort(data, offset);
		offset += 2;
		PolylineRecord record = new PolylineRecord();
		this.text = record;
		record.data = RecordBase.copyBytes(data, offset, count);
		// Rounds the count up to an even number so the point starts on a word boundary: 5 gives 6,
		// 6 stays 6.
		offset += ((count + 1) / 2) << 1;
		// y is stored first: the value at offset is y and the one at offset + 2 is x.
		this.text.origin = new Point(
				EmfMetafileReader.readShort(data, offset + 2),
				EmfMetafileReader.readShort(data, offset)
		);
	}

	@Override
	public final void render(RenderContext context, WmfImage img, int myNumber) throws MetafileException
	{
		// Draws with flags value 2 and both scale factors zero.
		context.drawText(this.text, 2, 0.0F, 0.0F);
		super.render(context, img, myNumber);
	}

	@Override
	public final short getRecordType()
	{
		return 0x0521;
	}

	@Override
	protected final int getDataSize()
    {
        // Example: 5 text bytes give 2 + 6 + 4 = 12.
        return 6 + (((this.text.data.length + 1) / 2) << 1);	// count, text padded to a word boundary, and the point
    }

	@Override
	protected final Object clone()
	{
		TextRecord result = null;
		try
		{
			result = (TextRecord)this.getClass().newInstance();
		}
		catch (Exception e)
		{
			throw new ImagingException( e.getMessage() );
		}

		// The clone shares the same text object as the original.
		result.text = this.text;
		return result;
	}
	
	@Override
	public final int write(byte[] data, int offset)
	{
	    EmfMetafileReader.putShort(data, offset, (short)text.data.length);
	    offset += 2;
	    System.arraycopy(text.data, 0, data, offset, text.data.length);
	    offset += text.data.length;
	    // Skips one byte when the offset is odd so the point lands on an even offset; the skipped
	    // byte keeps whatever the buffer already held.
	    if ((offset & 1) != 0)
	        ++offset;
	    // Writes y before x, matching the order read expects.
	    EmfMetafileReader.putPointYX(data, offset, text.origin);
	    offset += 4;
	    return offset;
	}
}

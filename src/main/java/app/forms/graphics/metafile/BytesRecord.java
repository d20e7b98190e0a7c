/*
 * Holds a record's payload as an uninterpreted copy of its bytes, tagged with the record type code
 * given at construction. read copies the bytes in, write copies them back out unchanged, and
 * render only defers to the base class, so the record passes through without being decoded.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import lib.graphics.metafile.format.exceptions.MetafileException;

/**
 * Keeps a record's payload as raw bytes.
 */
final class BytesRecord
    extends Record
{
	private byte[] data;
	private short code;

	public BytesRecord(short code)
	{
		this.code = code;
		// data stays null until read runs, and getDataSize and write both dereference it, so read
		// must come first.
		this.data = null;
	}

	@Override
	public final void read(byte[] data, int offset, int size) throws MetafileException
	{
		this.data = new byte[size];
		// Copies the slice, so later changes to the caller's buffer do not alter this record.
		System.arraycopy(data, offset, this.data, 0, size);
	}
	
	@Override
	public final void render(RenderContext context, WmfImage img, int myNumber ) throws MetafileException
	{
        super.render(context, img, myNumber);
	}

	@Override
	public final short getRecordType()
	{
		return this.code;
	}

	@Override
	protected final int getDataSize()
    {
        return this.data.length;
    }

    @Override
    protected final Object clone()
    {
        BytesRecord result = new BytesRecord(this.code);
        // The clone shares the same byte array as the original rather than holding its own copy.
        result.data = this.data;
        return result;
    }
    
    @Override
    public final int write(byte[] data, int offset)
    {
	    System.arraycopy(this.data, 0, data, offset, this.data.length);           
	    // Returns the offset just past the written bytes, e.g. offset 10 with 6 bytes gives 16.
	    return offset + this.data.length;
    }
}

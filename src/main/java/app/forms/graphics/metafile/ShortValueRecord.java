/*
 * Base for records whose whole payload is one 16-bit value: read decodes it at the given offset,
 * write encodes it back and advances two bytes, and clone copies it into a fresh instance of the
 * same subclass.
 */
package app.forms.graphics.metafile;

import app.forms.media.imaging.core.errors.ImagingException;
import lib.graphics.metafile.format.exceptions.MetafileException;
import java.io.IOException;

/**
 * Base class for records that contain a single short value
 */
abstract class ShortValueRecord
    extends Record
{
    short value;

    @Override
    public final void read( byte[] data, int offset, int length ) throws MetafileException, IOException
    {
        // The length argument is ignored; exactly two bytes are decoded.
        this.value = EmfMetafileReader.readShort( data, offset );
    }

    @Override
    protected final int getDataSize()
    {
        return 2;
    }

    @Override
    protected Object clone()
    {
        ShortValueRecord result = null;
        try
        {
            // Needs a no-argument constructor in every concrete subclass; a failure is rethrown as
            // an ImagingException with the original message.
            result = (ShortValueRecord)this.getClass().newInstance();
        }
        catch (Exception e)
        {
            throw new ImagingException( e.getMessage() );
        }
        
        result.value = this.value;
        return result;
    }

    @Override
    public final int write(byte[] data, int offset)
    {
	    EmfMetafileReader.putShort(data, offset, this.value);
	    // The returned offset is two past the input, e.g. 10 gives 12.
	    return offset + 2;
    }
}

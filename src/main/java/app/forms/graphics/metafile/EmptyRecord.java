/*
 * Base for records with an empty payload: reading consumes nothing, the data size is zero and
 * writing leaves the offset where it was, so the subclass's record type is all such a record
 * carries.
 */
package app.forms.graphics.metafile;

import app.forms.media.imaging.core.errors.ImagingException;
import lib.graphics.metafile.format.exceptions.MetafileException;
import java.io.IOException;

/**
 * Base for records with no data
 */
abstract class EmptyRecord
    extends Record
{
    @Override
    public final void read( byte[] data, int offset, int length ) throws MetafileException, IOException
    {
        // nothing to do
    }

    @Override
    protected final int getDataSize()
    {
        return 0;
    }

    @Override
    protected Object clone()
    {
        try
        {
            // No state to copy; a fresh instance comes from the subclass's no-argument
            // constructor, which each concrete subclass therefore needs.
            return this.getClass().newInstance();
        }
        catch (Exception e)
        {
            // A failed instantiation is rethrown as an ImagingException carrying only the original
            // message.
            throw new ImagingException( e.getMessage() );
        }
    }

    @Override
    public final int write(byte[] data, int offset)
    {
        return offset;
    }
}

/*
 * Fills a region object that is looked up by the inherited short value, used as an index into the
 * canvas's object table, then runs the base processing.
 */
package app.forms.core.graphics.metafile.wmf.records;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import app.base.lib.graphics.metafile.wmf.objects.WmfRegion;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.imaging.fileformats.internal.records.ShortType;

final public class EmbeddedMetafileRecord extends ShortType
{
    public EmbeddedMetafileRecord()
    {
    }

    public EmbeddedMetafileRecord(final int objectIndex)
    {
        // The object index is stored as the record's short value.
        super(objectIndex);
    }

    @Override
    final public void process(final AbstractElement canvas, final Metafile session, final int index)
        throws ImagingException
    {
        final WmfRegion image = canvas.getObjectAt(value);
        // A missing object at that index stops processing with an ImagingException instead of
        // drawing nothing.
        if (image == null) throw new ImagingException("MetafileImage broken.");
        canvas.fillIfNotTransparent(image);
        super.process(canvas, session, index);
    }

    @Override
    final public int getRemaining()
    {
        return 299;
    }
}

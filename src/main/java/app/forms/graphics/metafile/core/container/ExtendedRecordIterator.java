/*
 * Iterator over SegmentReaders with a handleError hook through which each implementation decides
 * whether a failure stops iteration.
 */
package app.forms.graphics.metafile.core.container;

import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.SegmentReader;

import java.util.Iterator;

public interface ExtendedRecordIterator
extends Iterator<SegmentReader> {
    public void handleError(Exception ex) throws ImagingException;
}

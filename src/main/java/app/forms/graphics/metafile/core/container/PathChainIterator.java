/*
 * Iterates either the holder's child records or the records of its loaded EMF metafile, forwarding
 * every call to one delegate iterator. Any reported error is rethrown wrapped in an
 * ImagingException rather than skipped.
 */
package app.forms.graphics.metafile.core.container;

import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.SegmentReader;

import java.util.Iterator;

public class PathChainIterator
implements ExtendedRecordIterator {
    private Iterator<SegmentReader> delegate;

    public PathChainIterator(PathRecordHolder holder) {
        // The delegate is chosen once: children are used when a placeable header is present or no
        // metafile was loaded, so a later loadRecord does not change an existing iterator.
        this.delegate = holder.getIterator() != null || holder.getRecord() == null ? holder.children.iterator() : holder.getRecord().getRecords();
    }

    public SegmentReader nextRecord() {
        return this.delegate.next();
    }

    @Override
    public void handleError(Exception ex) throws ImagingException {
        throw new ImagingException(ex);
    }

    @Override
    public boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public SegmentReader next() {
        return this.nextRecord();
    }

    @Override
    public void remove() {
        this.delegate.remove();
    }
}

/*
 * Flattens a PathRecordMerger's children into one stream in which an EMF comment record that
 * carries parsed entries is replaced by those entries. outerIndex points at the current record and
 * stays on a comment while its entries are served, so hasNext, which looks only at outerIndex,
 * stays true. entries and innerIndex are set only while inside a comment. After the last entry the
 * iterator jumps ahead to the next comment with entries, and ShortClamp and ShortCheck entries
 * change where it continues.
 */
package app.forms.graphics.metafile.core.container;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.imaging.engine.image.raster.base.emf.EmfCommentRecord;
import app.forms.media.imaging.core.errors.ImagingException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ShortCheck;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ShortClamp;
import app.lib.graphics.imaging.core.formats.metafile.SegmentReader;

import java.util.List;
import java.util.NoSuchElementException;

public class PathRecordIterator
implements ExtendedRecordIterator {
    private List<SegmentReader> records;
    private List<Descriptor> entries;
    private int outerIndex = 0;
    private int innerIndex = 0;

    public PathRecordIterator(PathRecordMerger merger) {
        this.records = merger.children;
    }

    /**
     * Plain records, and comments with null entries, are returned and passed over; a comment with
     * entries is entered at its first entry without moving outerIndex.
     */
    private SegmentReader advanceOuter() {
        SegmentReader record = this.records.get(this.outerIndex);
        if (record instanceof EmfCommentRecord) {
            EmfCommentRecord rc = (EmfCommentRecord)record;
            if (rc.getEntries() != null) {
                this.innerIndex = 0;
                this.entries = rc.getEntries();
                return this.nextInner();
            }
        }
        ++this.outerIndex;
        return record;
    }

    private boolean hasInnerNext() {
        return this.innerIndex < this.entries.size();
    }

    private void clearInner() {
        this.innerIndex = 0;
        this.entries = null;
    }

    /**
     * Decisions look at the entry returned by the previous call. Example with entries A,
     * ShortClamp: calls return A and then ShortClamp, and the third call skips the comment and
     * continues with the record right after it. Without the ShortClamp, the third call would
     * instead scan for the next comment with entries, passing any plain records in between.
     */
    private SegmentReader nextInner() {
        if (this.innerIndex > 0) {
            SegmentReader previous = this.entries.get(this.innerIndex - 1);
            if (previous instanceof ShortClamp && !this.hasInnerNext()) {
                this.skipCurrent();
                return this.nextRecord();
            }
            // A ShortCheck ends the walk through the comments; iteration continues from the final
            // record.
            if (previous instanceof ShortCheck) {
                this.skipToEnd();
                return this.nextRecord();
            }
            if (!this.hasInnerNext()) {
                this.clearInner();
                // move on to the next comment record that carries entries
                do {
                    // Running past the end jumps back to the final record and returns it once more
                    // as a plain record.
                    if (++this.outerIndex >= this.records.size()) {
                        this.skipToEnd();
                        return this.records.get(this.outerIndex++);
                    }
                    previous = this.records.get(this.outerIndex);
                } while (!(previous instanceof EmfCommentRecord) || ((EmfCommentRecord)previous).getEntries() == null);
                return this.advanceOuter();
            }
        }
        SegmentReader entry = this.entries.get(this.innerIndex);
        ++this.innerIndex;
        return entry;
    }

    private void skipToEnd() {
        this.clearInner();
        this.outerIndex = this.records.size() - 1;
    }

    private void skipCurrent() {
        this.clearInner();
        ++this.outerIndex;
    }

    public SegmentReader nextRecord() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        // Once inside a comment, every call goes through nextInner, even after its entries run
        // out, since nextInner handles moving on.
        if (this.entries == null) {
            return this.advanceOuter();
        }
        return this.nextInner();
    }

    @Override
    public void handleError(Exception ex) throws ImagingException {
        // Errors are swallowed; inside a comment, the rest of its entries and the record itself
        // are skipped.
        if (this.entries != null) {
            this.skipCurrent();
        }
    }

    @Override
    public boolean hasNext() {
        return this.outerIndex < this.records.size();
    }

    @Override
    public SegmentReader next() {
        return this.nextRecord();
    }

    @Override
    public void remove() {
        throw new NotSupportedException("'remove' is not supported");
    }
}

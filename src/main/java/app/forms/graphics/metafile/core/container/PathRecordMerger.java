/*
 * Collects a metafile's records under a header record and joins each run of consecutive valid EMF
 * comment records into one, so their data reads as a single block. finishPaths parses the entries
 * of every valid comment. findLinkRecord and PathRecordIterator then read those entries through
 * getEntries.
 */
package app.forms.graphics.metafile.core.container;

import app.imaging.engine.image.raster.base.emf.EmfCommentRecord;
import app.forms.graphics.image.emf.records.HeaderRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.LinkRecord;
import app.lib.graphics.imaging.core.formats.metafile.SegmentReader;

import java.util.List;

public class PathRecordMerger extends GifNode {
    private HeaderRecord source;

    public PathRecordMerger(HeaderRecord record) {
        this.source = record;
        // The header passes through the overriding addChild, which with no children yet simply
        // adds it.
        this.addChild(this.source);
    }

    private static boolean isValidComment(SegmentReader record) {
        return record instanceof EmfCommentRecord && ((EmfCommentRecord) record).hasValidMagic();
    }

    public void finishPaths() {
        for (SegmentReader record : this.children) {
            if (!isValidComment(record)) continue;
            ((EmfCommentRecord) record).parseEntries();
        }
    }

    @Override
    public void addChild(SegmentReader record) {
        EmfCommentRecord last;
        if (this.children.size() > 0) {
            SegmentReader tail = this.children.get(this.children.size() - 1);
            last = isValidComment(tail) ? (EmfCommentRecord) tail : null;
        } else {
            last = null;
        }
        // consecutive comment records are joined; the following one contributes its data after the first four bytes
        if (last != null && isValidComment(record)) {
            EmfCommentRecord next = (EmfCommentRecord) record;
            byte[] nextData = next.getData();
            // A valid comment following another with null data or under four bytes is dropped,
            // neither merged nor added.
            if (nextData == null || nextData.length < 4) {
                return;
            }
            byte[] lastData = last.getData();
            // Example: 10 bytes already held and 8 incoming give 14 bytes, the first 10 unchanged
            // and the last 4 taken from incoming bytes 4 to 7. Incoming data of exactly 4 bytes
            // leaves the length as it was.
            int newLength = lastData.length + nextData.length - 4;
            byte[] finalData = new byte[newLength];
            System.arraycopy(lastData, 0, finalData, 0, lastData.length);
            System.arraycopy(nextData, 4, finalData, lastData.length, nextData.length - 4);
            last.setData(finalData);
            last.setDataLength(newLength);
        } else {
            super.addChild(record);
        }
    }

    public LinkRecord findLinkRecord() {
        // Only the child right after the header is checked, and only its first entry.
        if (this.children.size() > 1 && this.children.get(1) instanceof EmfCommentRecord) {
            EmfCommentRecord rc = (EmfCommentRecord) this.children.get(1);
            List<Descriptor> entries = rc.getEntries();
            if (entries != null && entries.size() > 0 && entries.get(0) instanceof LinkRecord) {
                return (LinkRecord) entries.get(0);
            }
        }
        return null;
    }

    public HeaderRecord getSource() {
        return this.source;
    }

    public ExtendedRecordIterator createIterator() {
        return new PathRecordIterator(this);
    }
}

/*
 * Node for a WMF stream that keeps its header and placeable header and can pull an embedded EMF
 * metafile out of its child records. createIterator then walks either that metafile or the
 * children, as PathChainIterator decides.
 */
package app.forms.graphics.metafile.core.container;

import app.forms.imaging.internal.core.metafile.EscapeRecordReader;
import com.lanvitec.engine.internal.formats.core.wmf.WmfHeader;
import com.lanvitec.engine.internal.formats.core.wmf.WmfHeaderReader;
import com.lanvitec.engine.internal.formats.core.wmf.WmfPlaceableHeader;
import app.lib.graphics.imaging.core.formats.metafile.EmfMetafile;
import app.lib.graphics.imaging.core.formats.metafile.SegmentReader;

import java.util.List;

public class PathRecordHolder extends GifNode {
    private EmfMetafile record;
    private WmfHeader parent = null;
    private WmfPlaceableHeader iterator = null;
    private WmfHeaderReader handler = null;

    public PathRecordHolder(WmfHeader header, WmfPlaceableHeader piHeader) {
        this.parent = header;
        this.iterator = piHeader;
    }

    /**
     * Only the first metafile found by EscapeRecordReader is kept; with none found, the earlier
     * record, null at first, stays in place.
     */
    public void loadRecord() {
        List<EmfMetafile> records = EscapeRecordReader.readRecords(this.getChildren());
        if (!records.isEmpty()) {
            this.record = records.get(0);
        }
    }

    /**
     * The new record lands just before the current last child, so at least one child must exist;
     * with none the index is -1.
     */
    public void insertBeforeLast(SegmentReader record) {
        this.children.add(this.children.size() - 1, record);
    }

    public WmfHeader getParent() {
        return this.parent;
    }

    public WmfHeaderReader getFallbackHandler() {
        return null;
    }

    public EmfMetafile getRecord() {
        return this.record;
    }

    public ExtendedRecordIterator createIterator() {
        return new PathChainIterator(this);
    }

    /**
     * Returns the placeable header, which PathChainIterator checks to choose its source.
     */
    public WmfPlaceableHeader getIterator() {
        return this.iterator;
    }
}

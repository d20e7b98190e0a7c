package app.forms.graphics.metafile.core.container;

import app.lib.graphics.imaging.core.formats.metafile.SegmentReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class GifNode {

    /**
     * Gets GifNode child collection.
     */
    protected List<SegmentReader> children = new ArrayList<SegmentReader>();

    /**
     * Adds a child to the list
     */
    public void addChild(SegmentReader child) {
        // Null and duplicate children are accepted as they are.
        children.add(child);
    }

    /**
     * Gets the children.
     */
    public Collection<SegmentReader> getChildren() {
        // The live list is returned, so changes made through it also change this node's children.
        return children;
    }
}

package app.pdf.resources.operators.painting;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Close, fill (nonzero rule) and stroke the current path (b).
 */
public class CloseFillAndStroke extends AbstractNode {
    public CloseFillAndStroke() {
        // The same as h followed by B: the path is filled first, then stroked over the fill.
        super(RecordTags.CLOSE_FILL_STROKE, false);
    }
}

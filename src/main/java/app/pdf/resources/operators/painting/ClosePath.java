package app.pdf.resources.operators.painting;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: close the current subpath (h).
 */
public class ClosePath extends AbstractNode {
    public ClosePath() {
        // Adds a straight segment back to the start of the subpath and paints nothing by itself.
        super(RecordTags.CLOSE_PATH, false);
    }
}

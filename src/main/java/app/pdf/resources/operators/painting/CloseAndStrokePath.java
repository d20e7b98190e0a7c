package app.pdf.resources.operators.painting;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Close and stroke the current path (s).
 */
public class CloseAndStrokePath extends AbstractNode {
    public CloseAndStrokePath() {
        // The same as h followed by S, so the closing segment is stroked too.
        super(RecordTags.CLOSE_STROKE_PATH, false);
    }
}

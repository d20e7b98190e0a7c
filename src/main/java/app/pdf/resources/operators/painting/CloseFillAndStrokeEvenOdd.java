package app.pdf.resources.operators.painting;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Close, fill (even-odd rule) and stroke the current path (b*).
 */
public class CloseFillAndStrokeEvenOdd extends AbstractNode {
    public CloseFillAndStrokeEvenOdd() {
        // The same as h followed by B*; it differs from b only in the fill rule.
        super(RecordTags.CLOSE_FILL_STROKE_EVEN_ODD, false);
    }
}

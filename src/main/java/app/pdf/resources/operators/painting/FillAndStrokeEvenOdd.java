package app.pdf.resources.operators.painting;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Fill (even-odd rule) and then stroke the current path (B*).
 */
public class FillAndStrokeEvenOdd extends AbstractNode {
    public FillAndStrokeEvenOdd() {
        // Does not close the path first; b* is the variant that closes it.
        super(RecordTags.FILL_STROKE_EVEN_ODD, false);
    }
}

package app.pdf.resources.operators.painting;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Fill the current path with the nonzero winding rule (f).
 */
public class FillPath extends AbstractNode {
    public FillPath() {
        // Open subpaths are closed implicitly for filling; F paints the same way.
        super(RecordTags.FILL_PATH, false);
    }
}

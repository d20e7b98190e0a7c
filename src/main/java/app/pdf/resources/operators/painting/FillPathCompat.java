package app.pdf.resources.operators.painting;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Fill the current path, nonzero rule; the older spelling of f (F).
 */
public class FillPathCompat extends AbstractNode {
    public FillPathCompat() {
        // Paints the same as FillPath; only the recorded operator differs.
        super(RecordTags.FILL_PATH_COMPAT, false);
    }
}

package app.pdf.resources.operators.painting;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Fill the current path with the even-odd rule (f*).
 */
public class FillPathEvenOdd extends AbstractNode {
    public FillPathEvenOdd() {
        // As with f, open subpaths are closed for filling; only the rule differs.
        super(RecordTags.FILL_PATH_EVEN_ODD, false);
    }
}

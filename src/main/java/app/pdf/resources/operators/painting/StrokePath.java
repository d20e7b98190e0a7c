package app.pdf.resources.operators.painting;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Stroke the current path (S).
 */
public class StrokePath extends AbstractNode {
    public StrokePath() {
        // Leaves open subpaths open, unlike s, which closes the path first.
        super(RecordTags.STROKE_PATH, false);
    }
}

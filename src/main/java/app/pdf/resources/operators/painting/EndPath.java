package app.pdf.resources.operators.painting;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: End the current path without filling or stroking it (n).
 */
public class EndPath extends AbstractNode {
    public EndPath() {
        // Usually follows W or W*, so a clip is applied without painting the path.
        super(RecordTags.END_PATH, false);
    }
}

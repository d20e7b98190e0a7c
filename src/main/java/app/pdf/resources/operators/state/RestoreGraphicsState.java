package app.pdf.resources.operators.state;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Restore the graphics state saved by the matching q (Q).
 */
public class RestoreGraphicsState extends AbstractNode {
    public RestoreGraphicsState() {
        // Pops the state pushed by the innermost unmatched q, so q and Q nest like brackets.
        super(RecordTags.RESTORE_STATE, false);
    }
}

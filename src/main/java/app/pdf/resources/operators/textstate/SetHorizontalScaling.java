package app.pdf.resources.operators.textstate;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Set the horizontal scaling (Tz).
 */
public class SetHorizontalScaling extends AbstractNode {
    public SetHorizontalScaling() {
        super(RecordTags.HORIZONTAL_SCALE, false);
    }
}

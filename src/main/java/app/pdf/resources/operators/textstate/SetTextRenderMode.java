package app.pdf.resources.operators.textstate;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Set the text rendering mode (Tr).
 */
public class SetTextRenderMode extends AbstractNode {
    public SetTextRenderMode() {
        super(RecordTags.RENDERING_MODE, false);
    }
}

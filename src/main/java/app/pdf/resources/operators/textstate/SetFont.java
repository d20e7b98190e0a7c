package app.pdf.resources.operators.textstate;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Set the text font and size (Tf).
 */
public class SetFont extends AbstractNode {
    public SetFont() {
        super(RecordTags.TEXT_FONT, false);
    }
}

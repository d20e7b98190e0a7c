package app.pdf.resources.operators.textstate;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Set the text leading (TL).
 */
public class SetTextLeading extends AbstractNode {
    public SetTextLeading() {
        super(RecordTags.TEXT_LEADING, false);
    }
}

package app.pdf.resources.operators.textstate;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Set the text rise (Ts).
 */
public class SetTextRise extends AbstractNode {
    public SetTextRise() {
        super(RecordTags.TEXT_RISE, false);
    }
}

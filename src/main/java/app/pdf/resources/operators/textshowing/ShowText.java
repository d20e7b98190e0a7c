package app.pdf.resources.operators.textshowing;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Show a text string (Tj).
 */
public class ShowText extends AbstractNode {
    public ShowText() {
        super(RecordTags.TEXT_SHOW, false);
    }
}

package app.pdf.resources.operators.textshowing;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Move to the next line and show a text string (').
 */
public class NextLineShowText extends AbstractNode {
    public NextLineShowText() {
        super(RecordTags.TEXT_OPERATOR, false);
    }
}

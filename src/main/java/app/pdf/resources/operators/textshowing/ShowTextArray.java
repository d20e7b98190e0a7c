package app.pdf.resources.operators.textshowing;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Show text strings with individual glyph positioning (TJ).
 */
public class ShowTextArray extends AbstractNode {
    public ShowTextArray() {
        super(RecordTags.SHOW_TEXT_ARRAY, false);
    }
}

package app.pdf.resources.operators.textshowing;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Set word and character spacing, move to the next line and show a text string (").
 */
public class NextLineShowTextSpaced extends AbstractNode {
    public NextLineShowTextSpaced() {
        super(RecordTags.NEXT_LINE_SHOW_TEXT_SPACED, false);
    }
}

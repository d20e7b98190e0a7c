package app.pdf.resources.operators.textstate;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Set the word spacing (Tw).
 */
public class SetWordSpacing extends AbstractNode {
    public SetWordSpacing() {
        super(RecordTags.WORD_SPACING, false);
    }
}

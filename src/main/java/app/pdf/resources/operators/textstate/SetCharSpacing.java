package app.pdf.resources.operators.textstate;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Set the character spacing (Tc).
 */
public class SetCharSpacing extends AbstractNode {
    public SetCharSpacing() {
        super(RecordTags.CHAR_SPACING, false);
    }
}

package app.pdf.resources.operators.state;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Save the graphics state (q).
 */
public class SaveGraphicsState extends AbstractNode {
    public SaveGraphicsState() {
        // Pushes the whole graphics state; a later Q pops it.
        super(RecordTags.SAVE_STATE, false);
    }
}

package app.pdf.resources.operators.compatibility;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: End a compatibility section (EX).
 */
public class EndCompatibility extends AbstractNode {
    public EndCompatibility() {
        // Closes the innermost open BX; outside any section, unknown operators are errors again.
        super(RecordTags.END_COMPATIBILITY, false);
    }
}

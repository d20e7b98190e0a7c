package app.pdf.resources.operators.compatibility;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Record node of the content-stream operator table: Begin a compatibility section (BX): operators the reader does not know are skipped until EX.
 */
public class BeginCompatibility extends AbstractNode {
    public BeginCompatibility() {
        // Compatibility sections may nest, and each BX needs its own EX.
        super(RecordTags.BEGIN_COMPATIBILITY, false);
    }
}

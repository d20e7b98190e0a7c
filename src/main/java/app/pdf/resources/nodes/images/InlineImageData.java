package app.pdf.resources.nodes.images;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * The data of an inline image, after its dictionary (ID).
 */
public class InlineImageData extends AbstractNode {
    /**
     * Carries only its record tag; any content arrives as child nodes.
     */
    public InlineImageData() {
        // In a content stream this follows the BI dictionary and comes before EI.
        super(RecordTags.IMAGE_DATA, false);
    }
}

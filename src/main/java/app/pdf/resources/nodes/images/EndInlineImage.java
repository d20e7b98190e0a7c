/*
 * Content-stream record node that closes an inline image, following its InlineImageData node; it
 * has no fields or methods of its own.
 */
package app.pdf.resources.nodes.images;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Ends an inline image (EI).
 */
public class EndInlineImage extends AbstractNode {
    public EndInlineImage() {
        super(RecordTags.END_IMAGE, false);
    }
}

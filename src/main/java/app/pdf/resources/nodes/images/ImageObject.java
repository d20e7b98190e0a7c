package app.pdf.resources.nodes.images;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Contains the data used when drawing an image onto the screen.
 */
public class ImageObject extends AbstractNode {

    /**
     * Carries only its record tag; any content arrives as child nodes.
     */
    public ImageObject() {
        super(RecordTags.IMAGE_OBJECT, false);
    }
}

package app.pdf.resources.nodes.images;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

/**
 * Contains data of the image used when painting an image.
 */
public class ImageStream extends AbstractNode {

    /**
     * Carries only its record tag; any content arrives as child nodes.
     */
    public ImageStream() {
        super(RecordTags.IMAGE_STREAM, false);
    }
}

/*
 * Builds a node tagged for horizontal text scaling, holding the scale as one real-number attribute
 * child when a value is given.
 */
package app.pdf.resources.nodes.fonts;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;

/** Specifies the horizontal scaling to use for the font */
public class HorizontalScale extends AbstractNode {

    public HorizontalScale() {
        super(RecordTags.HORIZONTAL_SCALE, false);
    }

    public HorizontalScale(double scale) {
        // Chaining to the empty constructor sets the tag first, so the "Scale" attribute becomes
        // this node's first child.
        this();

        addChild(new Attribute("Scale", PdfObjectFactory.createRealObject(scale)));
    }
}

/*
 * Builds a node tagged for text leading, holding the leading amount as one real-number attribute
 * child when a value is given.
 */
package app.pdf.resources.nodes.fonts;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;

/** Specifies the leading amount to be used for the text placement */
public class TextLeading extends AbstractNode {

    public TextLeading() {
        super(RecordTags.TEXT_LEADING, false);
    }

    public TextLeading(double leading) {
        // The tag is set by the empty constructor before the single "Leading" attribute is added
        // as the first child.
        this();

        addChild(new Attribute("Leading", PdfObjectFactory.createRealObject(leading)));
    }
}

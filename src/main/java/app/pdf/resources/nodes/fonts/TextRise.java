/*
 * Builds a node tagged for text rise, holding the rise amount as one real-number attribute child
 * when a value is given.
 */
package app.pdf.resources.nodes.fonts;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;

/** Specifies the rising amount required by the text font */
public class TextRise extends AbstractNode {

    public TextRise() {
        super(RecordTags.TEXT_RISE, false);
    }

    public TextRise(double rise) {
        // The tag is set by the empty constructor before the single "Rise" attribute is added as
        // the first child.
        this();

        addChild(new Attribute("Rise", PdfObjectFactory.createRealObject(rise)));
    }
}

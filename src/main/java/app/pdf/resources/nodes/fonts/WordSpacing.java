/*
 * Builds a node tagged for word spacing, holding the spacing as one real-number attribute child
 * when a value is given.
 */
package app.pdf.resources.nodes.fonts;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;

/** Specifies the word spacing required by the font */
public class WordSpacing extends AbstractNode {

    public WordSpacing() {
        super(RecordTags.WORD_SPACING, false);
    }

    public WordSpacing(double space) {
        // The tag is set by the empty constructor before the single "space" attribute is added as
        // the first child.
        this();

        addChild(new Attribute("space", PdfObjectFactory.createRealObject(space)));
    }
}

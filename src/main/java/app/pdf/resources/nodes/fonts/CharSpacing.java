package app.pdf.resources.nodes.fonts;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;

/** Specifies the character spacing at which the text will be placed on the page */
public class CharSpacing extends AbstractNode {

    public CharSpacing() {
        super(RecordTags.CHAR_SPACING, false);
    }

    public CharSpacing(double charSpace) {
        this();

        // The spacing is stored as a real number even when a whole value is passed.
        addChild(new Attribute("charSpace", PdfObjectFactory.createRealObject(charSpace)));
    }
}

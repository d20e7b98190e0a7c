package app.pdf.resources.nodes.text;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.Attribute;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;

/**
 * Handles incidental text operators. Can contain the text to be shown.
 */
public class TextOperator extends TextOperatorBase {

    public TextOperator() {
        super(RecordTags.TEXT_OPERATOR);
    }

    /**
     * The text is stored as an attribute named "text", in lower case, unlike TextShowOperator.
     */
    public TextOperator(PdfString text) {
        this();

        addChild(new Attribute("text", text));
    }
}

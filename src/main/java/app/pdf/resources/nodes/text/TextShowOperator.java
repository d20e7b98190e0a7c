/*
 * Builds a text-show operator node whose optional "Text" attribute holds the string to show.
 */
package app.pdf.resources.nodes.text;

import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.Attribute;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;

/**
 * Represents an operator that shows a section of text.
 */
public class TextShowOperator extends TextOperatorBase {

    public TextShowOperator() {
        super(RecordTags.TEXT_SHOW);
    }

    public TextShowOperator(PdfString text) {
        this();

        // The given string object is stored as passed, not rebuilt through the object factory.
        addChild(new Attribute("Text", text));
    }
}

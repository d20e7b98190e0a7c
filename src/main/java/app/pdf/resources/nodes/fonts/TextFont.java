package app.pdf.resources.nodes.fonts;

import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;

/**
 * The font to be used for displaying the text on the page. Contains a name object
 * indicating the font name, followed by a numeric value indicating the font
 * size.
 */
public class TextFont extends AbstractNode {

    /**
     * Never read or written by the methods here.
     */
    private HashTable2 properties = new HashTable2();

    public TextFont() {
        super(RecordTags.TEXT_FONT, false);
    }

    public TextFont(String font, double size) {
        this();

        addChild(new Attribute("font", PdfObjectFactory.createName(font)));
        addChild(new Attribute("size", PdfObjectFactory.createRealObject(size)));
    }

    /**
     * @return The name of the font to be used
     */
    public String getFontName() {
        // Relies on the font name being child 0 as added by the two-argument constructor; other
        // child orders fail the cast.
        return ((NamedObject) getChild(0).getValue()).getName();
    }

    /**
     * @return The font size
     */
    public double getFontSize() {
        // Relies on the size being child 1, a number; with fewer than two children this fails.
        return ((PdfNumber) getChild(1).getValue()).getDoubleValue();
    }
}

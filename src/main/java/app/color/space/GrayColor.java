/*
 * Builds a gray color node in one of three ways: empty, with one numeric G attribute, or with
 * numbered c0, c1 and so on attributes from an initializer.
 */
package app.color.space;

import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.pdf.core.document.content.resources.graphics.Action;
import app.core.lib.document.model.records.nodes.elements.Attribute;

public class GrayColor extends ColorSpaceBase {

    public GrayColor() {
        super(Action.GRAY_COLOR);
    }

    /**
     * The named G attribute is separate from the numbered keys used by the initializer
     * constructor.
     */
    public GrayColor(double g) {
        this();
        this.addChild(new Attribute("G", PdfObjectFactory.createNumber(g)));
    }

    public GrayColor(SeekableIterable initializer) {
        super(initializer, Action.GRAY_COLOR);
    }
}

/*
 * Builds the alternate gray color node, which differs from GrayColor only by node name: it is
 * empty, holds a numeric G, or holds numbered initializer values.
 */
package app.color.space;

import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.pdf.core.document.content.resources.graphics.Action;
import app.core.lib.document.model.records.nodes.elements.Attribute;

public class GrayColorAlt extends ColorSpaceBase {

    public GrayColorAlt() {
        super(Action.GRAY_COLOR_ALT);
    }

    /**
     * Calls this() first, so the node is named before the G child is added; the value is not
     * range-checked.
     */
    public GrayColorAlt(double g) {
        this();
        this.addChild(new Attribute("G", PdfObjectFactory.createNumber(g)));
    }

    public GrayColorAlt(SeekableIterable initializer) {
        super(initializer, Action.GRAY_COLOR_ALT);
    }
}

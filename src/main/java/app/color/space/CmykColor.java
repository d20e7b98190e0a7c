/*
 * Builds a CMYK color node that is either empty or holds four numeric attributes, C, M, Y and K,
 * added in that order.
 */
package app.color.space;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.pdf.core.document.content.resources.graphics.Action;
import app.core.lib.document.model.records.nodes.elements.Attribute;

public class CmykColor extends ColorSpaceBase {

    public CmykColor() {
        super(Action.CMYK_COLOR);
    }

    /**
     * Calls this() first so the node is named before the four number children are attached; the
     * values are stored as given.
     */
    public CmykColor(double c, double m, double y, double k) {
        this();
        this.addChild(new Attribute("C", PdfObjectFactory.createNumber(c)));
        this.addChild(new Attribute("M", PdfObjectFactory.createNumber(m)));
        this.addChild(new Attribute("Y", PdfObjectFactory.createNumber(y)));
        this.addChild(new Attribute("K", PdfObjectFactory.createNumber(k)));
    }
}

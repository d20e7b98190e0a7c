/*
 * Builds the alternate CMYK color node, which differs from CmykColor only by its node name; it
 * holds either no attributes or numeric C, M, Y and K.
 */
package app.color.space;

import app.pdf.core.document.content.resources.graphics.Action;
import app.core.lib.document.model.records.nodes.elements.Attribute;
import app.forms.pdf.engine.factory.PdfObjectFactory;

public class CmykColorAlt extends ColorSpaceBase {

    public CmykColorAlt() {
        super(Action.CMYK_COLOR_ALT);
    }

    /**
     * Calls this() first so the node is named before the four number children are attached; the
     * values are stored as given.
     */
    public CmykColorAlt(double c, double m, double y, double k) {
        this();
        this.addChild(new Attribute("C", PdfObjectFactory.createNumber(c)));
        this.addChild(new Attribute("M", PdfObjectFactory.createNumber(m)));
        this.addChild(new Attribute("Y", PdfObjectFactory.createNumber(y)));
        this.addChild(new Attribute("K", PdfObjectFactory.createNumber(k)));
    }
}

/*
 * Builds the alternate RGB color node, which is either empty or holds numeric R, G and B
 * attributes under its own node name.
 */
package app.color.space;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.pdf.core.document.content.resources.graphics.Action;
import app.core.lib.document.model.records.nodes.elements.Attribute;

public class RgbColorAlt extends ColorSpaceBase {

    public RgbColorAlt() {
        super(Action.RGB_COLOR_ALT);
    }

    /**
     * Unlike RgbColor, this constructor makes no range check, so values outside [0, 1] are stored
     * as given.
     */
    public RgbColorAlt(double r, double g, double b) {
        this();
        this.addChild(new Attribute("R", PdfObjectFactory.createNumber(r)));
        this.addChild(new Attribute("G", PdfObjectFactory.createNumber(g)));
        this.addChild(new Attribute("B", PdfObjectFactory.createNumber(b)));
    }
}

/*
 * Builds an RGB color node that is either empty or holds three numeric attributes R, G and B, with
 * each component checked to lie in [0, 1].
 */
package app.color.space;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.pdf.core.document.content.resources.graphics.Action;
import app.core.lib.document.model.records.nodes.elements.Attribute;

public class RgbColor extends ColorSpaceBase {

    public RgbColor() {
        super(Action.RGB_COLOR);
    }

    public RgbColor(double r, double g, double b) {
        this();
        // The check runs before any child is added, so (1.2, 0, 0) throws and leaves no attributes
        // behind, while the bounds 0 and 1 themselves are accepted.
        if (r > 1 || r < 0 || g > 1 || g < 0 || b > 1 || b < 0)
            throw new ArgumentOutOfRangeException("component", "Arguments should lies in interval [0, 1]");
        this.addChild(new Attribute("R", PdfObjectFactory.createNumber(r)));
        this.addChild(new Attribute("G", PdfObjectFactory.createNumber(g)));
        this.addChild(new Attribute("B", PdfObjectFactory.createNumber(b)));
    }
}

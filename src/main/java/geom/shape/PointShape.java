/*
 * Point node keyed by upper-case "X" and "Y"; the value constructor chains to the typed
 * constructor, then adds both coordinates as reals.
 */
package geom.shape;

import app.pdf.resources.model.graphics.vector.nodes.App;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;
import app.forms.pdf.engine.factory.PdfObjectFactory;

/**
 * Point node stored with the upper-case attributes "X" and "Y".
 */
public class PointShape extends AbstractNode {

    public PointShape() {
        super(App.POINT_SHAPE, false);
    }

    public PointShape(double x, double y) {
        // App.POINT_SHAPE is set here before the two attribute children are appended, X first.
        this();
        addChild(new Attribute("X", PdfObjectFactory.createRealObject(x)));
        addChild(new Attribute("Y", PdfObjectFactory.createRealObject(y)));
    }
}

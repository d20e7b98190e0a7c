/*
 * Point node whose value constructor chains to the type-setting one and then appends lower-case x
 * and y as real-valued attributes.
 */
package geom.shape;

import app.pdf.resources.model.graphics.vector.nodes.App;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;
import app.forms.pdf.engine.factory.PdfObjectFactory;

/**
 * Point node stored with the lower-case attributes "x" and "y".
 */
public class PointPairShape extends AbstractNode {

    public PointPairShape() {
        super(App.PPS, false);
    }

    public PointPairShape(double x, double y) {
        // Runs the App.PPS constructor first, so both children are added to an already-typed node.
        this();
        addChild(new Attribute("x", PdfObjectFactory.createRealObject(x)));
        addChild(new Attribute("y", PdfObjectFactory.createRealObject(y)));
    }
}

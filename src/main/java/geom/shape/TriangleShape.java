/*
 * Triangle node; the value constructor chains to the App.TS constructor and appends six
 * real-valued attributes in point order x1, y1, x2, y2, x3, y3.
 */
package geom.shape;

import app.pdf.resources.model.graphics.vector.nodes.App;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;
import app.forms.pdf.engine.factory.PdfObjectFactory;

/**
 * Shape node with the three points x1/y1, x2/y2 and x3/y3.
 */
public class TriangleShape extends AbstractNode {

    public TriangleShape() {
        super(App.TS, false);
    }

    public TriangleShape(double x1, double y1, double x2, double y2, double x3,
            double y3) {
        // Chaining sets type App.TS first, so every addChild below attaches to that typed node.
        this();
        // Each coordinate becomes a real object from PdfObjectFactory, keyed by its lower-case
        // name.
        addChild(new Attribute("x1", PdfObjectFactory.createRealObject(x1)));
        addChild(new Attribute("y1", PdfObjectFactory.createRealObject(y1)));
        addChild(new Attribute("x2", PdfObjectFactory.createRealObject(x2)));
        addChild(new Attribute("y2", PdfObjectFactory.createRealObject(y2)));
        addChild(new Attribute("x3", PdfObjectFactory.createRealObject(x3)));
        addChild(new Attribute("y3", PdfObjectFactory.createRealObject(y3)));
    }

}

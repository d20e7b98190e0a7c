/*
 * Shape node holding two points; the value constructor chains to the App.QLS constructor and
 * appends x2, y2, x3, y3 as real attributes in that order.
 */
package geom.shape;

import app.pdf.resources.model.graphics.vector.nodes.App;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;
import app.forms.pdf.engine.factory.PdfObjectFactory;

/**
 * Shape node with the points x2/y2 and x3/y3.
 */
public class QuadLineShape extends AbstractNode {

    public QuadLineShape() {
        super(App.QLS, false);
    }

    public QuadLineShape(double x2, double y2, double x3, double y3) {
        // Chaining first ensures the node type is set before addChild is called.
        this();
        addChild(new Attribute("x2", PdfObjectFactory.createRealObject(x2)));
        addChild(new Attribute("y2", PdfObjectFactory.createRealObject(y2)));
        addChild(new Attribute("x3", PdfObjectFactory.createRealObject(x3)));
        addChild(new Attribute("y3", PdfObjectFactory.createRealObject(y3)));
    }

}

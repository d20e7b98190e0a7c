/*
 * Rectangle node; the value constructor chains to the App.RS constructor, then appends x, y, width
 * and height as real-valued attribute children in that order.
 */
package geom.shape;

import app.pdf.resources.model.graphics.vector.nodes.App;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;
import app.forms.pdf.engine.factory.PdfObjectFactory;

/**
 * Rectangle node given by x, y, width and height.
 */
public class RectangleShape extends AbstractNode {

    public RectangleShape() {
        super(App.RS, false);
    }

    public RectangleShape(double x, double y, double width, double height) {
        // Typed first so every child attaches to an App.RS node.
        this();
        addChild(new Attribute("x", PdfObjectFactory.createRealObject(x)));
        addChild(new Attribute("y", PdfObjectFactory.createRealObject(y)));
        // Width and height are stored unchanged, including zero or negative values.
        addChild(new Attribute("width",
                PdfObjectFactory.createRealObject(width)));
        addChild(new Attribute("height",
                PdfObjectFactory.createRealObject(height)));
    }

}

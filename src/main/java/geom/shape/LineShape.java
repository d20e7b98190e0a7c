/*
 * Line segment node; the coordinate constructor chains to the type-setting constructor, then
 * appends four real-valued attribute children.
 */
package geom.shape;

import app.pdf.resources.model.graphics.vector.nodes.App;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;
import app.forms.pdf.engine.factory.PdfObjectFactory;

/**
 * Line segment from x1/y1 to x3/y3.
 */
public class LineShape extends AbstractNode {

    public LineShape() {
        super(App.LINE_SHAPE, false);
    }

    public LineShape(double x1, double y1, double x3, double y3) {
        // The type is set before any child is added; attributes follow in the order x1, y1, x3,
        // y3, each wrapped by createRealObject.
        this();
        addChild(new Attribute("x1", PdfObjectFactory.createRealObject(x1)));
        addChild(new Attribute("y1", PdfObjectFactory.createRealObject(y1)));
        addChild(new Attribute("x3", PdfObjectFactory.createRealObject(x3)));
        addChild(new Attribute("y3", PdfObjectFactory.createRealObject(y3)));
    }

}

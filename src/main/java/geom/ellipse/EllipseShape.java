/*
 * Node type that only passes App.ES and false to the AbstractNode constructor.
 */
package geom.ellipse;

import app.pdf.resources.model.graphics.vector.nodes.App;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

public class EllipseShape extends AbstractNode {

    public EllipseShape() {
        super(App.ES, false);
    }
}

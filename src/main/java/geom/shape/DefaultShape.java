/*
 * Node type whose only behavior is passing App.DEFAULT_SHAPE and false to AbstractNode's
 * constructor.
 */
package geom.shape;

import app.pdf.resources.model.graphics.vector.nodes.App;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

public class DefaultShape extends AbstractNode {

    public DefaultShape() {
        super(App.DEFAULT_SHAPE, false);
    }
}

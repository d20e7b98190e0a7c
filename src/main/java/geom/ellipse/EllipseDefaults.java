/*
 * Node type whose only behavior is passing App.ELLIPSE_DEFAULTS and false to AbstractNode's
 * constructor.
 */
package geom.ellipse;

import app.pdf.resources.model.graphics.vector.nodes.App;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

public class EllipseDefaults extends AbstractNode {

    public EllipseDefaults() {
        super(App.ELLIPSE_DEFAULTS, false);
    }
}

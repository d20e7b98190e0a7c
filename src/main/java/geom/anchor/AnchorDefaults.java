/*
 * Node type whose only behavior is passing App.ANCHOR_DEFAULTS and false to AbstractNode's
 * constructor.
 */
package geom.anchor;

import app.pdf.resources.model.graphics.vector.nodes.App;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

public class AnchorDefaults extends AbstractNode {

    public AnchorDefaults() {
        super(App.ANCHOR_DEFAULTS, false);
    }
}

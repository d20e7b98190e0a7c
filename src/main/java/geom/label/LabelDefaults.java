/*
 * Node type whose only behavior is passing App.LABEL_DEFAULTS and false to AbstractNode's
 * constructor.
 */
package geom.label;

import app.pdf.resources.model.graphics.vector.nodes.App;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

public class LabelDefaults extends AbstractNode {

    public LabelDefaults() {
        super(App.LABEL_DEFAULTS, false);
    }
}

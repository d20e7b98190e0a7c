/*
 * Node type that only passes App.AP and false to the AbstractNode constructor.
 */
package geom.anchor;

import app.pdf.resources.model.graphics.vector.nodes.App;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

public class AnchorPoint extends AbstractNode {

    public AnchorPoint() {
        super(App.AP, false);
    }
}

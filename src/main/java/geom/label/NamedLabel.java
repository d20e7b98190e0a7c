/*
 * Node type that only passes App.NL and false to the AbstractNode constructor.
 */
package geom.label;

import app.pdf.resources.model.graphics.vector.nodes.App;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;

public class NamedLabel extends AbstractNode {

    public NamedLabel() {
        super(App.NL, false);
    }
}

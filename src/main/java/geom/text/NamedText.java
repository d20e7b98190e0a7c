package geom.text;

import app.pdf.resources.model.graphics.vector.nodes.App;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;
import app.forms.pdf.engine.factory.PdfObjectFactory;

/**
 * Text node; the value constructor stores the given name as its "Name"
 * attribute.
 */
public class NamedText extends AbstractNode {

    public NamedText() {
        super(App.NT, false);
    }

    /**
     * Delegates to the no-argument constructor first so the node type App.NT is set before the
     * attribute is added.
     */
    public NamedText(String name) {
        this();
        // The name is stored as a name object under the attribute key "Name", not as plain text.
        addChild(new Attribute("Name", PdfObjectFactory.createName(name)));
    }

}

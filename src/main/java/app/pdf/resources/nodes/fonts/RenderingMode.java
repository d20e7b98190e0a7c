/*
 * Builds a node tagged for the text rendering mode, holding the mode as one attribute child when a
 * value is given.
 */
package app.pdf.resources.nodes.fonts;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.core.base.pdf.content.resources.nodes.RecordTags;
import app.core.lib.document.model.records.nodes.elements.AbstractNode;
import app.core.lib.document.model.records.nodes.elements.Attribute;

/** Specifies the text rendering mode for the text */
public class RenderingMode extends AbstractNode {

    public RenderingMode() {
        super(RecordTags.RENDERING_MODE, false);
    }

    public RenderingMode(int renderingMode) {
        this();

        // Unlike the other font nodes, this value is wrapped as an integer object, not a real one.
        addChild(new Attribute("RenderingMode", PdfObjectFactory.createIntegerObject(renderingMode)));
    }
}

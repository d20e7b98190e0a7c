/*
 * Writes a whole scene tree as one document. writeRoot wraps the tree in an Aps root element, lets
 * the converter save resources inside that root before closing it, and flushes the output last.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.SceneNode;

public class DocumentWriter {
    private RenderContext writer;

    public DocumentWriter(RenderContext writer) {
        this.writer = writer;
    }

    public void writeRoot(SceneNode component) {
        writer.getState().writeStartTag("Aps");
        writeElement(component);
        writer.getConverter().saveResources();
        writer.getState().endElement();
        writer.getState().flushWriter();
    }

    /**
     * Each node's serializer opens its element, the children are written recursively inside it,
     * and endElement then closes it.
     */
    public void writeElement(SceneNode element) {
        writer.findByToken(element).writeElement(element, writer);
        CompositeNode c = Conversions.castNullable(element, CompositeNode.class);
        if (c != null) {
            for (int i = 0; i < c.getChildCount(); i++) {
                writeElement(c.getChild(i));
            }
        }
        writer.getState().endElement();
    }
}

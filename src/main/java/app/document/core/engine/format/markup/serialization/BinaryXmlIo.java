/*
 * Serializes a SceneNode tree to a stream through RenderContext, and reads one back by running
 * XmlStreamParser with a TreeBuildingHandler that feeds a fresh PropertyReader. Reading can make
 * two passes over the stream, so the stream must support getting and setting its position.
 */
package app.document.core.engine.format.markup.serialization;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.scene.core.serialization.PropertyReader;
import app.forms.engine.scene.core.serialization.RenderContext;
import app.forms.runtime.platform.io.AbstractStream;

public class BinaryXmlIo {
    public void write(AbstractStream stream, SceneNode node, boolean writeId) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        } else if (node == null) {
            throw new ArgumentNullException("node");
        } else {
            RenderContext writer = new RenderContext(stream);
            // writeId goes to setInline; the two-argument overload passes false.
            writer.setInline(writeId);
            writer.openContent().writeRoot(node);
        }
    }

    public SceneNode read(AbstractStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        PropertyReader builder = new PropertyReader();
        TreeBuildingHandler handler = new TreeBuildingHandler(builder);
        XmlStreamParser parser = new XmlStreamParser();
        parser.setListener(handler);
        parser.parse(stream);
        // Null unless the parse dispatched the closing of an "Aps" element, which is the only
        // point where the handler captures a root.
        return handler.getElement();
    }

    public void write(AbstractStream stream, SceneNode node) {
        write(stream, node, false);
    }
}

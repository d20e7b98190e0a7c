/*
 * Serializes group nodes as "Group" elements: it claims every DataNode, writes no content of its
 * own, and on reading builds an empty DataNode without looking at the reader.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.DataNode;
import app.forms.core.common.lang.base.types.Conversions;

final class GroupShape extends ElementSerializer {
    /**
     * Adds nothing beyond what the base serializer writes.
     */
    @Override
    protected final void writeContent(final SceneNode model, final RenderContext context) {
    }

    @Override
    protected final SceneNode createElement(final PropertyReader state) {
        return new DataNode();
    }

    @Override
    protected final String getElementName() {
        return "Group";
    }

    @Override
    public final boolean matches(final SceneNode item) {
        return Conversions.isInstance(item, DataNode.class);
    }
}

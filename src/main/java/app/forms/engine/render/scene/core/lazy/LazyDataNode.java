package app.forms.engine.render.scene.core.lazy;

import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.collections.IndexedList;
import app.forms.engine.drawing.model.shapes.DataNode;
import app.forms.engine.drawing.model.shapes.ItemList;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.render.scene.core.serialization.BoolDecoder;
import app.forms.port.system.core.io.BinaryReader;

/**
 * A DataNode read back by BoolDecoder: children come from the list read with it, and its
 * Attributes section (the transform) is read from the stream when first asked for.
 */
public class LazyDataNode extends DataNode {
    private final LazySections sections;

    public LazyDataNode(BinaryReader reader, IndexedList<SceneNode> children, BoolDecoder.OffsetListener listener) {
        this.sections = new LazySections(reader, children, listener);
    }

    public void setAttribute(String name, long offset, TypeWrapper type) {
        sections.define(name, offset, type);
    }

    @Override
    public ItemList getTransform() {
        ItemList transform = (ItemList) sections.get("Attributes");
        return transform != null ? transform : super.getTransform();
    }

    @Override
    public SceneNode getChild(int index) {
        return sections.child(index, this);
    }

    @Override
    public int getChildCount() {
        return sections.childCount();
    }
}

package app.forms.engine.render.scene.core.lazy;

import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.collections.IndexedList;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.engine.drawing.model.shapes.ItemList;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.render.scene.core.serialization.BoolDecoder;
import app.forms.port.system.core.io.BinaryReader;

/**
 * A Rotator read back by BoolDecoder: children come from the list read with it, and its
 * Attributes section (the transform) is read from the stream when first asked for.
 */
public class LazyRotator extends Rotator {
    private final LazySections sections;

    public LazyRotator(BinaryReader reader, IndexedList<SceneNode> children, BoolDecoder.OffsetListener listener, int mode) {
        super(FloatSize.EMPTY, mode);
        this.sections = new LazySections(reader, children, listener);
    }

    public void setStyleValue(String name, long offset, TypeWrapper type) {
        sections.define(name, offset, type);
    }

    public void setSize(FloatSize size) {
        setPosition(size);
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

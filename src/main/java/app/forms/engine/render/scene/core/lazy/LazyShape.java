package app.forms.engine.render.scene.core.lazy;

import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.collections.IndexedList;
import app.forms.engine.drawing.model.shapes.CacheKey;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.ItemList;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.engine.render.scene.core.serialization.BoolDecoder;
import app.forms.port.system.core.io.BinaryReader;

/**
 * A ShapeElement read back by BoolDecoder: children come from the list read with it; the
 * Attributes (transform), Clip (shape) and Hyperlink (style) sections are read from the stream
 * when first asked for.
 */
public class LazyShape extends ShapeElement {
    private final LazySections sections;

    public LazyShape(BinaryReader reader, IndexedList<SceneNode> children, BoolDecoder.OffsetListener listener) {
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
    public GlyphGroup getShape() {
        return (GlyphGroup) sections.get("Clip");
    }

    @Override
    public void setSourceStream(GlyphGroup shape) {
        sections.set("Clip", shape);
    }

    @Override
    public CacheKey getStyle() {
        return (CacheKey) sections.get("Hyperlink");
    }

    @Override
    public void setStyle(CacheKey style) {
        sections.set("Hyperlink", style);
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

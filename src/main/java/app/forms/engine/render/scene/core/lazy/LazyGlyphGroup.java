package app.forms.engine.render.scene.core.lazy;

import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.collections.IndexedList;
import app.forms.engine.drawing.model.shapes.CacheKey;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.ItemList;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.render.scene.core.serialization.BoolDecoder;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.port.system.core.io.BinaryReader;

/**
 * A GlyphGroup read back by BoolDecoder: children come from the list read with it; the
 * Attributes (transform), Clip (shape), Pen (fill), Brush (style) and Hyperlink (owner) sections
 * are read from the stream when first asked for.
 */
public class LazyGlyphGroup extends GlyphGroup {
    private final LazySections sections;

    public LazyGlyphGroup(BinaryReader reader, IndexedList<SceneNode> children, BoolDecoder.OffsetListener listener) {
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
    public Pen getFill() {
        return (Pen) sections.get("Pen");
    }

    @Override
    public void setFill(Pen fill) {
        sections.set("Pen", fill);
    }

    @Override
    public Brush getStyle() {
        return (Brush) sections.get("Brush");
    }

    @Override
    public void setStyle(Brush style) {
        sections.set("Brush", style);
    }

    @Override
    public CacheKey getOwner() {
        return (CacheKey) sections.get("Hyperlink");
    }

    @Override
    public void setOwner(CacheKey owner) {
        sections.set("Hyperlink", owner);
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

/*
 * Represents a grouping node with five named property slots, all built on the same reader:
 * Attributes for the transform, Clip for the shape, Pen for the fill, Brush for the style and
 * Hyperlink for the owner. The constructor gives every slot a LongSettingBinder, so offsets
 * recorded for a property reach the given listener under its name. Each getter reads its slot and
 * casts the value to the declared type, and each setter writes to the same slot. Children live in
 * the caller's list: addChild clears a child's parent, and getChild sets it to this group when the
 * child is fetched.
 */
package lib.core.graphics.drawing.format.model.elements;

import app.forms.core.collections.Entry;
import app.forms.engine.drawing.model.shapes.ItemList;
import app.forms.core.collections.ObjectMap;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.CacheKey;
import app.forms.core.collections.IndexedList;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.core.runtime.internal.common.storage.Marker;
import app.forms.core.runtime.internal.common.storage.ValueSlot;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.render.scene.core.serialization.BoolDecoder;

public class GraphicsContext extends GlyphGroup implements Marker {

    private final IndexedList<SceneNode> children;
    private final ObjectMap<String, ValueSlot> properties;
    public GraphicsContext(BinaryReader streamWriter, IndexedList<SceneNode> children, BoolDecoder.OffsetListener binder)
    {
        // Names here are the only keys the getters, setters and setAttribute accept; a name
        // missing from this map makes the lookup return nothing and the call fail.
        ObjectMap<String, ValueSlot> propertyMap = new ObjectMap<String, ValueSlot>();
        propertyMap.put("Attributes", new ValueSlot(streamWriter));
        propertyMap.put("Clip", new ValueSlot(streamWriter));
        propertyMap.put("Pen", new ValueSlot(streamWriter));
        propertyMap.put("Brush", new ValueSlot(streamWriter));
        propertyMap.put("Hyperlink", new ValueSlot(streamWriter));
        properties = propertyMap;
        ObjectMap.MapIterator iterator = properties.iterator();

        try
        {
            while (iterator.hasNext())
            {
                // One binder per entry keeps that entry, so each recorded offset carries the right
                // property name.
                Entry entry = iterator.next();
                ((ValueSlot) entry.getValue()).setListener(new LongSettingBinder(this, binder, entry));
            }
        }
        finally
        {
            // The iterator only holds resources when it is disposable.
            if (Conversions.isTypedIterator(iterator, Disposable2.class))
            {
                iterator.dispose();
            }
        }

        // The field refers to the caller's list itself, so children added through either reference
        // are shared.
        this.children = children;
    }

    @Override
    public Pen getFill() {
        return (Pen) properties.get("Pen").read();
    }

    @Override
    public void setOwner(CacheKey value) {
        // Hyperlink is also the slot that getOwner reads back.
        properties.get("Hyperlink").write(value);
    }

    @Override
    public int addChild(SceneNode value) {
        // The parent link is cleared on insertion, and getChild sets it to this group on each
        // fetch.
        value.setParent(null);
        children.add(value);

        // Index of the appended child: with three children before the call, the size becomes four
        // and 3 is returned.
        return (getChildCount()) - 1;
    }

    @Override
    public ItemList getTransform() {
        return (ItemList)(properties.get("Attributes")).read();
    }

    @Override
    public void setFill(Pen value) {
        // This is the same Pen slot that getFill reads.
        properties.get("Pen").write(value);
    }

    @Override
    public void setSourceStream(GlyphGroup value) {
        // This writes the Clip slot, which getShape reads back as a GlyphGroup.
        properties.get("Clip").write(value);
    }

    @Override
    public SceneNode getChild(int index) {

        SceneNode img = (SceneNode) children.getAt(index);
        // Because the parent is set on every fetch, a child whose parent was cleared by addChild
        // points back here once it is read.
        img.setParent(this);
        return img;
    }

    @Override
    public void setStyle(Brush value) {
        properties.get("Brush").write(value);
    }

    @Override
    public CacheKey getOwner() {
        return (CacheKey)(properties.get("Hyperlink")).read();
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public GlyphGroup getShape() {
        return (GlyphGroup)(properties.get("Clip")).read();
    }

    public final void setAttribute(String name, long offset, TypeWrapper reader) {
        // The slot is handed an offset and a reader rather than a value, unlike the typed setters
        // above.
        properties.get(name).assign(offset, reader);
    }

    @Override
    public Brush getStyle() {
        return (Brush)(properties.get("Brush")).read();
    }
}

/*
 * Holds a node's children in a list supplied by the caller, plus one property slot, Attributes,
 * whose value is read back as the transform. The constructor gives each slot a ShapeLongBinder, so
 * offsets recorded for that slot reach the given listener under the slot's name. addChild clears a
 * child's parent before appending it. getChild sets the parent to this container whenever a child
 * is fetched, so within this class parent links are only set on read.
 */
package lib.core.graphics.drawing.format.model.elements;

import app.forms.core.collections.Entry;
import app.forms.engine.drawing.model.shapes.ItemList;
import app.forms.core.collections.ObjectMap;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.core.collections.IndexedList;
import app.forms.core.runtime.internal.common.storage.Marker;
import app.forms.core.runtime.internal.common.storage.ValueSlot;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.render.scene.core.serialization.BoolDecoder;

public class DrawingContainer extends Rotator implements Marker
{
    private final IndexedList<SceneNode> children;
    private final ObjectMap<String, ValueSlot> properties;
    public DrawingContainer(BinaryReader streamWriter, IndexedList<SceneNode> children, BoolDecoder.OffsetListener binder, int type)
    {
        // The base class gets an empty size, and type is passed on unchanged.
        super(FloatSize.EMPTY, type);
        // Attributes is the only key, so setStyleValue with any other name fails on the lookup.
        ObjectMap<String, ValueSlot> propertyMap = new ObjectMap<String, ValueSlot>();
        propertyMap.put("Attributes", new ValueSlot(streamWriter));
        this.properties = propertyMap;
        ObjectMap.MapIterator iterator = this.properties.iterator();

        try
        {
            while (iterator.hasNext())
            {
                // Each entry gets its own binder holding that entry, which is how the listener
                // later learns which property name an offset belongs to.
                Entry kvp = iterator.next();
                ((ValueSlot) kvp.getValue()).setListener(new ShapeLongBinder(this, binder, kvp));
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

        // The field refers to the caller's list itself, so the caller and this container share the
        // same children.
        this.children = children;
    }

    @Override
    public int addChild(SceneNode value) {

        value.setParent(null);
        children.add(value);

        // The new child's index is the count minus one: with two children before the call, the
        // size becomes three and 2 is returned.
        return (getChildCount()) - 1;
    }

    @Override
    public ItemList getTransform() {

        return (ItemList) properties.get("Attributes").read();

    }

    @Override
    public SceneNode getChild(int index) {
        SceneNode img = (SceneNode) children.getAt(index);
        img.setParent(this);
        return img;
    }

    @Override
    public void clearChildren() {

        children.clear();

    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    public final void setStyleValue(String name, long offset, TypeWrapper reader) {
        // The slot is handed an offset and a reader rather than a value, and its listener was set
        // in the constructor.
        properties.get(name).assign(offset, reader);
    }
}

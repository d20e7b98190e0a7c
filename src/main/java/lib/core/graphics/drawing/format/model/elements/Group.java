/*
 * Scene-graph group node whose transform, clip shape and style live in three named ValueSlot
 * entries built from a BinaryReader, and whose children sit in a caller-supplied list. Each slot
 * gets a KeyedLongSetter listener that reports offsets to the OffsetListener under the slot's key.
 * Children are stored with a null parent and get this group as parent each time getChild returns
 * them.
 */
package lib.core.graphics.drawing.format.model.elements;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.CacheKey;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.engine.drawing.model.shapes.ItemList;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.render.scene.core.serialization.BoolDecoder;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.runtime.internal.common.storage.Marker;
import app.forms.core.runtime.internal.common.storage.ValueSlot;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.collections.Entry;
import app.forms.core.collections.IndexedList;
import app.forms.core.collections.ObjectMap;

public class Group extends ShapeElement implements Marker
{
    /**
     * Keys are Attributes, Clip and Hyperlink, and the accessors below read them by those names.
     */
    private final ObjectMap<String, ValueSlot> attributes;
    /**
     * Holds the caller's list itself, so changes show on both sides.
     */
    private final IndexedList<SceneNode> children;

    public Group(BinaryReader reader, IndexedList<SceneNode> items, BoolDecoder.OffsetListener writer)
    {
        super();
        this.attributes = new ObjectMap<String, ValueSlot>();
        this.attributes.put("Attributes", new ValueSlot(reader));
        this.attributes.put("Clip", new ValueSlot(reader));
        this.attributes.put("Hyperlink", new ValueSlot(reader));

        // Runs after all three puts, so every slot gets a listener. The iterator is disposed in
        // finally only when it is a Disposable2.
        final ObjectMap.MapIterator enumerator = this.attributes.iterator();
        try
        {
            while (enumerator.hasNext())
            {
                Entry item = enumerator.next();
                ((ValueSlot) item.getValue()).setListener(new KeyedLongSetter(this, writer, item));
            }
        }

        finally
        {
            if (Conversions.isTypedIterator(enumerator, Disposable2.class))
            {
                enumerator.dispose();
            }
        }

        this.children = items;
    }

    /**
     * key names one of the three slots; the offset and value go to that slot's assign.
     */
    public final void setAttribute(String key, long offset, TypeWrapper value)
    {
        this.attributes.get(key).assign(offset, value);
    }

    /**
     * Style is kept in the Hyperlink slot; a value of another type there fails the cast.
     */
    @Override
    public CacheKey getStyle()
    {
        return (CacheKey) this.attributes.get("Hyperlink").read();
    }

    public void insertChild(int index, SceneNode value)
    {
        if (value == null)
        {
            throw new ArgumentNullException();
        }

        // Clears the parent link before storing the child; getChild sets it again on access.
        value.setParent(null);
        this.children.insert(index, value);
    }

    @Override
    public void removeChild(SceneNode item)
    {
        // Leaves the removed item's parent link unchanged.
        this.children.remove(item);
    }

    @Override
    public int addChild(SceneNode item)
    {
        item.setParent(null);
        this.children.add(item);
        // Index of the appended item, e.g. 3 when the list held 3 before. A null item fails at
        // setParent.
        return this.getChildCount() - 1;
    }

    /**
     * The transform is the ItemList in the Attributes slot.
     */
    @Override
    public ItemList getTransform()
    {
        return (ItemList) this.attributes.get("Attributes").read();
    }

    /**
     * Writes the Clip slot that getShape reads back.
     */
    @Override
    public void setSourceStream(GlyphGroup value)
    {
        this.attributes.get("Clip").write(value);
    }

    @Override
    public SceneNode getChild(int index)
    {
        // Sets this group as parent on every access, since stored children carry a null parent.
        SceneNode item = (SceneNode) this.children.getAt(index);
        item.setParent(this);
        return item;
    }

    @Override
    public int getChildCount()
    {
        return this.children.size();
    }

    @Override
    public GlyphGroup getShape()
    {
        return (GlyphGroup) this.attributes.get("Clip").read();
    }

    @Override
    public void setStyle(CacheKey value)
    {
        this.attributes.get("Hyperlink").write(value);
    }
}

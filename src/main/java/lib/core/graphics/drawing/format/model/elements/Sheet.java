/*
 * Scene data node with one Attributes ValueSlot holding its transform, built from a BinaryReader,
 * and children kept in a caller-supplied list. The slot gets a LongValueBinder listener built from
 * this sheet, the output listener and the slot's entry. Children are stored with a null parent and
 * receive this sheet as parent when getChild returns them.
 */
package lib.core.graphics.drawing.format.model.elements;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.DataNode;
import app.forms.engine.drawing.model.shapes.ItemList;
import app.forms.engine.render.scene.core.serialization.BoolDecoder;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.runtime.internal.common.storage.Marker;
import app.forms.core.runtime.internal.common.storage.ValueSlot;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.collections.Entry;
import app.forms.core.collections.IndexedList;
import app.forms.core.collections.ObjectMap;

public class Sheet extends DataNode implements Marker
{
    private final ObjectMap<String, ValueSlot> attributesMap;
    /**
     * Holds the caller's list itself, not a copy.
     */
    private final IndexedList<SceneNode> children;

    public Sheet(BinaryReader reader, IndexedList<SceneNode> items, BoolDecoder.OffsetListener output)
    {
        super();
        this.attributesMap = new ObjectMap<String, ValueSlot>();
        this.attributesMap.put("Attributes", new ValueSlot(reader));

        // Listeners are attached after the slot is stored. The iterator is disposed in finally
        // only when it is a Disposable2.
        final ObjectMap.MapIterator enumerator = this.attributesMap.iterator();
        try
        {
            while (enumerator.hasNext())
            {
                Entry item = enumerator.next();
                ((ValueSlot) item.getValue()).setListener(new LongValueBinder(this, output, item));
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
     * Attributes is the only key stored in this map.
     */
    public final void setAttribute(String key, long offset, TypeWrapper value)
    {
        this.attributesMap.get(key).assign(offset, value);
    }

    @Override
    public int addChild(SceneNode item)
    {
        // Clears the parent link, which getChild restores. Returns the new item's index, e.g. 2
        // when the list held 2 before.
        item.setParent(null);
        this.children.add(item);
        return this.getChildCount() - 1;
    }

    @Override
    public ItemList getTransform()
    {
        // The cast assumes the Attributes slot holds an ItemList.
        return (ItemList) this.attributesMap.get("Attributes").read();
    }

    @Override
    public SceneNode getChild(int index)
    {
        // Each access sets the parent to this sheet.
        SceneNode item = (SceneNode) this.children.getAt(index);
        item.setParent(this);
        return item;
    }

    @Override
    public int getChildCount()
    {
        return this.children.size();
    }
}

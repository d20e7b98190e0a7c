package lib.core.graphics.drawing.format.model.elements;

import app.forms.core.collections.Entry;
import app.forms.engine.drawing.model.shapes.ItemList;
import lib.core.graphics.drawing.collections.LinkedMap;
import lib.core.graphics.drawing.format.model.common.ElementDescriptors;
import app.forms.common.runtime.interop.system.core.Disposable2;
import lib.core.graphics.drawing.format.model.functions.ValueReader;
import lib.core.graphics.drawing.format.model.io.DocumentStream;
import lib.core.graphics.drawing.format.model.nodes.Attributes;
import lib.core.graphics.drawing.format.model.nodes.BaseElement;
import lib.core.graphics.drawing.format.model.nodes.Node;
import lib.core.graphics.drawing.format.model.properties.ChildContainer;
import lib.core.graphics.drawing.format.model.properties.StoredProperty;
import lib.core.graphics.drawing.format.model.runtime.TypeCheck;
import app.forms.engine.render.scene.core.serialization.BoolDecoder;

/**
 * Holds one lazily stored property, Attributes, plus a child list; the property reports its stream
 * offset to the listener under its name.
 */
public class DrawingContainer extends BaseElement implements ChildContainer
{
    private final ItemList<Node> children;
    private final LinkedMap<String, StoredProperty> properties;
    public DrawingContainer(DocumentStream streamWriter, ItemList<Node> children, BoolDecoder.OffsetListener binder, int type)
    {
        super(ElementDescriptors.Defaults.create(), type);
        // Attributes is the only key, so loadProperty with any other name fails on the lookup.
        LinkedMap<String, StoredProperty> propertyMap = new LinkedMap<String, StoredProperty>();
        propertyMap.put("Attributes", new StoredProperty(streamWriter));
        this.properties = propertyMap;
        // The property gets its callback before construction ends, so any offset recorded later
        // already reaches the listener.
        LinkedMap.EntryIterator iterator = this.properties.entryIterator();

        try
        {
            while (iterator.hasNext())
            {
                Entry kvp = (Entry) iterator.next();
                ((StoredProperty) kvp.getValue()).setOffsetCallback(new ShapeLongBinder(this, binder, kvp));
            }
        }
        finally
        {
            // The iterator only holds resources when it is disposable.
            if (TypeCheck.isInstance(iterator, Disposable2.class))
            {
                iterator.dispose();
            }
        }

        this.children = children;
    }

    @Override
    public int addChild(Node value) {

        // The parent is cleared on insertion and only set when the child is read back through
        // getChild.
        value.setParent(null);
        children.add(value);

        // Returns the new child's index, for example 0 after adding to an empty list.
        return (getChildCount()) - 1;
    }

    @Override
    public Attributes getAttributes() {

        return (Attributes) ((StoredProperty) properties.get("Attributes")).getData();

    }

    @Override
    public Node getChild(int index) {
        // Reading a child assigns this container as its parent, so every access rewrites that
        // link.
        Node img = children.itemAt(index);
        img.setParent(this);
        return img;
    }

    @Override
    public void clearChildren() {

        // Only the list is emptied; removed children keep whatever parent was last set on them.
        children.clear();

    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    public final void loadProperty(String name, long offset, ValueReader reader) {
        ((StoredProperty) properties.get(name)).load(offset, reader);
    }
}

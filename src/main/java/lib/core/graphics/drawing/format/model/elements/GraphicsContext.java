package lib.core.graphics.drawing.format.model.elements;

import app.forms.core.collections.Entry;
import app.forms.engine.drawing.model.shapes.ItemList;
import lib.core.graphics.drawing.collections.LinkedMap;
import app.forms.common.runtime.interop.system.core.Disposable2;
import lib.core.graphics.drawing.format.model.functions.ValueReader;
import lib.core.graphics.drawing.format.model.io.DocumentStream;
import lib.core.graphics.drawing.format.model.nodes.Attributes;
import lib.core.graphics.drawing.format.model.nodes.Hyperlink;
import lib.core.graphics.drawing.format.model.nodes.Node;
import lib.core.graphics.drawing.format.model.nodes.Visual;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Pen;
import lib.core.graphics.drawing.format.model.properties.ChildContainer;
import lib.core.graphics.drawing.format.model.properties.StoredProperty;
import lib.core.graphics.drawing.format.model.runtime.TypeCheck;
import app.forms.engine.render.scene.core.serialization.BoolDecoder;

/**
 * Holds five lazily stored properties plus a child list; each property reports its stream offset
 * to the listener under its own name.
 */
public class GraphicsContext extends Visual implements ChildContainer {

    private final ItemList<Node> children;
    private final LinkedMap<String, StoredProperty> properties;
    public GraphicsContext(DocumentStream streamWriter, ItemList<Node> children, BoolDecoder.OffsetListener binder)
    {
        // Names here are the only keys the getters, setters and loadProperty accept; a name
        // missing from this map makes the lookup return nothing and the call fail.
        LinkedMap<String, StoredProperty> propertyMap = new LinkedMap<String, StoredProperty>();
        propertyMap.put("Attributes", new StoredProperty(streamWriter));
        propertyMap.put("Clip", new StoredProperty(streamWriter));
        propertyMap.put("Pen", new StoredProperty(streamWriter));
        propertyMap.put("Brush", new StoredProperty(streamWriter));
        propertyMap.put("Hyperlink", new StoredProperty(streamWriter));
        properties = propertyMap;
        // Every property gets its callback before construction ends, so any offset recorded later
        // already reaches the listener.
        LinkedMap.EntryIterator iterator = properties.entryIterator();

        try
        {
            while (iterator.hasNext())
            {
                // The entry itself goes to the binder, so the reported key is always the name this
                // map stores.
                Entry entry = (Entry) iterator.next();
                ((StoredProperty) entry.getValue()).setOffsetCallback(new LongSettingBinder(this, binder, entry));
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
    public Pen getPen() {
        return (Pen) ((StoredProperty) properties.get("Pen")).getData();
    }

    @Override
    public void setHyperlink(Hyperlink value) {
        ((StoredProperty) properties.get("Hyperlink")).setData(value);
    }

    @Override
    public int addChild(Node value) {
        // The parent is cleared on insertion and only set when the child is read back through
        // getChild.
        value.setParent(null);
        children.add(value);

        // Returns the new child's index, for example 2 after adding to a list of two.
        return (getChildCount()) - 1;
    }

    @Override
    public Attributes getAttributes() {
        return (Attributes)((StoredProperty) properties.get("Attributes")).getData();
    }

    @Override
    public void setPen(Pen value) {
        ((StoredProperty) properties.get("Pen")).setData(value);
    }

    @Override
    public void setClip(Visual value) {
        ((StoredProperty) properties.get("Clip")).setData(value);
    }

    @Override
    public Node getChild(int index) {

        // Reading a child assigns this context as its parent, so every access rewrites that link.
        Node img = children.itemAt(index);
        img.setParent(this);
        return img;
    }

    @Override
    public void setBrush(Brush value) {
        ((StoredProperty) properties.get("Brush")).setData(value);
    }

    @Override
    public Hyperlink getHyperlink() {
        return (Hyperlink)((StoredProperty) properties.get("Hyperlink")).getData();
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public Visual getClip() {
        return (Visual)((StoredProperty) properties.get("Clip")).getData();
    }

    /**
     * The name must be one of the five keys set up above; the property reads its data from the
     * given offset through the reader.
     */
    public final void loadProperty(String name, long offset, ValueReader reader) {
        ((StoredProperty) properties.get(name)).load(offset, reader);
    }

    @Override
    public Brush getBrush() {
        return (Brush)((StoredProperty) properties.get("Brush")).getData();
    }
}

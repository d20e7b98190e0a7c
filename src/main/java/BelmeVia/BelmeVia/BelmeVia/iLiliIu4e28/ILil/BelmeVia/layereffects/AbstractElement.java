/*
 * Holds three numeric values with change notification, and converts them from and to a keyed
 * object node. read routes each field of the node through a setter chosen by the key's position in
 * PROPERTY_KEYS. Each setter that stores a new value calls fireChanged, which passes the element
 * to handler when one is set. The Locatable getters expose opacity as the index and distance as
 * the weight.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.core.common.lang.base.types.StringIndex;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.ClassId;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.core.NamedItemList;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.IntNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.TaggedDoubleNode;
import pdf.engine.core.model.shapes.Locatable;

public class AbstractElement implements Locatable {
    private int location;
    private double distance;
    /**
     * Key order fixes the switch cases in read: position 0 feeds setDistance, 1 feeds setLocation
     * and 2 feeds setOpacity.
     */
    private static final StringIndex PROPERTY_KEYS = new StringIndex("Opct", "Lctn", "Mdpn");
    private int opacity;

    ValueHandler handler;
    public final NamedItemList<ValueHandler> listeners = new StyleListener(this);

    public static AbstractElement read(ObjectNode node) {
        AbstractElement values = new AbstractElement();
        // A field whose key matches no case is skipped; a field of the wrong node type for its key
        // throws ClassCastException at the cast.
        for(KeyedEntry field : node.getFields()) {
            String k= field.getKey().asString();
            switch(PROPERTY_KEYS.indexOf(k)) {
                case 0:
                    values.setDistance(((TaggedDoubleNode)field).getValue());
                    break;
                case 1:
                    values.setLocation(((IntNode)field).getValue());
                    break;
                case 2:
                    values.setOpacity(((IntNode)field).getValue());
                    break;
            }
        }
        return values;
    }

    /**
     * The arguments land under the keys in the order written: distance under Opct, opacity under
     * Lctn and location under Mdpn.
     */
    public static KeyedEntry createNode(double distance, int opacity, int location) {
        return new ObjectNode(new ClassId("VlLs"), new ClassId("TrnS"), "\0",
                new KeyedEntry[] {
                        // 592474723 is the unit code '#Prc'
                        TaggedDoubleNode.create(new ClassId("Opct"), 592474723, distance),
                        IntNode.create(new ClassId("Lctn"), opacity),
                        IntNode.create(new ClassId("Mdpn"), location),
                });
    }

    private void fireChanged() {
        // Reading the field once into a local means the null check and the call use the same
        // handler.
        final ValueHandler handler1 = this.handler;
        if(handler1 != null) {
            handler1.handle(this, DefaultInstance.INSTANCE);
        }
    }

    @Override
    public final int getIndex() {
        return opacity;
    }

    @Override
    public final double getWeight() {
        return distance;
    }

    public final void setOpacity(int opacity) {
        // An equal value returns early, so the handler hears only real changes.
        if(this.opacity == opacity) {
            return;
        }
        this.opacity = opacity;
        fireChanged();
    }

    public final void setDistance(double distance) {
        // Changes smaller than 0.0001 are dropped with no event: setting 1.00005 on a distance of
        // 1.0 leaves it at 1.0.
        if(MathUtils.absDouble(this.distance - distance) < 0.0001) {
            return;
        }
        this.distance = distance;
        fireChanged();
    }

    @Override
    public final int getLocation() {
        return location;
    }

    public final void setLocation(int location) {
        if(this.location == location) {
            return;
        }
        this.location = location;
        fireChanged();
    }
}

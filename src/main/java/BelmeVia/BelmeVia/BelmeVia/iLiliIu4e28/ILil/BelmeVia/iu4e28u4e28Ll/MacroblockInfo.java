/*
 * Property model that stores a transform model's properties under "Base" and, for non-empty
 * bounds, a "BoxBounds" list anchored at the origin. A listener on the transform relays its
 * changes to this model's notifyChange.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28u4e28Ll;

import app.forms.core.codec.internal.binding.HandlerRegistry;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.core.codec.internal.binding.PropertyModel;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.collections.ResizableList;

public class MacroblockInfo extends PropertyModel {
    private PropertyModel transform = new TransformProperties();
    private int mode;

    public MacroblockInfo(Rect2 bounds) {
        super();
        this.setProperty("Base", this.transform.getProperties());
        // With empty bounds, BoxBounds is left unset. Otherwise a 200 by 50 rect gives [0.0, 0.0,
        // 200.0, 50.0], so only the size is kept and not the rect's position.
        if (!bounds.isEmpty()) {
            ResizableList<Double> boxBounds = new ResizableList<Double>();
            boxBounds.addItem(0.0);
            boxBounds.addItem(0.0);
            boxBounds.addItem((double) bounds.getWidth());
            boxBounds.addItem((double) bounds.getHeight());
            this.setBoxBounds(boxBounds);
        }
        this.mode = 1;
        this.registerListeners();
    }

    private void registerListeners() {
        // Only the transform is watched; BoxBounds lives in this model's own properties.
        this.transform.listeners.add(new StyleSheetChangeListener(this));
    }

    public final void setBoxBounds(ResizableList<Double> value) {
        // The stored list and the new value go to HandlerRegistry.copyAll, and its result becomes
        // the new "BoxBounds" property.
        this.setProperty("BoxBounds", HandlerRegistry.copyAll(this.getProperty(ResizableList.class, "BoxBounds"), value));
    }

    // Called by the change listener classes of this package.
    static void notifyChanged(MacroblockInfo owner, Object sender, ConvertibleValue args) {
        owner.notifyChange();
    }
}

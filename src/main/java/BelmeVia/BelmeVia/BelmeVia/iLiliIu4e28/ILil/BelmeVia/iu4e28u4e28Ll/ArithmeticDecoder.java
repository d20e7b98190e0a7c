/*
 * Property model holding two numeric list properties, "Axis" and "XY". The no-argument constructor
 * seeds Axis with three 1.0 values and XY with two 0.0 values, while the map constructor takes
 * existing properties as they are.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28u4e28Ll;

import app.forms.core.codec.internal.binding.HandlerRegistry;
import app.forms.core.codec.internal.binding.PropertyModel;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;

public final class ArithmeticDecoder extends PropertyModel {
    public ArithmeticDecoder() {
        ResizableList<Double> scale = new ResizableList<>();
        scale.addItem(1.0);
        scale.addItem(1.0);
        scale.addItem(1.0);
        // Axis starts as [1.0, 1.0, 1.0] and XY, set next, as [0.0, 0.0].
        this.setAxis(scale);

        ResizableList<Double> position = new ResizableList<>();
        position.addItem(0.0);
        position.addItem(0.0);
        this.setXY(position);
    }

    public ArithmeticDecoder(ObjectMap<String, Object> properties) {
        super(properties);
    }

    public final void setXY(ResizableList<Double> value) {
        // The list now stored under "XY" and the new value both go to HandlerRegistry.copyAll, and
        // its result replaces the property; setAxis works the same way for "Axis".
        this.setProperty("XY", HandlerRegistry.copyAll(this.getProperty(ResizableList.class, "XY"), value));
    }

    public final void setAxis(ResizableList<Double> value) {
        this.setProperty("Axis", HandlerRegistry.copyAll(this.getProperty(ResizableList.class, "Axis"), value));
    }
}

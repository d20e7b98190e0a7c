package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iu4e28u4e28Ll;

import app.forms.core.codec.internal.binding.PropertyModel;
import app.forms.core.collections.ResizableList;

/**
 * The "Base" transform of a text shape in the text engine data: the identity, stored as the
 * points TransformPoint0 = [1, 0], TransformPoint1 = [0, 1] and TransformPoint2 = [0, 0] (the
 * images of the x unit, the y unit and the origin).
 */
public class TransformProperties extends PropertyModel {
    public TransformProperties() {
        super();
        this.setProperty("TransformPoint0", point(1.0, 0.0));
        this.setProperty("TransformPoint1", point(0.0, 1.0));
        this.setProperty("TransformPoint2", point(0.0, 0.0));
    }

    /**
     * Each point is a two-item list, x then y, e.g. [1.0, 0.0]. Every call makes a new list, so
     * the three properties share none.
     */
    private static ResizableList<Double> point(double x, double y) {
        ResizableList<Double> point = new ResizableList<Double>();
        point.addItem(x);
        point.addItem(y);
        return point;
    }
}

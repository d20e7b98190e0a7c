/*
 * Stores a float x and y beside the Descriptor; unlike the other classes here, it extends
 * BaseAttribute, which adds getHighNibble.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public class PointAttribute extends BaseAttribute {
private float x;
private float y;

public PointAttribute(Descriptor d) {
super(d);
}

public final float getY() {
return y;
}

public final void setX(float value) {
x = value;
}

public final float getX() {
return x;
}

public final void setY(float value) {
y = value;
}
}

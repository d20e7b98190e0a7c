/*
 * Wraps a Descriptor and holds one integer whose setter enforces an upper limit.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public class BoundedAttribute extends BaseField {
private int value;

public BoundedAttribute(Descriptor d) {
super(d);
}

public final void setValue(int value) {
// 64 throws, while 63, zero and any negative value are stored.
if (value > 63) {
throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("value");
}

this.value = value;
}

public final int getValue() {
return value;
}
}

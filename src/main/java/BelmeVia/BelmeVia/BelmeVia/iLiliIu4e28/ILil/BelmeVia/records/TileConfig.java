/*
 * Keeps a per-instance FloatRect bounds and an index for the Descriptor, and reads flag indices 14
 * and 15 as isEnabled and isExtended.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public class TileConfig extends BaseField {
private app.forms.runtime.system.core.drawing.FloatRect bounds = new app.forms.runtime.system.core.drawing.FloatRect();
private int index;

public TileConfig(Descriptor d) {
super(d);
}

public final void writeTo(app.forms.runtime.system.core.drawing.FloatRect o) {
// Passes the retained bounds, which is never reassigned, to o.copyInto.
o.copyInto(bounds);
}

public final void setIndex(int value) {
index = value;
}

public final app.forms.runtime.system.core.drawing.FloatRect getBounds() {
return bounds;
}

public final boolean isEnabled() {
return hasFlag(14);
}

public final int getIndex() {
return index;
}

public final boolean isExtended() {
return hasFlag(15);
}
}

/*
 * Keeps one FloatRect created per instance; getGroup returns that same object and addTo hands it
 * to copyInto on the given rectangle. The flag reader asks hasFlag about index 14.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public class ListAttribute extends BaseField {
private app.forms.runtime.system.core.drawing.FloatRect group = new app.forms.runtime.system.core.drawing.FloatRect();

public ListAttribute(Descriptor d) {
super(d);
}

public final void addTo(app.forms.runtime.system.core.drawing.FloatRect o) {
o.copyInto(group);
}

public final app.forms.runtime.system.core.drawing.FloatRect getGroup() {
return group;
}

public final boolean isFlagB() {
return hasFlag(14);
}
}

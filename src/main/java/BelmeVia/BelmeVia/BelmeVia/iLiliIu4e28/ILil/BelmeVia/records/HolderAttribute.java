/*
 * Attaches an AffineTransform2, which is null until setHolder runs, to the wrapped Descriptor, and
 * reads flag index 13 through hasFlag.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.runtime.system.core.drawing.AffineTransform2;

public class HolderAttribute extends BaseAnnotation {
private AffineTransform2 holder;

public HolderAttribute(Descriptor d) {
super(d);
}

public final void setHolder(AffineTransform2 value) {
holder = value;
}

public final AffineTransform2 getHolder() {
return holder;
}

public final boolean isFlagD() {
return hasFlag(13);
}
}

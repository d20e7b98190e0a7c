/*
 * Wraps a Descriptor, reading a type and an id from its header, and carries a settable index and a
 * StyledNode target.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.drawing.metafile.engine.nodes.StyledNode;

public class ByteAttribute extends AbstractDescriptor {
private int index;
private StyledNode target;

public ByteAttribute(Descriptor d) {
super(d);
}

public final int getIndex() {
return index;
}

// bits 8 to 14 of the header value
public final byte getObjectType() {
// e.g. a getHigh() of 0x8A00 shifts to 0x8A and masks to 0x0A, dropping bit 15.
return (byte) (0x7f & (getHigh() >> 8));
}

public final byte getObjectId() {
return getLowByte();
}

public final void setIndex(int value) {
index = value;
}

public final boolean isContinuable() {
return hasFlag(15);
}

public final StyledNode getTarget() {
return target;
}

public final void setTarget(StyledNode value) {
target = value;
}
}

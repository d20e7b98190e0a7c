/*
 * Collects values set after construction: bytes, shorts, a transform and a colour table; this
 * class declares only setters for them, plus one flag reader.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.runtime.system.core.drawing.AffineTransform2;

public class ByteSetAttribute extends BaseAnnotation {
private byte scale;
private byte step;
private byte shift;
private byte tag;
private short span;
private byte kind;
private short code;
private byte slot;
/**
 * transform and colorTable stay null until their setters run, and each setter stores the reference
 * it is given.
 */
private AffineTransform2 transform;
private short extent;
private app.forms.graphics.vector.format.records.ColorTable colorTable;

public ByteSetAttribute(Descriptor d) {
super(d);
}

public final void setStep(byte value) {
step = value;
}

public final void setCode(short value) {
code = value;
}

/**
 * This is the only flag reader here; it asks the inherited hasFlag for index 0, while the other
 * classes in this package use 11 to 15.
 */
public final boolean isFlagA() {
return hasFlag(0);
}

public final void setSlot(byte value) {
slot = value;
}

public final void setKind(byte value) {
kind = value;
}

public final void setShift(byte value) {
shift = value;
}

public final void setSpan(short value) {
span = value;
}

public final void setColorTable(app.forms.graphics.vector.format.records.ColorTable value) {
colorTable = value;
}

public final void setTransform(AffineTransform2 value) {
transform = value;
}

public final void setExtent(short value) {
extent = value;
}

public final void setScale(byte value) {
scale = value;
}

public final void setTag(byte value) {
tag = value;
}
}

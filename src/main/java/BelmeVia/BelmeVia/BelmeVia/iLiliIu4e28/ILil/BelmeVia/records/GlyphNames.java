/*
 * Carries offset, length, flags, raw bytes and a name for the wrapped Descriptor, plus one
 * FloatRect created with the object.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public class GlyphNames extends BaseField {
private int flags;
private int offset;
private int length;
private byte[] data;

/**
 * Allocated once per instance; getHolder returns this same object, so callers share it and can
 * change it.
 */
private app.forms.runtime.system.core.drawing.FloatRect holder = new app.forms.runtime.system.core.drawing.FloatRect();
private String name;

public GlyphNames(Descriptor d) {
super(d);
}

public final void setOffset(int value) {
offset = value;
}

public final void setData(byte[] value) {
data = value;
}

public final String getName() {
return name;
}

public final int getFlags() {
return flags;
}

public final void setLength(int value) {
length = value;
}

public final int getOffset() {
return offset;
}

public final void setName(String value) {
name = value;
}

public final app.forms.runtime.system.core.drawing.FloatRect getHolder() {
return holder;
}

public final void setFlags(int value) {
flags = value;
}

public final void writeTo(app.forms.runtime.system.core.drawing.FloatRect o) {
// Passes the retained holder to o.copyInto; no code here ever assigns a different holder.
o.copyInto(holder);
}

public final boolean isFlagE() {
return hasFlag(15);
}

public final int getLength() {
return length;
}
}

package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public abstract class BaseAttribute extends Descriptor {
protected BaseAttribute(Descriptor field) {
super(field);
}

// bits 8 to 11 of the header value
final byte getHighNibble() {
// Keeps header bits 8 to 11; a header of 0x1A3C yields 0x0A.
return (byte) (0x0f & ((getHigh() & 0xf00) >> 8));
}
}

/*
 * Exposes one byte derived from the Descriptor's high byte, which it passes to Conversions.toByte
 * with the argument 6.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public class ByteAttributeAlt extends DescriptorBase {
public ByteAttributeAlt(Descriptor d) {
super(d);
}

public final byte getValue() {
return app.forms.core.common.lang.base.types.Conversions.toByte(getHighByte(), 6);
}
}

/*
 * Stores one unchecked integer with the Descriptor and reports flag index 15 through the inherited
 * hasFlag.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public class IntAttribute extends BaseField {
private int value;

public IntAttribute(Descriptor d) {
super(d);
}

public final void setValue(int value) {
this.value = value;
}

public final int getValue() {
return value;
}

public final boolean isFlagF() {
return hasFlag(15);
}
}

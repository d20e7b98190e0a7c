/*
 * Ties two integer values to flag index 14: getPosition and getExtra report 28 when the flag is
 * set and 36 when it is clear, and setExtra and setCount refuse any other value. A scale, an
 * offset and a per-instance FloatRect are held beside them.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

public class ScaledAttribute extends BaseField {
private float scale;
private float offsetValue;

private app.forms.runtime.system.core.drawing.FloatRect holder = new app.forms.runtime.system.core.drawing.FloatRect();

public ScaledAttribute(Descriptor d) {
super(d);
}

public final void setScale(float value) {
scale = value;
}

@Override
public int getPosition() {
return isEnabled() ? 28 : 36;
}

public final void writeTo(app.forms.runtime.system.core.drawing.FloatRect o) {
o.copyInto(holder);
}

public final float getScale() {
return scale;
}

// only 28 is accepted while enabled, only 36 otherwise
@Override
public void setExtra(int value) {
// Valid values go to the superclass's setCount rather than a setExtra override, so both setters
// store through the same inherited path.
if (isEnabled() && value == 28) {
super.setCount(value);
} else if (!isEnabled() && value == 36) {
super.setCount(value);
} else {
throw new app.imaging.engine.image.internal.runtime.exceptions.IoErrors.InvalidDataException("Invalid value");
}
}

public final void setOffsetValue(float value) {
offsetValue = value;
}

public final app.forms.runtime.system.core.drawing.FloatRect getHolder() {
return holder;
}

public final boolean isEnabled() {
return hasFlag(14);
}

public final float getOffsetValue() {
return offsetValue;
}

@Override
public int getExtra() {
return isEnabled() ? 28 : 36;
}

@Override
public void setCount(int value) {
// e.g. with the flag clear, a value of 28 falls through to the else branch and throws
// InvalidDataException.
if (isEnabled() && value == 28) {
super.setCount(value);
} else if (!isEnabled() && value == 36) {
super.setCount(value);
} else {
throw new app.imaging.engine.image.internal.runtime.exceptions.IoErrors.InvalidDataException("Invalid value");
}
}
}

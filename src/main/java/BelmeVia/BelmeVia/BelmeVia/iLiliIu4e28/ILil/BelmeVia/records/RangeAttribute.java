/*
 * Keeps a code, an ArrayBase link and a minimum for the wrapped Descriptor, checks only the
 * minimum, and reads flag indices 11, 14 and 15.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records;

import app.forms.common.runtime.interop.system.core.ArrayBase;

public class RangeAttribute extends BaseField {
private int code;
private app.forms.common.runtime.interop.system.core.ArrayBase link;
private int minimum;

public RangeAttribute(Descriptor d) {
super(d);
}

public final int getMinimum() {
return minimum;
}

public final boolean isFlagC() {
return hasFlag(11);
}

public final boolean isFlagE() {
return hasFlag(15);
}

public final void setMinimum(int value) {
// This is a lower bound only: 2 throws ArgumentOutOfRangeException, while 3 or any larger value up
// to Integer.MAX_VALUE is stored.
if (value < 3) {
throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("value");
}

minimum = value;
}

public final boolean isFlagB() {
return hasFlag(14);
}

public final void setLink(app.forms.common.runtime.interop.system.core.ArrayBase value) {
link = value;
}

public final app.forms.common.runtime.interop.system.core.ArrayBase getLink() {
return link;
}

public final void setCode(int value) {
code = value;
}

public final int getCode() {
return code;
}
}

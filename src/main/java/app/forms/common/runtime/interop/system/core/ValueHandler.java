/*
 * Named option whose subclasses handle a value alongside a T.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.imaging.core.NamedOption;

public abstract class ValueHandler<T extends ConvertibleValue> extends NamedOption {
    public abstract void handle(Object value, T returned);
}

/*
 * Named producer base whose argument-free get returns an untyped Object.
 */
package app.forms.engine.impl.base.function;

import app.forms.imaging.core.NamedOption;

public abstract class Supplier<TResult> extends NamedOption {
    public abstract Object get();
}

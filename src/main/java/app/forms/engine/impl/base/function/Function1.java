/*
 * Named one-argument function base whose apply maps an Object to an Object.
 */
package app.forms.engine.impl.base.function;

import app.forms.imaging.core.NamedOption;

public abstract class Function1<T, TResult> extends NamedOption {
    public abstract Object apply(Object arg);
}

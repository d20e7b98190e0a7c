/*
 * Named three-argument action base whose apply consumes typed arguments and returns nothing.
 */
package app.forms.engine.impl.base.function;

import app.forms.imaging.core.NamedOption;

public abstract class Function3<T1, T2, T3> extends NamedOption {
    public abstract void apply(T1 arg1, T2 arg2, T3 arg3);
}

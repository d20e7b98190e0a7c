package app.forms.engine.impl.base.function;

import app.forms.imaging.core.NamedOption;

/**
 * An action taking five arguments and returning nothing.
 */
public abstract class Function5<T1, T2, T3, T4, T5> extends NamedOption {
    public abstract void apply(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5);
}

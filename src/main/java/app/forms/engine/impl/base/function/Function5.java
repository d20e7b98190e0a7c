package app.forms.engine.impl.base.function;

import app.forms.imaging.core.NamedOption;

/**
 * An action taking five arguments and returning nothing; the type parameters do not constrain the
 * Object arguments.
 */
public abstract class Function5<T1, T2, T3, T4, T5> extends NamedOption {
    public abstract void apply(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5);
}

package app.forms.engine.impl.base.function;

import app.forms.imaging.core.NamedOption;

/**
 * An action taking three arguments and returning nothing.
 */
public abstract class Function3<T1, T2, T3> extends NamedOption {
    public abstract void apply(Object arg1, Object arg2, Object arg3);
}

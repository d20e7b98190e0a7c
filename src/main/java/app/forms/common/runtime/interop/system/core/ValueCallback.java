package app.forms.common.runtime.interop.system.core;

import app.forms.imaging.core.NamedOption;

/**
 * Callback that accepts a value.
 *
 */
public abstract class ValueCallback <T>  extends NamedOption {
    /**
     * Takes Object, not T, so any value can be passed regardless of the type argument.
     */
    public abstract void accept(Object t);
}

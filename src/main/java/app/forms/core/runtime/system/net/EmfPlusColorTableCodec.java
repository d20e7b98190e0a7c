package app.forms.core.runtime.system.net;

import app.forms.imaging.core.NamedOption;

/**
 * Callback of a web request told about one step's result (the RawFilter that carries it); it
 * answers whether it is done with the result.
 */
abstract class EmfPlusColorTableCodec extends NamedOption {
    /**
     * Each subclass answers from the RawFilter alone; there is no default.
     */
    public abstract boolean onResult(RawFilter response);
}

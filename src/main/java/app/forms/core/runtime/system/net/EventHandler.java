package app.forms.core.runtime.system.net;

import app.forms.imaging.core.NamedOption;

/**
 * Callback of a network operation: told about the operation's result or completion through the
 * RawFilter that carries it.
 */
abstract class EventHandler extends NamedOption {
    /**
     * Nothing is returned; the handler can only act on e.
     */
    public abstract void handle(RawFilter e);
}

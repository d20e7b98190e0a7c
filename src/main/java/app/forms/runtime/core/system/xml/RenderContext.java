package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.NamedOption;

/**
 * Listener of a document's node changes (the port's XmlNodeChangedEventHandler): DocumentImpl
 * calls notify with the node and a MutationEvent when a node is inserted, removed or changed.
 */
public abstract class RenderContext extends NamedOption {
    /**
     * Every subclass must implement this; there is no default that ignores events.
     */
    public abstract void notify(Object sender, MutationEvent e);
}

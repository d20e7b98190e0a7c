package app.core.lib.document.model.records.nodes.elements;

import app.forms.core.util.base.ItemList;

/**
 * The handler list behind AbstractNode.childEvents; creating it wires the node to it.
 */
final class ListenerList extends ItemList<ElementHandler>
{
    private AbstractNode node;
    
    // Installs a listener on the node that forwards its events to every handler in this list.
    ListenerList(final AbstractNode node) {
        this.node = node;
        this.node.listener = new ForwardingListener(this);
    }
}

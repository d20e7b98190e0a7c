/*
 * Reads a two-element Limits array as a key range, with element 0 as the minimum and element 1 as
 * the maximum, each parsed through the owner so they compare like the node's keys.
 */
package pdf.lib.core.model.nametree;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

final class LimitsRange<T extends Comparable> {
    private SequenceNode array;
    private NameTreeNode<T> owner;

    public LimitsRange(NameTreeNode<T> owner, SequenceNode array) {
        this.array = array;
        this.owner = owner;
    }

    public final Comparable getMax() {
        return this.owner.parseKey(this.array.getNodeAt(1));
    }

    public final Comparable getMin() {
        return this.owner.parseKey(this.array.getNodeAt(0));
    }
}

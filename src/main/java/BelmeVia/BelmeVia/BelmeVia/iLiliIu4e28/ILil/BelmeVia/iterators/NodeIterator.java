/*
 * Adapts a TypedIterable's typed iterator so each element comes back cast to EmfPlusIntArrayCodec.
 * hasNext and next both delegate to that one underlying iterator, and removal is refused.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.TypedIterable;

public final class NodeIterator implements GenericIterator {
    private GenericIterator iterator;

    public NodeIterator(TypedIterable nodeList) {
        this.iterator = nodeList.typedIterator();
    }

    /**
     * An element of any other type raises ClassCastException. What happens once elements run out
     * is up to the underlying iterator.
     */
    public final EmfPlusIntArrayCodec nextNode() {
        return (EmfPlusIntArrayCodec)this.iterator.next();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return this.nextNode();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}

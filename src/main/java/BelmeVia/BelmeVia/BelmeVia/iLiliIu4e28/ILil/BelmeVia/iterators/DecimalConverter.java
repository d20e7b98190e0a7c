package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import lib.runtime.core.internal.compat.system.collections.TypedIterable;

import java.util.Iterator;

/**
 * The elements of a certificate chain, from the end certificate up, one chain element per
 * certificate.
 */
public final class DecimalConverter implements TypedIterable {
    private final ObjectArrayList list = new ObjectArrayList();

    public int size() {
        return this.list.size();
    }

    public EmfPlusIntArrayCodec getElement(final int index) {
        return (EmfPlusIntArrayCodec) this.list.get(index);
    }

    /** Appends a new element for the certificate. */
    void add(final BlockCopier certificate) {
        this.list.add(new EmfPlusIntArrayCodec(certificate));
    }

    void clear() {
        this.list.clear();
    }

    /** Whether an element already holds a certificate equal to this one. */
    boolean containsCertificate(final BlockCopier certificate) {
        for (int i = 0; i < this.list.size(); i++) {
            if (certificate.equals(((EmfPlusIntArrayCodec) this.list.get(i)).getCertificate())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public GenericIterator typedIterator() {
        return this.list.typedIterator();
    }

    /** Walks the elements in chain order. */
    @Override
    public Iterator iterator() {
        return new NodeIterator(this);
    }
}

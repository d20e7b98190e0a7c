/*
 * Forward-only iterator over an ObjectArrayList. hasNext, next and nextNode share a single
 * underlying iterator, so calls through either accessor advance the same position.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import app.forms.core.engine.runtime.common.document.model.session.CertificateExtension;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;

/**
 * Read-only typed view over an ObjectArrayList; elements are cast to CertificateExtension when
 * retrieved.
 */
public final class RawFilter
implements GenericIterator {
    private GenericIterator iterator;

    public RawFilter(ObjectArrayList ipDescriptorSet) {
        this.iterator = ipDescriptorSet.typedIterator();
    }

    /**
     * Throws ClassCastException when the element is not a CertificateExtension.
     */
    public final CertificateExtension nextNode() {
        return (CertificateExtension)this.iterator.next();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return this.nextNode();
    }

    /**
     * Always throws, so the list cannot be changed through this iterator.
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}

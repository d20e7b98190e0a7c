/*
 * Read-only iterator over the list a DateFieldProvider returns, handing each element back as a
 * BlockCopier.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import java.util.Iterator;
import shared.platform.core.runtime.system.security.collections.ItemIterator;

public final class CertificateIterator implements ItemIterator
{
    private Iterator delegate;

    public CertificateIterator(final DateFieldProvider dateFieldProvider) {
        // The provider's list iterator is taken once, when this iterator is built.
        this.delegate = dateFieldProvider.getList().iterator();
    }

    public final BlockCopier nextBlock() {
        // A ClassCastException is thrown if an element is not a BlockCopier.
        return (BlockCopier)this.delegate.next();
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        return this.nextBlock();
    }

    @Override
    public final void remove() {
        // Removal through this iterator is refused.
        throw new UnsupportedOperationException();
    }
}

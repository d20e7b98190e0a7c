/*
 * Collection of CertificateInfo entries kept in the CollectionBase inner list. Lookup, equality
 * and hashing all delegate to that inner list. Iteration goes through the nested read-only
 * iterator, which walks the inner list and casts each element back to CertificateInfo.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.iterators;

import java.util.Iterator;

import app.forms.core.runtime.annotations.TypeMarker;
import lib.runtime.core.internal.compat.system.collections.CollectionBase;
import shared.platform.core.runtime.system.security.collections.ItemIterator;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;

@TypeMarker
public class CertificateList extends CollectionBase
{
    public CertificateInfo get(final int n) {
        // Throws ClassCastException if a stored element is not a CertificateInfo.
        return (CertificateInfo)this.getInnerList().get(n);
    }

    public Object getItem(final int n) {
        return this.get(n);
    }

    /**
     * Position of the value in the list, or -1 when it is not held.
     */
    @Override
    public int indexOf(final Object value) {
        return this.getInnerList().indexOf(value);
    }

    @Override
    public boolean equals(final Object o) {
        // Passes o to the inner list's equals unchanged, so the result follows that list's rules.
        return this.getInnerList().equals(o);
    }

    @Override
    public int hashCode() {
        return this.getInnerList().hashCode();
    }

    public ItemIterator itemIterator() {
        return new CertificateListIterator(this);
    }

    @Override
    public Iterator iterator() {
        // Both iterator methods return the same read-only CertificateListIterator.
        return this.itemIterator();
    }

    /**
     * Lets the nested iterator reach the inner list.
     */
    protected final ObjectArrayList getList() {
        return this.getInnerList();
    }

    /**
     * Casts each element on next and refuses remove.
     */
    public static class CertificateListIterator implements ItemIterator
    {
        private Iterator delegate;

        public CertificateListIterator(final CertificateList list) {
            this.delegate = list.getList().iterator();
        }

        public CertificateInfo nextCertificate() {
            return (CertificateInfo)this.delegate.next();
        }

        @Override
        public boolean hasNext() {
            return this.delegate.hasNext();
        }

        @Override
        public Object next() {
            return this.nextCertificate();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}

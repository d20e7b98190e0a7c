/*
 * Walks a bundle's entries in the order they were put, exposing each Snapshot whole or just its
 * name, type or value; removal is not supported.
 */
package app.forms.runtime.core.system.serialization;

import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

public final class BundleIterator implements GenericIterator
{
    BundleIterator(ObjectArrayList entries)
    {
        this.delegate = entries.typedIterator();
    }

    /**
     * Every next* method, this one included, consumes an entry, so calling nextName and then
     * nextValue reads two different entries.
     */
    public final TypeWrapper nextType() {
        return this.nextEntry().getConfig();
    }

    public final Snapshot nextEntry() {
        return (Snapshot)this.delegate.next();
    }

    public final String nextName() {
        return this.nextEntry().getName();
    }

    public final Object nextValue() {
        return this.nextEntry().getPayload();
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        return this.nextEntry();
    }

    @Override
    public final void remove() {
        throw new NotSupportedException();
    }

    /**
     * Iterator over the order list passed in at construction.
     */
    private GenericIterator delegate;
}

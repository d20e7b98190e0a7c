/*
 * Wraps an ObjectArray of boxed elements behind the FlatArray and Traversable interfaces. The
 * constructor hands the chunked storage to the base class and keeps a typed reference to the same
 * object in chunks, so reads, writes and iteration go straight to that storage. copyTo and
 * copyFrom check indexes and lengths, then copy storage to storage when the other array reports
 * createDefault() as false, or go through the Java array from getArray() otherwise. This class
 * reports false itself, so copies between two of these arrays take the storage path.
 */
package app.forms.engine.impl.core.arrays;

import app.forms.core.collections.Cursor;

import app.lib.core.base.data.array.flat.FlatArray;
import app.forms.imaging.internal.common.options.TrackConfig;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.engine.impl.core.iterators.ArrayIterator;
import app.forms.core.common.storage.paging.arrays.ChunkedArray;
import app.forms.core.common.storage.paging.arrays.ObjectArray;
import app.forms.core.collections.Traversable;

import java.util.Iterator;

public class BoxedArray<T> extends AbstractArray implements FlatArray<T>, Traversable<T>
{
    /**
     * Element class, kept so copy() can build a new array of the same element type.
     */
    private final Class<T> type;
    /**
     * The same object as the base class delegate, held with its element type so getElement and
     * setElement need no cast at the call site.
     */
    private ObjectArray<T> chunks;
    
    public BoxedArray(final Class<T> clazz, final int size, final T value, final TrackConfig config) {
        // A null config is replaced by the default for the base class; the storage receives size,
        // config, the class and value, and copy() later reads value back as the default value.
        super((config != null) ? config : TrackConfig.createDefault(), new ObjectArray<T>(size, config, clazz, value));
        this.type = clazz;
        // The cast recovers the ObjectArray created in the super call.
        this.chunks = (ObjectArray<T>)super.delegate;
    }
    
    @Override
    public final void copyTo(final int selfIndex, final FlatArray destArray, final int destIndex, final int length) {
        if (destArray == null) {
            throw new ArgumentNullException("destArray", "destination array is null.");
        }
        if (selfIndex < 0) {
            throw new ArgumentOutOfRangeException("selfIndex", "self index is less than the lower bound of current array.");
        }
        if (destIndex < 0) {
            throw new ArgumentOutOfRangeException("selfIndex", "destination index is less than the lower bound of destination array.");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "length is less than zero.");
        }
        // With 10 elements, selfIndex 7 and length 4 give 11 > 10 and throw; a length of 0 passes
        // as long as each index is within its count.
        if (selfIndex + length > this.getItemCount()) {
            throw new ArgumentException("length", "length is greater than the number of elements from self index to the end of current array.");
        }
        if (destIndex + length > destArray.size()) {
            throw new ArgumentException("length", "length is greater than the number of elements from destination index to the end of destination array.");
        }
        // createDefault() false means the destination has no Java array, so ChunkedArray copies
        // between the two storages; otherwise fill writes into the array returned by getArray().
        if (!destArray.createDefault()) {
            // without a backing array the elements are copied storage to storage
            ChunkedArray.copyFrom(super.delegate, selfIndex, destArray.asFlatArray().delegate, destIndex, length);
        }
        else {
            super.delegate.fill(selfIndex, destArray.getArray(), destIndex, length);
        }
    }
    
    @Override
    public boolean createDefault() {
        // No Java array backs this class, so arrays copying to or from it take the
        // storage-to-storage path.
        return false;
    }
    
    @Override
    public AbstractArray asFlatArray() {
        return this;
    }
    
    @Override
    public Object getArray() {
        // copyTo and copyFrom call getArray() only when createDefault() is true, which this class
        // never reports.
        return null;
    }
    
    @Override
    public void set(final int n, final Object o) {
        this.setAt(n, o);
    }
    
    @Override
    public Object get(final int n) {
        return this.getAt(n);
    }
    
    @Override
    public int size() {
        return this.getItemCount();
    }
    
    @Override
    public final Cursor<T> typedIterator() {
        return new ArrayIterator<T>(this.chunks, true);
    }
    
    @Override
    public final void copyFrom(final int selfIndex, final FlatArray sourceArray, final int sourceIndex, final int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException("sourceArray", "source array is null.");
        }
        if (selfIndex < 0) {
            throw new ArgumentOutOfRangeException("selfIndex", "self index is less than the lower bound of current array.");
        }
        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException("selfIndex", "source index is less than the lower bound of source array.");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "length is less than zero.");
        }
        if (selfIndex + length > this.getItemCount()) {
            throw new ArgumentException("length", "length is greater than the number of elements from self index to the end of current array.");
        }
        if (sourceIndex + length > sourceArray.size()) {
            throw new ArgumentException("length", "length is greater than the number of elements from source index to the end of source array.");
        }
        // Mirrors copyTo with the roles swapped: readInto copies from the source's Java array into
        // this storage.
        if (!sourceArray.createDefault()) {
            // without a backing array the elements are copied storage to storage
            ChunkedArray.copyFrom(sourceArray.asFlatArray().delegate, sourceIndex, super.delegate, selfIndex, length);
        }
        else {
            super.delegate.readInto(selfIndex, sourceArray.getArray(), sourceIndex, length);
        }
    }
    
    public final Object getAt(final int n) {
        return this.chunks.getElement(n);
    }
    
    public final void setAt(final int n, final Object o) {
        // The cast to T is unchecked because of erasure, so the element's class is not verified
        // here.
        this.chunks.setElement(n, (T)o);
    }
    
    @Override
    public Cursor<T> iterator() {
        return this.typedIterator();
    }

    /** A new array of the same type, length, default value and configuration, every element copied. */
    @Override
    public Object copy() {
        BoxedArray<T> result = new BoxedArray<T>(this.type, this.getItemCount(), (T) this.chunks.getDefaultValue(), this.config);
        // result reports createDefault() false, so this copy goes storage to storage.
        this.copyTo(0, result, 0, this.getItemCount());
        return result;
    }
}

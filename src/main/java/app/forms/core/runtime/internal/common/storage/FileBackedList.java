package app.forms.core.runtime.internal.common.storage;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.collections.Cursor;
import app.forms.core.collections.IndexedList;

import java.util.Iterator;

/**
 * List whose elements live in a stream as a chain: each element is preceded by an Int64 link to
 * the next element's offset. Only the offsets are kept in memory, and get() reads the element
 * again from the stream on every call.
 */
public class FileBackedList<T> implements IndexedList<T>
{
    // region Fields

    private Class<T> elementType;
    /**
     * Start of the block, which holds the end offset followed by the head link at startOffset +
     * sizeOf(11).
     */
    private final long startOffset;
    private final long endOffset;
    private final java.util.ArrayList<Long> offsets;
    private final BinaryReader stream;

    // endregion

    // region Constructors

    private FileBackedList(Class<T> elementType, BinaryReader input)
    {
        this.elementType = elementType;

        AbstractStream baseStream = input.getBaseStream();
        this.startOffset = baseStream.getPosition();
        // First value of the block: the offset just past it, where the stream is left after
        // loading.
        this.endOffset = input.readRawInt64();
        this.offsets = new java.util.ArrayList<Long>();
        this.stream = input;

        // Each element is preceded by a link to the next one; a link that is not positive ends the chain
        for (long offset = input.readRawInt64(); offset > 0; )
        {
            // The link slot sits sizeOf(11) bytes before the element it belongs to.
            baseStream.setPosition(offset - app.forms.core.common.lang.base.types.Conversions.sizeOf(11));
            long next = input.readRawInt64();
            // Stops at the first non-positive link, so the element whose link is 0 is not kept in
            // offsets.
            if (next <= 0) break;

            this.offsets.add(offset);
            offset = next;
        }
        // Leaves the stream at the end of the block so the caller can go on reading after it.
        baseStream.setPosition(this.endOffset);
    }

    /**
     * Writes source into output in the chain layout and keeps the offsets, so the result can be
     * read back with open().
     */
    private FileBackedList(Class<T> elementType, IndexedList<T> source, BinaryWriter output)
    {
        this.elementType = elementType;

        int count = source.size();
        this.offsets = new java.util.ArrayList<Long>();
		AbstractStream baseStream = output.getBaseStream();
        this.startOffset = baseStream.getPosition();
        this.stream = new BinaryReader(baseStream);

        // Placeholder for the end offset; it is filled in once the whole block has been written.
        output.writeInt64(0);

        long pos = baseStream.getPosition();
        output.writeInt64(0);
        if (count > 0)
        {
            TypeWrapper elementInfo = app.forms.core.common.lang.base.types.Conversions.getTypeInfo(elementType);
            for (int i = 0; i < count; i++)
            {
                // Each element starts one link slot past the current position; the previous slot
                // at pos is pointed at it.
                long offset = baseStream.getPosition() + app.forms.core.common.lang.base.types.Conversions.sizeOf(11);
                baseStream.setPosition(pos);
                output.writeInt64(offset);
                pos = offset - app.forms.core.common.lang.base.types.Conversions.sizeOf(11);
                baseStream.setPosition(pos);
                output.writeInt64(0);
                this.offsets.add(offset);
                lib.imaging.internal.core.formats.common.serialization.ReferenceResolver.write(source.getAt(i), elementInfo, output);
                // eos is where the next element would start, stored in this element's own link
                // slot.
                long eos = baseStream.getPosition() + app.forms.core.common.lang.base.types.Conversions.sizeOf(11);
                baseStream.setPosition(offset - app.forms.core.common.lang.base.types.Conversions.sizeOf(11));
                output.writeInt64(eos);
                baseStream.setPosition(eos - app.forms.core.common.lang.base.types.Conversions.sizeOf(11));
            }
            // Terminating link after the last element.
            output.writeInt64(0);
        }

        this.endOffset = baseStream.getPosition();
        // Goes back to patch the end offset, then returns to the end of the block.
        baseStream.setPosition(this.startOffset);
        output.writeInt64(this.endOffset);
        baseStream.setPosition(this.endOffset);
    }

    // endregion

    // region Public members

    public static <T> IndexedList<T> open(Class<T> type, BinaryReader reader)
    {
        return new FileBackedList<T>(type, reader);
    }

    public static <T> IndexedList<T> wrap(Class<T> type, IndexedList<T> items, BinaryWriter writer)
    {
        return new FileBackedList<T>(type, items, writer);
    }

    // endregion

    // region Override methods

    /**
     * Gets the element at the specified index.
     * @param index The zero-based index of the element.
     * @return The element at the specified position.
     */
    @Override
    public final T getAt(int index)
    {
        // Throws for an out-of-range index through offsets.get, and touches no stream position in
        // that case.
        long offset = this.offsets.get(index);
        AbstractStream baseStream = this.stream.getBaseStream();
        long pos = baseStream.getPosition();
        baseStream.setPosition(offset);
        try
        {
            return (T) lib.imaging.internal.core.formats.common.serialization.ReferenceResolver.read(app.forms.core.common.lang.base.types.Conversions.getTypeInfo(this.elementType), this.stream);
        }
        finally
        {
            // Restores the caller's position even when reading fails.
            baseStream.setPosition(pos);
        }
    }

    /**
     * Adds an item to the collection.
     *
     * @param element The object to add to the collection.
     */
    @Override
    public final boolean add(Object element)
    {
        //Init
        AbstractStream baseStream = this.stream.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.stream.getBaseStream());

        int count = this.size();
        // The new element goes after the current stream length, one link slot past it.
        long currentOffset = baseStream.getLength() + app.forms.core.common.lang.base.types.Conversions.sizeOf(11);
        // The link to redirect belongs to the last element, or is the head link when the list is
        // empty.
        long lastOffset = count > 0 ? this.offsets.get(count - 1) - app.forms.core.common.lang.base.types.Conversions.sizeOf(11) : this.startOffset + app.forms.core.common.lang.base.types.Conversions.sizeOf(11);
        baseStream.setPosition(lastOffset);
        writer.writeInt64(currentOffset);
        baseStream.setPosition(currentOffset - app.forms.core.common.lang.base.types.Conversions.sizeOf(11));
        writer.writeInt64(0);

        //Write offsets and element
        lib.imaging.internal.core.formats.common.serialization.ReferenceResolver.write(element, app.forms.core.common.lang.base.types.Conversions.getTypeInfo(this.elementType), writer);
        // Writes a 0 link after the element; that link's offset is then stored in the new
        // element's own slot.
        writer.writeInt64(0);
        long pos = baseStream.getPosition();
        baseStream.setPosition(currentOffset - app.forms.core.common.lang.base.types.Conversions.sizeOf(11));
        writer.writeInt64(pos);
        baseStream.setPosition(pos);

        //Store information
        this.offsets.add(currentOffset);
        return true;
    }

    /**
     * Copies the entire collection to a compatible one-dimensional array,
     * starting at the specified index of the target array.
     *
     * @param array      The one-dimensional that is the destination of the
     *                   elements copied from collection.
     * @param startIndex The zero-based index in array at which copying begins.
     */
    @Override
    public final void copyToArray(Object[] array, int startIndex)
    {
        // Checks the room left in the array before anything is copied, so a short array is left
        // unchanged.
        if (array.length - startIndex < this.size()) throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("There are not enough elements in the specified array to copy this collection");

        Cursor<T> iterator = this.iterator();
        try
        {
            while (iterator.hasNext())
            {
                array[startIndex++] = iterator.next();
            }
        }
        finally
        {
            if (app.forms.core.common.lang.base.types.Conversions.isInstanceOf(iterator, Disposable2.class)) iterator.dispose();
        }
    }

    /**
     * Removes item at position specified by <i>key</i>.
     *
     * @param key The index of the item to remove.
     */
    @Override
    public final void removeAt(int key)
    {
        // Only the links are changed: the previous link (or the head) takes over the removed
        // element's link, and its bytes stay in the stream.
        if (key < 0 || key >= this.size()) throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException();

        AbstractStream baseStream = this.stream.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.stream.getBaseStream());
        long current = baseStream.getPosition();
        baseStream.setPosition(this.offsets.get(key) - app.forms.core.common.lang.base.types.Conversions.sizeOf(11));
        long pos = this.stream.readRawInt64();
        baseStream.setPosition(key > 0 ? this.offsets.get(key - 1) - app.forms.core.common.lang.base.types.Conversions.sizeOf(11) : this.startOffset + app.forms.core.common.lang.base.types.Conversions.sizeOf(11));
        writer.writeInt64(pos);
        baseStream.setPosition(current);
        this.offsets.remove(key);
    }

    /**
     * Assigns the element at the specified index.
     * @param index The zero-based index of the element to replace.
     * @param value The element to be place at the specified position.
     */
    @Override
    public final void setItem(int index, Object value)
    {
        // Replacing is a remove followed by an insert, so the new value is always appended to the
        // stream.
        this.removeAt(index);
        this.insert(index, value);
    }

    /**
     * Removes all items from the collection.
     */
    @Override
    public final void clear()
    {
        AbstractStream baseStream = this.stream.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.stream.getBaseStream());
        long pos = baseStream.getPosition();
        // Zeroing the head link empties the chain; element bytes are not reclaimed.
        baseStream.setPosition(this.startOffset + app.forms.core.common.lang.base.types.Conversions.sizeOf(11));
        writer.writeInt64(0);
        baseStream.setPosition(pos);
        this.offsets.clear();
    }

    /**
     * Determines the index of a specific element.
     *
     * @param item The object to locate in the collection.
     * @return The index of <i>item</i> if found in the collection; otherwise,
     * -1.
     */
    @Override
    public final int indexOf(Object item)
    {
        // Compares with ReferenceUtil.valuesEqual and reads each element from the stream until it
        // finds a match.
        Cursor<T> iterator = this.iterator();
        int index = 0;
        try
        {
            while (iterator.hasNext())
            {
                if (ReferenceUtil.valuesEqual(iterator.next(), item)) return index;
                index++;
            }
            return -1;
        }
        finally
        {
            if (app.forms.core.common.lang.base.types.Conversions.isInstanceOf(iterator, Disposable2.class)) iterator.dispose();
        }
    }

    /**
     * Gets the iterator for the collection items.
     *
     * @return The iterator for the collection items.
     */
    @Override
    public final Cursor<T> iterator()
    {
        // Lazy: each step calls getAt(), so changing the list during iteration moves indices.
        final IndexToElement mapper = new IndexToElement(this);
        return new Cursor<T>()
        {
            private int index;

            @Override
            public boolean hasNext()
            {
                return index < FileBackedList.this.size();
            }

            @Override
            public T next()
            {
                if (!hasNext()) throw new java.util.NoSuchElementException();
                return (T) mapper.apply(index++);
            }

            @Override
            public void dispose()
            {
            }
        };
    }

    @Override
    public final Cursor<T> typedIterator()
    {
        return this.iterator();
    }

    /**
     * Inserts an item to the collection at a specific position.
     *
     * @param index The zero-based index at which <i>item</i> should be
     *              inserted.
     * @param item  The object to insert into the collection.
     */
    @Override
    public final void insert(int index, Object item)
    {
        // An index outside the current range, including size(), appends at the end.
        if (index < 0 || index >= this.size())
        {
            this.add(item);
            return;
        }

        AbstractStream baseStream = this.stream.getBaseStream();
        BinaryWriter writer = new BinaryWriter(this.stream.getBaseStream());
        long currentOffset = baseStream.getLength() + app.forms.core.common.lang.base.types.Conversions.sizeOf(11);
        baseStream.setPosition(index > 0 ? this.offsets.get(index - 1) - app.forms.core.common.lang.base.types.Conversions.sizeOf(11) : this.startOffset + app.forms.core.common.lang.base.types.Conversions.sizeOf(11));
        long lastOffset = this.offsets.get(index);
        // The previous link now points to the new element, whose own link points to the element
        // that was at index.
        writer.writeInt64(currentOffset);
        baseStream.setPosition(currentOffset - app.forms.core.common.lang.base.types.Conversions.sizeOf(11));
        writer.writeInt64(lastOffset);

        lib.imaging.internal.core.formats.common.serialization.ReferenceResolver.write(item, app.forms.core.common.lang.base.types.Conversions.getTypeInfo(this.elementType), writer);
        this.offsets.add(index, currentOffset);
    }

    /**
     * Gets the number of items contained in the collection.
     *
     * @return The number of items contained in the collection.
     */
    @Override
    public final int size()
    {
        return this.offsets.size();
    }

    /**
     * Removes the first occurrence of a specific object from the collection.
     *
     * @param item The object to remove from the collection.
     * @return <i>true</i> if <i>item</i> was successfully removed from the
     * collection; otherwise, <i>false</i>. This method also returns
     * <i>false</i> if <i>item</i> is not found in the collection.
     */
    @Override
    public final boolean remove(Object item)
    {
        int index = this.indexOf(item);
        if (index < 0) return false;

        this.removeAt(index);
        return true;
    }

    // endregion
}

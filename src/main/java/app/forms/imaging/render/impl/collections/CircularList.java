/*
 * Doubly linked ring of Node2 nodes in which head is the most recently added node and head.prev is
 * the tail. Values enter only through addNode, because the general add throws. Callers may keep
 * the returned node and pass it to removeNode, while findNode and remove locate nodes with equals.
 * Every structural change increments modCount, and each CircularListIterator captures that count
 * when it is created. Its hasNext throws once the count no longer matches. The serialization
 * callbacks throw NotSupportedException.
 */
package app.forms.imaging.render.impl.collections;

import app.forms.core.collections.Cursor;

import app.forms.graphics.nodes.Size;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.core.system.serialization.BundleListener;
import app.forms.runtime.core.system.serialization.Bundle2;
import app.forms.runtime.core.system.serialization.Container2;
import app.forms.runtime.core.system.serialization.StateBox;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.imaging.core.Annotation2;
import app.forms.core.collections.Bag;

import java.util.Iterator;

@Annotation2
public class CircularList<T> implements Container2, BundleListener, Bag<T>
{
    /**
     * Rejects null, and any node whose list field is not this list; that includes nodes already
     * unlinked, because unlink clears that field.
     */
    private void checkNode(Node2<T> node)
    {
        if (node == null)
            throw new ArgumentNullException("node");

        if (node.getList() != this)
            throw new InvalidStateException();
    }

    /**
     * Package-private so Node2.getNext and the iterator can tell when a walk has come back to the
     * start; null when the list is empty.
     */
    Node2<T> head;
    private long size;
    /**
     * Incremented by addNode, removeNode and clear; iterators compare it with the value they
     * captured.
     */
    private long modCount;

    public Node2<T> getHead()
    {
        return head;
    }

    /**
     * The ring is closed, so the tail is the node before head; with one node this is head itself.
     */
    public Node2<T> getTail()
    {
        Node2<T> head = this.head;

        if (head != null)
            return head.prev;

        return null;
    }

    @Override
    public boolean add(Object item)
    {
        throw new NotSupportedException();
    }

    @Override
    public Cursor<T> iterator()
    {
        return typedIterator();
    }

    public void removeNode(Node2<T> node)
    {
        checkNode(node);

        // Size is decremented before the test, so removing the only node empties the ring and
        // clears head. Otherwise, removing head moves it one step forward so it stays inside the
        // ring.
        if (Conversions.toUnsignedLong(Long.valueOf(--this.size),10) == 0)
            head = null;
        else if (node == head)
            head = head.next;

        modCount++;
        // Runs after head is moved, because unlink nulls node.next, which the head update reads.
        node.unlink();
    }

    /**
     * Walks forward from head for at most one lap and returns the first node whose value matches:
     * null for a null item, equals otherwise. It returns null for an empty list or when nothing
     * matches. Because the walk starts at head, the most recently added match wins.
     */
    public Node2<T> findNode(T item)
    {
        Node2<T> head = this.head;
        if (head == null)
            return null;

        Node2<T> node = head;
        do {
            if ((item == null && node.getValue() == null) ||
                (item != null && item.equals(node.getValue())))
                return node;
            else
                node = node.next;
        } while (node != head);

        return null;
    }

    @Override
    public CircularListIterator typedIterator()
    {
        return new CircularListIterator<>(this);
    }

    @Override
    public int size()
    {
        return Conversions.toInt(this.size,10);
    }

    @Override
    public void onChanged(Bundle2 b, StateBox s)
    {
        throw new NotSupportedException();
    }

    /**
     * Like onChanged, the list takes no part in serialization.
     */
    @Override
    public void onFixupsComplete(Object sender)
    {
        throw new NotSupportedException();
    }

    /**
     * Unlinks every node, so nodes handed out earlier no longer belong to this list.
     */
    @Override
    public void clear()
    {
        Node2<T> node = this.head;

        while (node != null)
        {
            // The last node left in the ring links to itself.
            Node2<T> next = node.next == node ? null : node.next;
            node.unlink();
            node = next;
        }

        this.head = null;
        this.size = 0;
        this.modCount++;
    }

    /**
     * Writes the values in iteration order, head first.
     */
    @Override
    public void copyToArray(Object[] array, int index)
    {
        if (array == null)
            throw new ArgumentNullException("array");

        // Nothing is written for an empty list; otherwise the size() values go into consecutive
        // slots from index.
        Node2<T> node = this.head;

        if (node != null)
        {
            do
            {
                array[index++] = node.getValue();
                node = node.next;
            } while (node != this.head);
        }
    }

    /**
     * The new node is spliced between the old tail and head and then becomes head, so iteration
     * runs newest first. Example: adding A and then B gives head B and tail A. The first node of
     * an empty list links to itself.
     */
    public Node2<T> addNode(T value)
    {
        Node2<T> head = this.head;
        Node2<T> node;

        if (head == null)
            node = new Node2<T>(this, value);
        else
            node = new Node2<T>(this, value, head.prev, head);

        this.size++;
        this.modCount++;
        this.head = node;
        return node;
    }

    @Override
    public boolean remove(Object item)
    {
        // The cast is unchecked; removing stops after the first match found from head.
        Node2<T> node = findNode((T)item);

        if (node == null)
            return false;
        else
        {
            removeNode(node);
            return true;
        }
    }

    /**
     * Cursor over a CircularList. hasNext advances and reports whether a value is available, and
     * next returns the current value without moving.
     */
    public static class CircularListIterator<T> extends BaseValueSupplier<CircularListIterator>
        implements Container2, BundleListener, Disposable2, Cursor<T>
    {
        /**
         * The list constructor sets this to null; copyTo, equals and hashCode carry it along.
         */
        private Bundle2 token;
        private CircularList<T> owner;
        private Node2<T> current;
        /**
         * Starts at -1, counts 0, 1, 2 for each value visited, and returns to -1 at the end of the
         * walk.
         */
        private int index;
        private long expectedModCount;

        /**
         * Used by copy; fields stay at their defaults, including a null owner, until copyTo fills
         * them.
         */
        public CircularListIterator()
        {
        }

        CircularListIterator(CircularList<T> owner)
        {
            this.token = null;
            this.owner = owner;
            this.current = null;
            this.index = -1;
            this.expectedModCount = owner.modCount;
        }

        @Override
        public void onFixupsComplete(Object sender)
        {
            throw new NotSupportedException();
        }

        @Override
        public void setValue2(Object copyFrom)
        {
            copyTo((CircularListIterator)copyFrom);
        }

        @Override
        public Object getValueCopy()
        {
            return copy();
        }

        @Override
        public boolean hasNext()
        {
            // dispose clears owner, so a disposed cursor fails here.
            if (owner == null)
                throw new ObjectDisposedException(null);

            if (Conversions.toUnsignedLong(Long.valueOf(expectedModCount),10) != Conversions.toUnsignedLong(Long.valueOf(owner.modCount),10))
                throw new InvalidStateException("list modified");

            // A null current means the walk has not started or has ended, so it moves to head.
            // Otherwise it steps forward, and arriving back at head ends the lap. With two nodes,
            // calls return true, true, then false; a further call starts again from head.
            if (current == null)
                current = owner.head;
            else
            if ((current = current.next) == owner.head)
                current = null;

            if (current == null)
            {
                index = -1;
                return false;
            }
            else
            {
                index++;
                return true;
            }
        }

        /**
         * The copy shares the owner but keeps its own position, so the two cursors advance
         * independently.
         */
        public CircularListIterator copy()
        {
            CircularListIterator copy = new CircularListIterator<>();
            copyTo(copy);
            return copy;
        }

        @Override
        public Object clone()
        {
            return copy();
        }

        public void copyTo(CircularListIterator copyTo)
        {
            copyTo.owner = this.owner;
            copyTo.current = this.current;
            copyTo.index = this.index;
            copyTo.expectedModCount = this.expectedModCount;
            copyTo.token = this.token;
        }

        @Override
        public void dispose()
        {
            // A second dispose throws, since owner is already null.
            if (owner == null)
                throw new ObjectDisposedException(null);

            current = null;
            owner = null;
        }

        @Override
        public boolean equals(Object obj)
        {
            assert obj != null;

            if (ReferenceUtil.refEquals(null, obj)) return false;
            if (ReferenceUtil.refEquals(this, obj)) return true;
            if (!(obj instanceof CircularListIterator)) return false;

            CircularListIterator other = (CircularListIterator) obj;

            return ReferenceUtil.valuesEqual(other.owner, this.owner) &&
                   ReferenceUtil.valuesEqual(other.current, this.current) &&
                   other.index == this.index &&
                   other.expectedModCount == this.expectedModCount &&
                   ReferenceUtil.valuesEqual(other.token, this.token);
        }

        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 0;
            result = prime * result + ((owner == null) ? 0 : owner.hashCode());
            result = prime * result + ((current == null) ? 0 : current.hashCode());
            result = prime * result + index;
            // Folds the high and low halves of the long count into one int, as Long.hashCode does.
            result = prime * result + (int) (expectedModCount ^ (expectedModCount >>> 32));
            result = prime * result + ((token == null) ? 0 : token.hashCode());
            return result;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T next()
        {
            // Returns the value at the position set by hasNext without advancing; null before the
            // first hasNext and after the end.
            if (owner == null)
                throw new ObjectDisposedException(null);

            if (current == null)
                return null;
            else
                return (T) current.getValue();
        }

        @Override
        public void remove()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public void onChanged(Bundle2 b, StateBox s)
        {
            throw new NotSupportedException();
        }
    }
}

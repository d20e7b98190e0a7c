package app.forms.core.runtime.common.CharsetErrors.CacheStorage.FunctionFactory;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.core.runtime.common.CharsetErrors.CmapSubtableContext.Markers.Sentinel;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.core.runtime.common.CharsetErrors.ObjectDisposedException;
import app.forms.runtime.core.system.ByteStream;
import app.forms.core.util.base.Coercions;
import app.forms.core.runtime.common.support.IteratorBase;

import java.util.Iterator;

/**
 * Represents a generic list with elements linked as nodes.
 */
public class AbstractElement<T> implements ObjectCollection<T> {

    /**
     * Checks that the node is not null and belongs to this list.
     * @param node the node to check
     */
    private void checkNode(LinkedNode<T> node) {
        // A null node is rejected before ownership is checked, so callers see
        // ArgumentNullException rather than a failed ownership test.
        if (node == null)
            throw new ArgumentNullException("node");
        // Only nodes whose entry is this list may be unlinked here; a node from another list would
        // corrupt both lists' counts and links.
        if (node.getEntry() != this)
            throw new InvalidOperationException();
    }


	/**
	 * Represents the iterator for linked lists.
	 */
	public static class ElementIterator<T> extends IteratorBase<ElementIterator> implements ObjectIterator<T>, Disposable2 {
        /**
         * Represents the owner list, null once disposed.
         */
		private AbstractElement<T> owner;
        /**
         * The node positioned over by this iterator.
         */
		private LinkedNode<T> current;            // the entry currently focused on
        /**
         * The index of the current node.
         */
		private int index;
        /**
         * The list version known when this iterator was created.
         */
		private long expectedVersion;   // the version of the <see cref = "AbstractElement"/>.

		private Sentinel blockCache;

		/**
		 * Create an empty enumerator
		 **/
		public ElementIterator() {
		}

		// AbstractElement<T> will call this constructor
		ElementIterator(AbstractElement<T> owner) {
			this.owner = owner;
            current = null;
			index = -1;
			// The version is captured once; any later addFirst or removeNode on the owner makes
			// hasNext and reset throw.
			expectedVersion = owner.version;
		}

		/**
		 * Gets the copy of this instance
		 * @return an object that is a copy of this instance
		 **/
		@Override
        public ElementIterator copyIterator() {
			ElementIterator copy = new ElementIterator();
			copyTo(copy);
			return copy;
		}

		/**
		 * Copies the state of this instance into the given iterator
		 **/
		public void copyTo(ElementIterator copy) {
			copy.owner = owner;
			copy.current = current;
			copy.index = index;
			copy.expectedVersion = expectedVersion;
		}

		@Override
		public Object clone() {
			return copyIterator();
		}

		/**
		 * Releases the owner and the current node.
		 **/
		@Override
        public void dispose() {
			// Disposing twice throws, because owner is the only disposed marker.
			if (owner == null) {
				throw new ObjectDisposedException(null);
			}
			this.current = null;
			this.owner = null;
		}

		/**
		 * @param o is object to compare
		 * @return true if o is an iterator with the same owner, current node,
		 * index and version as this instance
		 **/
		@Override
        public boolean equals(Object o) {
			assert (o != null);
			if (ByteStream.isSameReference(null, o)) {
				return false;
			}
			if (ByteStream.isSameReference(this, o)) {
				return true;
			}
			if (!(o instanceof ElementIterator)) {
				return false;
			}
			ElementIterator copy = (ElementIterator)o;
			return ByteStream.equalsNullSafe(copy.owner, owner) && ByteStream.equalsNullSafe(copy.current, current) && copy.index == index && copy.expectedVersion == expectedVersion && ByteStream.equalsNullSafe(copy.blockCache, blockCache);
		}

		/**
		 * Method is used to iteration using while(hasNext());
		 * @return true if the iterator moved to another node
		 **/
		@Override
        public boolean hasNext() {
			if (owner == null) {
				throw new ObjectDisposedException(null);
			}
			// Both versions go through the same conversion, so the test still amounts to plain
			// equality of the two longs.
			if (Coercions.toLongSafe(Long.valueOf(expectedVersion), 10) != Coercions.toLongSafe(Long.valueOf(owner.version), 10)) {
				throw new InvalidOperationException("list modified");
			}
			// A null current means "before the first node", so the first call starts at head.
			if (current == null) {
				current = owner.head;
			} else {
				current = current.next;
				// The list is circular: reaching head again means every node has been visited
				// once, so iteration ends.
				if (current == owner.head) {
					current = null;
				}
			}
			if (current == null) {
				// After the end, index and current go back to the not-started state, so a further
				// hasNext call would start again from head.
				index = -1;
				return false;
			} else {
				index ++;
				return true;
			}
		}

		/**
		 * @return a hash code for this instance
		 **/
		@Override
        public int hashCode() {
			return 31 * (31 * (31 * (31 * ((owner != null) ? owner.hashCode() : 0) + ((current != null) ? current.hashCode() : 0)) + index) + (int) (expectedVersion ^ (expectedVersion >>> 32))) + ((blockCache != null) ? blockCache.hashCode() : 0);
		}

		/**
		 * Returns the value of the current node; call hasNext() first
		 * @return the current value, or null if there is none
		 **/
		@Override
        public Object next() {
			if (owner == null) {
				throw new ObjectDisposedException(null);
			}
			// Before the first hasNext, or after it has returned false, there is no current node
			// and null is returned instead of an exception.
			if (current == null) {
				return null;
			}
			return current.getValue();
		}

		@Override
        public void remove() {
			throw new UnsupportedOperationException();
		}

		/**
		 * Resets the enumerator.  Current will be null.
		 **/
		@Override
        public void reset() {
			if (owner == null) {
				throw new ObjectDisposedException(null);
			}
			if (Coercions.toLongSafe(Long.valueOf(expectedVersion), 10) != Coercions.toLongSafe(Long.valueOf(owner.version), 10)) {
				throw new InvalidOperationException("list modified");
			}
			current = null;
			index = -1;
		}
	}


	LinkedNode<T> head; // the head of the <see cref="AbstractElement{T}"/>
    /**
     * The number of nodes in this list.
     */
    private long count;

	private long version;          // the version of the <see cref = "AbstractElement{T}"/>.

    /**
     *
     * @return an iterator over elements of type {@code T}.
     */
    @Override
    public ElementIterator objectIterator() {
        return new ElementIterator<>(this);
    }

    /**
     * @return the first node, or null if the list is empty
     */
    public LinkedNode<T> getHead() {
        return this.head;
    }

    /**
     * Inserts a new node before the head and makes it the head.
     * @param value the value to store
     * @return the new node
     */
    public LinkedNode<T> addFirst(T value) {
        LinkedNode<T> node;
        if (head == null)
            node = new LinkedNode<T>(this, value);
        else
            node = new LinkedNode<T>(this, value, head.previous, head);
        count++;
        version++;
        // Reassigning head is what makes the node first; without it the node would be the new
        // tail.
        head = node;

        return node;
    }

    @Override
    public Iterator iterator() {
        return objectIterator();
    }

    /**
     * Removes the first node holding the given value.
     * @param o the value to remove
     * @return true if a node was removed
     */
    public boolean remove(Object o) {
        @SuppressWarnings("unchecked")
        LinkedNode<T> node = find((T) o);
        if (node == null) {
            return false;
        } else {
            removeNode(node);
            return true;
        }
    }
    /**
     * Unlinks the given node from this list.
     * @param node the node to remove
     */
    public void removeNode(LinkedNode<T> node) {
        checkNode(node);
        count--;
        // With the last node gone, head is cleared first, so the head check below no longer
        // matches and head stays null.
        if (Coercions.toLongSafe(Long.valueOf(count), 10) == 0L)
            head = null;

        // Removing the head moves it to the next node before the node is unlinked, while head.next
        // still points into the list.
        if (node == head)
            head = head.next;
        version++;
        node.unlink();
    }

    /**
     * @return the last node, or null if the list is empty
     */
    public LinkedNode<T> getTail() {
        return head != null ? head.previous : null;
    }

    @Override
    public int size() {
        // Count is a long, but size must fit an int.
        return Coercions.toIntSafe(count, 10);
    }

    /**
     * Finds the first node holding the given value.
     * @param t the value to look for
     * @return the node, or null if not found
     */
    public LinkedNode<T> find(T t) {
        LinkedNode<T> node = head;

        if (node == null)
            return null;
        do {
            // Null matches only a null value; otherwise the argument's equals is called on the
            // unwrapped stored value, so that equals decides a match.
            if ((t == null && node.getValue() == null) || (t != null && t.equals(Coercions.unwrap(node.getValue()))))
                return node;
            node = node.next;
        } while (node != head);
        return null;
    }
}

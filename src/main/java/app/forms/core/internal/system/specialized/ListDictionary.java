package app.forms.core.internal.system.specialized;

import app.forms.imaging.core.Annotation2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.IndexOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import lib.runtime.core.internal.compat.system.collections.IndexedCollection;
import lib.runtime.core.internal.compat.system.collections.Collation;
import lib.runtime.core.internal.compat.system.collections.DictionaryIterator;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.MapEntry;
import lib.runtime.core.internal.compat.system.collections.TypedIterable;

import java.util.Comparator;
import java.util.Iterator;

/**
 * This implementation uses a linear search through a singly linked list.
 * It should only be used for small collections.
 */
@Annotation2
public class ListDictionary implements IndexedCollection, Collation,
                                       TypedIterable
{
    
    /**
     * The count of elements in the list.
     */
    private int count = 0;

    /**
     * A value to reflect any modifications made to this list.
     */
    private int version = 0;

    /**
     * If non-null, a comparison <code>Comparator</code> to use.
     */
    private Comparator comparer = null;

    /**
     * The root of the linked list.
     */
    private DictionaryNode head = null;

    /**
     * Initialize a ListDictionary that compares keys with <code>equals</code>.
     */
    public ListDictionary()
    {
    }

    /**
     * Initialize a ListDictionary with the given <code>Comparator</code>
     *
     * @param comparator the <code>Comparator</code> to use or null for default.
     */
    public ListDictionary(Comparator comparator)
    {
        this();
        this.comparer = comparator;
    }

    /**
     * Find the node related to a particular key in the list.
     *
     * @param key the key to find
     * @return the node related to key
     */
    private DictionaryNode findNode(Object key)
    {
        if (key == null)
        {
            // Null keys are rejected for both lookup and insertion. A null value is still allowed.
            throw new ArgumentNullException("key",
                                            "Attempted lookup for a null key.");
        }

        DictionaryNode node = head;

        if (comparer == null)
        {
            // The argument's equals is called, not the stored key's, so a custom equals on the
            // lookup key decides the match.
            while (node != null && !key.equals(node.key))
            {
                node = node.next;
            }
        }
        else
        {
            // With a comparer, any result of 0 counts as a match, even for keys that are not
            // equal.
            while (node != null && comparer.compare(key, node.key) != 0)
            {
                node = node.next;
            }
        }

        return node;
    }

    /**
     * Insert a node at a particular location in the list.  If next is null, it
     * is inserted at the head of the list.
     *
     * @param key the key for the new node
     * @param value the value for the new node
     * @param next the node after which the new node is inserted, or null for
     * head
     */
    private void insertNode(Object key, Object value, DictionaryNode next)
    {
        if (next == null)
        {
            // With an empty list, or when findNodeWithPrevious returned null as the previous node,
            // the new node becomes the head.
            head = new DictionaryNode(key, value, head);
        }
        else
        {
            // Callers pass the last node found by the search, so new keys are appended at the tail
            // and iteration follows insertion order.
            next.next = new DictionaryNode(key, value, next.next);
        }
        count++;
        // Every structural change bumps version so that live enumerators detect it.
        version++;
    }

    /**
     * Finds the node for a key and stores the node before it in
     * <code>previous[0]</code>.  Because we're working with a singly linked
     * list, this is less efficient than we may want.
     *
     * @param key the key of the node to find the previous node for
     * @param previous the array to place the previous node into
     * @return the found node, or null if it is not in the list
     */
    private DictionaryNode findNodeWithPrevious(Object key,
                                                DictionaryNode[] previous)
    {
        if (key == null)
        {
            throw new ArgumentNullException("key",
                                            "Attempted lookup for a null key.");
        }

        DictionaryNode node = head;
        // When the key is missing, previous[0] ends up as the last node. add and set rely on this
        // to append at the tail. It stays null for an empty list.
        previous[0] = null;

        if (comparer == null)
        {
            while (node != null && !key.equals(node.key))
            {
                previous[0] = node;
                node = node.next;
            }
        }
        else
        {
            while (node != null && comparer.compare(key, node.key) != 0)
            {
                previous[0] = node;
                node = node.next;
            }
        }

        return node;
    }

    // Docs inherited from interface.
    public Object self()
    {
        return this;
    }

    // Docs inherited from interface.
    public IndexedCollection keys()
    {
        return new DictionaryView(this, true);
    }

    // Docs inherited from interface.
    public void copyTo(ArrayBase array, int index)
    {
        if (array == null)
        {
            throw new ArgumentNullException("array", "Array cannot be null.");
        }
        if (index < 0)
        {
            throw new ArgumentOutOfRangeException("index",
                                                  "index is less than 0");
        }
        // Here index equal to the array count is allowed, which only fits when the dictionary is
        // empty.
        if (index > array.getTotalLength())
        {
            throw new IndexOutOfRangeException("index is too large");
        }
        // This guards the room left in the array. For example, with a count of 8 and an index of 5
        // there are 3 slots, so a size of 4 throws.
        if (size() > array.getTotalLength() - index)
        {
            throw new ArgumentException("Not enough room in the array");
        }

        for (Iterator i = iterator(); i.hasNext();)
        {
            // Each slot receives a copy of the MapEntry, not the entry the enumerator produced.
            array.setValue(((MapEntry)i.next()).copy(), index);
            index++;
        }
    }

    /**
     * Clears the list.
     */
    public void clear()
    {
        head = null;
        count = 0;
        version++;
    }

    // Docs inherited from interface.
    public void removeKey(Object key)
    {
        DictionaryNode[] previous = new DictionaryNode[1];
        DictionaryNode current = findNodeWithPrevious(key, previous);
        DictionaryNode prev = previous[0];

        // Removing a missing key is silent and does not bump version.
        if (current == null)
        {
            return;
        }

        if (prev == null)
        {
            head = current.next;
        }
        else
        {
            prev.next = current.next;
        }

        // This drops the reference held by the unlinked node.
        current.value = null;

        count--;
        version++;
    }

    // Docs inherited from interface.
    public Iterator iterator()
    {
        return typedIterator();
    }

    // Docs inherited from interface.
    public void add(Object key, Object value)
    {
        DictionaryNode[] previous = new DictionaryNode[1];
        DictionaryNode node = findNodeWithPrevious(key, previous);
        DictionaryNode prev = previous[0];

        if (node != null)
        {
            // add refuses an existing key. Use set to overwrite one.
            throw new ArgumentException("key", "Duplicate key in add.");
        }
        insertNode(key, value, prev);
    }

    // Docs inherited from interface.
    public DictionaryIterator typedIterator()
    {
        return new DictionaryEnumerator(this);
    }

    // Docs inherited from interface.
    public int size()
    {
        return count;
    }

    /**
     * Returns a view of the values of this dictionary.
     *
     * @return the values view
     */
    public IndexedCollection values()
    {
        return new DictionaryView(this, false);
    }

    // Docs inherited from interface.
    public boolean contains(Object key)
    {
        return findNode(key) != null;
    }

    // Docs inherited from interface.
    public void set(Object key, Object value)
    {
        DictionaryNode[] previous = new DictionaryNode[1];
        DictionaryNode node = findNodeWithPrevious(key, previous);
        DictionaryNode prev = previous[0];

        if (node != null)
        {
            // Overwriting a value changes neither count nor version, so enumerators keep working.
            node.value = value;
        }
        else
        {
            insertNode(key, value, prev);
        }
    }

    // Docs inherited from interface.
    public Object getByKey(Object key)
    {
        DictionaryNode node = findNode(key);
        // A null result means either that the key is absent or that it maps to null. Use contains
        // to tell them apart.
        return node == null ? null : node.value;
    }
    
    /**
     * A node of the singly-linked list that holds dictionary entries.
     */
    @Annotation2
    static final class DictionaryNode
    {
        /**
         * The key for this node.
         */
        public Object key;

        /**
         * The value of this node.
         */
        public Object value;

        /**
         * The next node in the list.
         */
        public DictionaryNode next;

        /**
         * Creates a node, in one shot.
         *
         * @param key the key for the entry
         * @param value the value for the entry
         * @param next the next node in the list
         */
        public DictionaryNode(Object key, Object value, DictionaryNode next)
        {
            this.key = key;
            this.value = value;
            this.next = next;
        }
    }

    /**
     * An enumeration of a List Dictionary.
     */
    static final class DictionaryEnumerator 
      implements DictionaryIterator, GenericIterator
    {
        /**
         * The Dictionary that we are enumerating over.
         */
        private ListDictionary owner;

        /**
         * The cached version of the Dictionary, so we can tell if the 
         * Dictionary changed.
         */
        private int savedVersion;

        /**
         * The current node of the enumeration.
         */
        private DictionaryNode current;

        /**
         * True if the enumeration is before the first element.
         */
        private boolean atStart;

        /**
         * Construct an Enumerator over the Dictionary.
         *
         * @param owner the ListDictionary to iterate over
         */
        public DictionaryEnumerator(ListDictionary owner)
        {
            this.owner = owner;
            // The version is captured once. Any later insert, remove or clear makes every access
            // method except remove throw.
            this.savedVersion = owner.version;
            this.reset();
        }

        /**
         * Compares the cached version of the dictionary with the actual one.
         *
         * @throws InvalidStateException if they do not match
         */
        private void checkVersion()
        {
            if (savedVersion != owner.version)
            {
                throw new InvalidStateException("The ListDictionary's " +
                                           "contents changed after this " +
                                           "enumerator was instantiated.");
            }
        }

        /**
         * Return the current node of the enumeration.
         *
         * @return the current node, never null
         * @throws InvalidStateException if the enumeration is before 
         * the first element or after the last element, or the version
         * of this enumerator does not match its owner
         */
        private DictionaryNode currentNode()
        {
            checkVersion();
            DictionaryNode c = current;
            if (c == null)
            {
                // This is reached before the first hasNext, after hasNext returned false, or on an
                // empty list.
                throw new InvalidStateException("Enumerator is positioned before the "
                                             + "collection's first element or after the "
                                             + "last element.");
            }
            return c;
        }
        
        public final MapEntry getEntry()
        {
            Object key = currentNode().key;
            // current is non-null here because currentNode has just validated it.
            return new MapEntry(key, current.value);
        }
        
        public final Object getKey()
        {
            return currentNode().key;
        }

        public final Object getValue()
        {
            return currentNode().value;
        }

        public final boolean hasNext()
        {
            checkVersion();
            // hasNext moves the cursor forward. Calling it twice skips an element, and next only
            // reads the current entry. Once the end is passed, it keeps returning false until
            // reset.
            if (current != null || atStart)
            {
                // The first call moves to the head. Later calls follow the next links.
                current = (atStart) ? owner.head : current.next;
                atStart = false;
                return (current != null);
            }
            return false;
        }

        // Docs inherited from interface.
        public final Object next()
        {
            // A new MapEntry is built on each call, and repeated calls without hasNext return the
            // same entry again.
            return getEntry();
        }

        public final void remove()
        {
            throw new NotSupportedException();
        }

        public final void reset()
        {
            // Even a reset throws after the dictionary was modified. A new enumerator must be
            // taken instead.
            checkVersion();
            current = null;
            atStart = true;
        }
    }

    /**
     * A class to allow Dictionary to be viewed as only the keys, or only the
     * values.
     */
    static final class DictionaryView implements IndexedCollection
    {
        /**
         * The Dictionary to provide a view of.
         */
         private ListDictionary dictionary;

        /**
         * If this view provides access to the keys or values of the 
         * dictionary.
         */
        private boolean keysOnly;

        /**
         * Construct a DictionaryView over the given ListDictionary.
         *
         * @param dictionary the dictionary to view
         * @param keys true to only access the keys of the dictionary,
         * false to only access the values
         */
        public DictionaryView(ListDictionary dictionary, boolean keys)
        {
            this.dictionary = dictionary;
            this.keysOnly = keys;
        }

        // Docs inherited from interface.
        public final Object self()
        {
            return dictionary.self();
        }

        // Docs inherited from interface.
        public final void copyTo(ArrayBase array, int index)
        {
            if (array == null)
            {
                throw new ArgumentNullException("array",
                                                "Array cannot be null.");
            }
            if (index < 0)
            {
                throw new ArgumentOutOfRangeException("index",
                                                      "index is less than 0");
            }
            if (index > array.getTotalLength())
            {
                throw new IndexOutOfRangeException("index is too large");
            }
            if (size() > array.getTotalLength() - index)
            {
                throw new ArgumentException("Not enough room in the array");
            }

            for (Iterator itr = typedIterator(); itr.hasNext(); index++)
            {
                // next yields the key or value of the entry the cursor sits on, because hasNext
                // has already moved it.
                array.setValue(itr.next(), index);
            }
        }

        // Docs inherited from interface.
        public final GenericIterator typedIterator()
        {
            // Each call builds a fresh enumerator, so the view always reflects the dictionary's
            // current contents.
            return new DictionaryViewEnumerator(dictionary.typedIterator(),
                                                keysOnly);
        }
        
        // Docs inherited from interface.
        public final Iterator iterator()
        {
            return typedIterator();
        }

        // Docs inherited from interface.
        public final int size()
        {
          return dictionary.size();
        }

        
        /**
         * An enumeration of one aspect of a DictionaryEnumerator.
         */
        static final class DictionaryViewEnumerator 
          implements GenericIterator
        {
            /**
             * The parent enumeration.
             */
            private DictionaryIterator enumerator;

            /**
             * True if this enumeration provides keys, false for values.
             */
            private boolean keysOnly;

            /**
             * Construct a DictionaryViewEnumerator over a DictionaryEnumerator
             *
             * @param enumerator the enumerator to use
             * @param keysOnly true for keys, false for values
             */
            public DictionaryViewEnumerator(DictionaryIterator enumerator,
                                            boolean keysOnly)
            {
                this.enumerator = enumerator;
                this.keysOnly = keysOnly;
            }

            public final boolean hasNext()
            {
                return enumerator.hasNext();
            }
            
            public final Object next()
            {
                // This uses the same cursor rules as DictionaryEnumerator: hasNext moves the
                // cursor, and next reads without moving.
                return keysOnly ? enumerator.getKey()
                : enumerator.getValue();
            }
            
            public final void remove()
            {
                throw new NotSupportedException();
            }
        } // class DictionaryViewEnumerator
    } // class DictionaryView
} // class ListDictionary

/*
 * Walks a list of string-keyed entries as a sequence of their values only. The EntryIterator from
 * entries() serves as its own cursor on the first request and hands out fresh cursors after that.
 * hasNext does the stepping, loading the owner's entries on first use, while next just returns the
 * value that step found.
 */
package app.forms.runtime.core.system.xml;

import app.forms.core.collections.Cursor;

import app.forms.core.collections.Entry;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Traversable;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

/** A list of named entries; EntryValue is the type of the values the names map to. */
class EntryIterable<EntryValue> extends ResizableList<Entry<String, EntryValue>> {

    public final Traversable<EntryValue> entries() {
        EntryIterator<EntryValue> entries = new EntryIterator<EntryValue>();
        entries.owner = this;
        // -2 marks an iterable that has not yet been handed out as its own iterator
        entries.state = -2;
        return entries;
    }

    static final class EntryIterator<EntryValue> implements Traversable<EntryValue>, Cursor<EntryValue> {

        private EntryValue currentValue;
        int state;
        EntryIterable<EntryValue> owner;

        private ResizableList.Enumerator<Entry<String, EntryValue>> entryIterator = new ResizableList.Enumerator();
        private Entry<String, EntryValue> currentEntry = new Entry();

        private EntryIterator() {
        }

        @Override
        public final void dispose() {
            int i = this.state;
            this.state = -1;
            // The inner iterator is released only if a walk was under way.
            if (i == 1) {
                this.entryIterator.dispose();
            }
        }

        @Override
        public final boolean hasNext() {
            int i = this.state;
            // State 0 starts a walk, 1 continues one, and -1 or -2 give false; it stays -1 if
            // stepping throws.
            this.state = -1;
            switch (i) {
                case 0:
                    // No break: after loading the owner's entries it falls into case 1 to read the
                    // first one.
                    this.owner.typedIterator().copyTo(this.entryIterator);
                case 1:
                    try {
                        if (this.entryIterator.hasNext()) {
                            this.currentEntry = (Entry) this.entryIterator.next();
                            this.currentValue = (EntryValue) this.currentEntry.getValue();
                            this.state = 1;
                            return true;
                        }
                        this.state = -1;
                        return false;
                    } finally {
                        this.entryIterator.dispose();
                    }
                default:
                    return false;
            }
        }

        @Override
        public final Cursor<EntryValue> typedIterator() {
            // The temporary AtomicInteger just tests state for -2; if it matches, this object
            // becomes the cursor, only once.
            if (new AtomicInteger(this.state).compareAndSet(-2, 0)) {
                this.state = 0;

                return this;
            }
            // Its state defaults to 0, so it starts from the owner's first entry.
            EntryIterator<EntryValue> iterator = new EntryIterator<EntryValue>();
            iterator.owner = this.owner;

            return iterator;
        }

        @Override
        public final Cursor<EntryValue> iterator() {
            return typedIterator();
        }

        @Override
        public final EntryValue next() {
            // Does not advance; before any true hasNext it returns null.
            return this.currentValue;
        }

        @Override
        public final void remove() {
            throw new NotSupportedException();
        }

    }
}

package lib.shared.core.runtime.port.system.xml;

import java.util.ArrayList;

/**
 * The key table of one identity constraint (xs:key, xs:unique or xs:keyref, the identity) while a
 * document is validated: its fields, and the entries whose field values were all read
 * (finishedEntries).
 */
final class KeyTable {
    private final Term identity;
    private final SelectorPathList[] fields;
    public final EntryList finishedEntries = new EntryList();

    KeyTable(Term identity, SelectorPathList[] fields) {
        this.identity = identity;
        this.fields = fields;
    }

    public Term getIdentity() {
        return identity;
    }

    public SelectorPathList[] getFields() {
        // Returns the array itself, not a copy, so writes to it change the fields of the table.
        return fields;
    }

    /** Entries in the order they were finished. */
    static final class EntryList {
        private final ArrayList<KeyEntry> entries = new ArrayList<>();

        public int size() {
            return entries.size();
        }

        public KeyEntry getEntry(int i) {
            return entries.get(i);
        }

        /**
         * There is no duplicate check: equal entries are all kept, in the order they were added.
         */
        public void add(KeyEntry entry) {
            entries.add(entry);
        }
    }
}

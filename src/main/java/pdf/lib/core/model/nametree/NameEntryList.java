/*
 * Views a leaf's flat array as indexed pairs, parsing keys through the owner and returning values
 * as stored; removal edits that array in place.
 */
package pdf.lib.core.model.nametree;

import app.forms.core.util.base.Coercions;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

// Entries are stored as alternating key/value pairs in the array.
final class NameEntryList<T extends Comparable> {
    private SequenceNode array;
    private NameTreeNode<T> owner;

    public NameEntryList(NameTreeNode<T> owner, SequenceNode array) {
        this.array = array;
        this.owner = owner;
    }

    private int indexOfKey(Comparable key) {
        for (int i = 0; i < this.size(); i++) {
            // Stops at the first equal key, so with duplicate keys one removeKey call deletes only
            // the first pair.
            if (getKey(i).compareTo(Coercions.unwrap(key)) == 0) {
                return i;
            }
        }

        return -1;
    }

    final T getKey(int i) {
        // i << 1 is 2 * i, so pair 3 has its key at 6 and its value at 7.
        return this.owner.parseKey(this.array.getNodeAt(i << 1));
    }

    public final int size() {
        // Integer division drops an unpaired trailing element: a count of 5 gives 2 pairs.
        return this.array.getCount() / 2;
    }

    final PdfObject getValue(int i) {
        return this.array.getNodeAt((i << 1) + 1);
    }

    public final boolean removeKey(Comparable key) {
        int i = indexOfKey(key);

        if (i != -1) {
            this.array.removeAt(i << 1);
            // Removing the key at 2i shifts the value down into 2i, so the same index is removed
            // twice.
            this.array.removeAt(i << 1);

            return true;
        }

        return false;
    }
}

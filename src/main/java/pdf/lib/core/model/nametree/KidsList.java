/*
 * Wraps the Kids array of a name-tree node and turns each element into a child node through the
 * owner's newNode factory, so every child is the owner's own subtype. findKid scans the children
 * in order and compares the key, after unwrapping, against each child's Limits minimum and
 * maximum.
 */
package pdf.lib.core.model.nametree;

import app.forms.core.util.base.Coercions;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

final class KidsList<T extends Comparable> {
    private SequenceNode array;
    private NameTreeNode<T> owner;

    public KidsList(NameTreeNode<T> owner, SequenceNode array) {
        this.array = array;
        this.owner = owner;
    }

    private NameTreeNode<T> getKidAt(int i) {
        // With NamesNode, each call builds a new node object, so a child's cached count and limits
        // are not kept from one call to the next.
        return this.owner.newNode(this.array.getNodeAt(i).getReference(), this.owner);
    }

    public final int getCount() {
        return this.array.getCount();
    }

    // With isNearby set, a key below the first range or above the last one goes to that edge kid.
    public final NameTreeNode<T> findKid(T key, boolean isNearby) {
        // A linear scan where the first kid whose inclusive range holds the key wins: with kids
        // a..c and d..f, key e fails the first and matches the second, while key cz falls in the
        // gap and yields null even with isNearby set.
        for (int i = 0; i < this.array.getCount(); i++) {
            NameTreeNode<T> kid = getKidAt(i);
            if (key.compareTo(Coercions.unwrap(kid.getLimits().getMin())) >= 0 &&
                    key.compareTo(Coercions.unwrap(kid.getLimits().getMax())) <= 0) {
                return kid;
            } else if (isNearby) {
                if (i == 0 && key.compareTo(Coercions.unwrap(kid.getLimits().getMin())) < 0) {
                    return kid;
                } else if (i == this.array.getCount() - 1 && key.compareTo(Coercions.unwrap(kid.getLimits().getMax())) > 0) {
                    return kid;
                }
            }
        }

        return null;
    }

    /**
     * Exact lookup only, so a key outside every range gives null.
     */
    public final NameTreeNode<T> findKid(T key) {
        return findKid(key, false);
    }

    /**
     * The index goes straight to the array with no bounds check here.
     */
    public final NameTreeNode<T> getKid(int idx) {
        return getKidAt(idx);
    }
}

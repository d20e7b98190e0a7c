/*
 * Base for one node of a name tree, whose dictionary lists children under Kids or holds entries
 * under a key chosen by the subclass, which also supplies key parsing and the child factory. The
 * kids, names and limits wrappers are built on first request and then kept, and the entry count is
 * cached as well. The recursive walks share an identity set of the dictionaries on the current
 * path, so a cycle in Kids is cut off instead of recursing forever. remove descends through
 * findKid and clears the cached count on each node it passes.
 */
package pdf.lib.core.model.nametree;

import app.forms.pdf.Font2.CacheMap;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

abstract class NameTreeNode<T extends Comparable> {
    private LimitsRange<T> limits;
    private KidsList<T> kids;
    private NameEntryList<T> names;
    /**
     * -1 means not yet computed; a computed count is never negative.
     */
    private int cachedCount = -1;

    protected PdfObject dictionary;

    public NameTreeNode(PdfObject dictionary) {
        this.dictionary = dictionary;
    }

    NameTreeNode(PdfObject dictionary, NameTreeNode<T> owner) {
        this.dictionary = dictionary;
    }

    private boolean isMissing() {
        // An absent or non-dictionary object acts as an empty node: zero count, no limits, no
        // names.
        return this.dictionary == null || this.dictionary.asDictionary() == null;
    }

    private static Set<Object> newPathSet() {
        // Identity, not equals, decides membership, so only the very same dictionary object counts
        // as a revisit.
        return Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    }

    private void collectLeaves(CacheMap<T, PdfObject> data, Set<Object> path) {
        if (isMissing()) {
            return;
        }

        // Kids wins when a dictionary holds both Kids and names.
        if (getKids() != null) {
            Object dict = this.dictionary.asDictionary();
            // A dictionary already on the current path means a cycle, and that branch adds
            // nothing.
            if (!path.add(dict)) {
                return;
            }
            for (int i = 0; i < this.getKids().getCount(); i++) {
                getKids().getKid(i).collectLeaves(data, path);
            }
            // Taking the dictionary off after its children makes this a path set rather than a
            // visited set, so a subtree shared by two siblings is walked twice.
            path.remove(dict);
        } else if (this.getNames() != null) {
            for (int i = 0; i < this.getNames().size(); i++) {
                data.put(this.getNames().getKey(i), this.getNames().getValue(i));
            }
        }
    }

    private void collectNameEntries(ResizableList<PdfObject> l, Set<Object> path) {
        if (isMissing()) {
            return;
        }

        if (this.getKids() != null) {
            Object dict = this.dictionary.asDictionary();
            if (!path.add(dict)) {
                return;
            }
            for (int i = 0; i < this.getKids().getCount(); i++) {
                getKids().getKid(i).collectNameEntries(l, path);
            }
            path.remove(dict);
        } else if (this.getNames() != null) {
            for (int i = 0; i < this.getNames().size(); i++) {
                // Only values are gathered, in tree order, with their keys dropped.
                l.add4(this.getNames().getValue(i));
            }
        }
    }

    public abstract NameTreeNode<T> newNode(PdfStringObject x, NameTreeNode<T> owner);

    public int getCount() {
        return countEntries(newPathSet());
    }

    private int countEntries(Set<Object> path) {
        if (isMissing()) {
            return 0;
        }

        // Once set, the count is reused until remove resets it on this node; kids holding 2 and 3
        // entries give 5, and a branch cut off as a cycle adds 0 to that stored total.
        if (this.cachedCount == -1) {
            if (this.getKids() != null) {
                Object dict = this.dictionary.asDictionary();
                if (!path.add(dict)) {
                    return 0;
                }
                int count = 0;
                for (int i = 0; i < this.getKids().getCount(); i++) {
                    count += this.getKids().getKid(i).countEntries(path);
                }
                path.remove(dict);
                this.cachedCount = count;
            } else {
                // A node with neither Kids nor names counts as zero.
                this.cachedCount = this.getNames() != null ? this.getNames().size() : 0;
            }
        }
        return this.cachedCount;
    }

    public LimitsRange<T> getLimits() {
        if (isMissing()) {
            return null;
        } else {
            // The wrapper is built only once; without a Limits key the result is null and the key
            // is checked again on every call.
            if (this.limits == null && this.dictionary.asDictionary().containsKey("Limits")) {
                this.limits = new LimitsRange<>(this,
                        this.dictionary.asDictionary().getValueOf("Limits").asArray());
            }

            return this.limits;
        }
    }

    public abstract T parseKey(PdfObject Object);

    public abstract String getKeyName();

    public KidsList<T> getKids() {
        // Expects a dictionary; the walks in this class test isMissing before calling it.
        if (this.kids == null && this.dictionary.asDictionary().containsKey("Kids")) {
            this.kids = new KidsList<>(this, this.dictionary.asDictionary().getValueOf("Kids").asArray());
        }

        return this.kids;
    }

    public CacheMap<T, PdfObject> getLeaves() {
        CacheMap<T, PdfObject> data = new CacheMap<>();
        if (!isMissing()) {
            collectLeaves(data, newPathSet());
        }

        return data;
    }

    // Walks down to the leaf whose range holds the key, resetting cached counts on the way.
    public boolean remove(Comparable key) {
        NameTreeNode<T> top = this;
        Set<Object> path = newPathSet();
        // Each pass goes down one level and ends at a leaf, a node without Kids, a revisited
        // dictionary, or a level where findKid finds no child range holding the key.
        do {
            top.cachedCount = -1;
            if (top.isMissing()) {
                return false;
            } else if (!path.add(top.dictionary.asDictionary())) {
                return false;
            } else if (top.getNames() != null) {
                // Only the first leaf reached is searched, and the result is true only if the key
                // was there.
                return top.getNames().removeKey(key);
            } else if (top.getKids() == null) {
                return false;
            }

            // Uses the exact findKid, so a key outside every child range ends the walk with false.
            top = top.getKids().findKid((T) key);
        } while (top != null);
        return false;
    }

    public ResizableList<PdfObject> getNameEntries() {
        ResizableList<PdfObject> l = new ResizableList<>();
        if (!isMissing()) {
            collectNameEntries(l, newPathSet());
        }

        return l;
    }

    public NameEntryList<T> getNames() {
        if (isMissing()) {
            return null;
        }

        // The subclass's key name picks which array holds this node's entries.
        if (this.names == null && this.dictionary.asDictionary().containsKey(getKeyName())) {
            this.names = new NameEntryList<>(this,
                    this.dictionary.asDictionary().getValueOf(getKeyName()).asArray());
        }

        return this.names;
    }
}

package app.lib.core.document.runtime.system.regex;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.IndexedCollection;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.collections.ResizableList;

import java.util.Iterator;

/**
 * Fixed-size group list; the size is set at construction and slots are only replaced, never added.
 */
public class GroupList implements IndexedCollection<Group> {

    private ResizableList<Group> groups;

    GroupList(int count) {
        groups = new ResizableList<Group>();
        for (int i = 0; i < count; i++) {
            // Every slot starts as an empty-text group so reads before setGroup never return null.
            groups.add(new Group(""));
        }
    }

    @Override
    public Object self() {
        return groups;
    }

    @Override
    public void copyTo(ArrayBase array, int index) {
        groups.copyToArray(array, index);
    }

    public Group getGroup(int index) {
        // Out-of-range indexes throw here, whereas MatchGroups returns an empty group instead.
        if (index < 0 || index >= size()) {
            throw new ArgumentOutOfRangeException("Index is out of range");
        }
        return groups.get(index);
    }

    @Override
    public GenericIterator typedIterator() {
        return groups.typedIterator();
    }

    @Override
    public Iterator iterator() {
        return typedIterator();
    }

    @Override
    public int size() {
        return groups.size();
    }

    /**
     * Package-private so that only regex code fills in slots; index must be below the constructor
     * count.
     */
    final void setGroup(Group group, int index) {
        groups.setItem(index, group);
    }
}

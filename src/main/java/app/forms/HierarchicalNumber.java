/*
 * Builds dotted outline numbers such as "1.2" from per-level counters held in a table keyed by
 * level, and also carries a root shape, child holders and a depth that callers set.
 */
package app.forms;

import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.runtime.core.system.Convert;

public final class HierarchicalNumber    {

    private EditableShape root;

    public EditableShape getRoot() {
        return root;
    }

    private NodeHolder[] children;

    public NodeHolder[] getChildren() {
        return children;
    }

    public int getChildCount() {
        return children.length;
    }

    private int depth;

    final int getDepth() {
        return depth;
    }

    private HashTable2 counter = new HashTable2();
    final HashTable2 getCounter() {
        return counter;
    }

    /**
     * Walks levels 1 to levelIndex: a missing level starts at 1, only the requested level is
     * incremented, and deeper levels are cleared so they restart; from an empty table, calls with
     * 1, 2, 2, 1, 2 give "1", "1.1", "1.2", "2", "2.1", and a levelIndex below 1 gives an empty
     * string.
     */
    final String nextNumber(int levelIndex) {
        String result = "";
        for (int i = 1; i <= levelIndex; i++) {
            if (counter.getItem(i) == null) {
                counter.set(i, 1);
            } else if (i == levelIndex) {
                counter.set(i, Convert.ToInt32(counter.getItem(i)) + 1);
                //Clear all sub levels
                for (int lev = i + 1; lev <= counter.size(); lev++) {
                    counter.set(lev, null);
                }
            }
            result += counter.getItem(i);
            if (i != levelIndex) {
                result += ".";
            }
        }
        return result;
    }

    final void setDepth(int value) {
        depth = value;
    }
}

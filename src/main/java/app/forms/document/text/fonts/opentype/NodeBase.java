/*
 * Wraps a hash table given by the caller and reads one entry of it, under a fixed integer key, as
 * a list of doubles.
 */
package app.forms.document.text.fonts.opentype;

import app.forms.core.collections.ResizableList;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;

public class NodeBase {

    /**
     * The constructor replaces this initial table with its argument.
     */
    private Hashtable2 store = new Hashtable2();

    public NodeBase(Hashtable2 store) {

        super();

        this.store = store;

    }//-- END NodeBase(NodeBase,Hashtable2)

    public final ResizableList<Double> getLeaf() {
        return (ResizableList<Double>) store.get(1230);
    }

}//-- END NodeBase

/*
 * BaseNode subclass that lets other packages set a node's parent through ParentLink, plus an array
 * helper.
 */
package app.docs.engine.model.schema;

import app.forms.fonts.core.Operation;

public class BaseSchema extends BaseNode {
    public static class ParentLink {
        public ParentLink(String str, boolean z, boolean z2) {
        }

        public static void setParent(BaseNode baseNode, Operation operation) {
            baseNode.setParent(operation);
        }
    }

    /**
     * Nulls only the first slot and always returns false; an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean clearArray(CloneableMarker[] markers) {
        markers[0] = null;
        return false;
    }
}

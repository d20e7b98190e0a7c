package app.forms.graphics.engine.core.shapes;

import lib.graphics.core.runtime.drawing.base.svg.SvgNode;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;

/**
 * An SVG element node that StyleParser makes for a "rect" element: the element name is the
 * label, the prefix its namespace, and it is ordered after the parent's current children.
 */
public class PlainNode extends SvgNode {
    public PlainNode(String prefix, String label, Hashtable2 attrib, SvgNode parent) {
        // The super call takes label before prefix; the order index is the parent's current child
        // count, 0 with no parent.
        super(label, prefix, attrib, parent, parent == null ? 0 : parent.children.size());
    }
}

/*
 * Fills its own freshly created DataNode from the source through copyTo, so a null source throws;
 * getValue returns that internal node, and the size is fixed at 4.
 */
package app.lib.base.core.graphics.shared.values;

import app.lib.base.core.annotation.ClassMarker;
import app.lib.base.core.graphics.shared.node.ValueNode;
import app.lib.base.core.model.DataNode;

@ClassMarker
public class EmptyCredentials extends ValueNode {
    private DataNode node = new DataNode();

    public EmptyCredentials(DataNode source) {
        source.copyTo(this.node);
    }

    @Override
    public Object getValue() {
        return this.node;
    }

    @Override
    public int getSize() {
        return 4;
    }
}

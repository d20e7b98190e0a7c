/*
 * Node with a fixed buffer size of 16 and one component; it passes its sequence to the base
 * constructor and then stores the caller's name in the inherited model field.
 */
package pdf.engine.core.impl.color;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

public final class FixedWidthNode extends CryptFilterBase {
    private FixedWidthNode(SequenceNode seq) {
        super(seq);
    }

    public FixedWidthNode(SequenceNode seq, NamedObject name) {
        this(seq);
        this.model = name;
    }

    @Override
    public final int getBufferSize() {
        return 16;
    }

    @Override
    public final int getComponentCount() {
        return 1;
    }
}

/*
 * Node with a fixed buffer size of 32 and three components; it passes its sequence to the base
 * constructor and then stores the caller's name in the inherited model field.
 */
package pdf.engine.core.impl.color;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

public final class CompactElementNode extends CryptFilterBase {
    private CompactElementNode(SequenceNode seq) {
        super(seq);
    }

    public CompactElementNode(SequenceNode seq, NamedObject name) {
        this(seq);
        this.model = name;
    }

    @Override
    public final int getBufferSize() {
        return 32;
    }

    @Override
    public final int getComponentCount() {
        return 3;
    }
}

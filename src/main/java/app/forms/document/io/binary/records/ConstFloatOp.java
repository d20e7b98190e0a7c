/*
 * Reads and writes a record body holding a single rectangle, kept as the buffer of a RefBlock.
 * accept wraps nodes[0] in a new RefBlock, fills it from RectCodec and returns the block through
 * that same array slot.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.RefBlock;

public class ConstFloatOp extends StateHandler {
    @Override
    public boolean accept(Frame2[] nodes, BinaryReader reader, LayerState state) {
        RefBlock block = new RefBlock(nodes[0]);
        block.accept(RectCodec.readRect(reader));
        // The caller receives the replacement node through nodes[0]; the return value is always
        // true.
        nodes[0] = block;
        return true;
    }

    @Override
    public void process(Frame2 node, BinaryWriter writer, Counter counter) {
        node = Conversions.castNullable(node, RefBlock.class);
        RectCodec.writeRect(writer, ((RefBlock) node).getBuffer());
    }
}

/*
 * Reads and writes a single 32-bit index. accept wraps nodes[0] in an IntBlock, stores the value
 * with setIndex and puts the block back in nodes[0], always returning true. process casts the node
 * to IntBlock and writes getIndex as the whole record body.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.IntBlock;

public class ValueTransformOne extends StateHandler {
	public ValueTransformOne() {

	}
	@Override
	public boolean accept(Frame2[] nodes, BinaryReader reader, LayerState state) {
		IntBlock node = new IntBlock(nodes[0]);
		node.setIndex(reader.readInt32());
		nodes[0] = node;
		return true;
	}
	@Override
	public void process(Frame2 node, BinaryWriter writer, Counter counter) {
		writer.writeInt32(
			Conversions.castNullable(node, IntBlock.class).getIndex()
		);
	}
}

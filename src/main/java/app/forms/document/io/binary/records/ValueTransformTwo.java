/*
 * Reads a byte-segment node: width, offset and length as 32-bit integers, then a byte buffer.
 * accept wraps nodes[0], fills it and stores it back in nodes[0]. process writes no body.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ByteSegmentNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

public class ValueTransformTwo extends StateHandler {
	public ValueTransformTwo() {

	}
	@Override
	public boolean accept(Frame2[] nodes, BinaryReader reader, LayerState state) {
		ByteSegmentNode node = new ByteSegmentNode(nodes[0]);
		node.setWidth(reader.readInt32());
		node.setOffset(reader.readInt32());
		node.setLength(reader.readInt32());

		// The buffer spans offset plus length bytes, not length alone: offset 4 and length 10 read
		// 14 bytes. A sum of zero or less reads nothing and leaves the source unset.
		int e = node.getOffset() + node.getLength();
		if (e > 0) node.setSource(reader.readBytes(e));

		nodes[0] = node;
		return true;
	}
	@Override
	public void process(Frame2 node, BinaryWriter writer, Counter counter) {
		// nothing is written; only the counter is set
		counter.count = 2;
	}
}

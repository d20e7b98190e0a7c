/*
 * Reads and writes a point-list node: a rectangle, then a 32-bit pair count and that many pairs.
 * accept wraps nodes[0] in a PointListNode, fills it, puts it back in nodes[0] and always returns
 * true. process writes the same layout in the same order.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.common.lang.base.types.Conversions;

import app.forms.graphics.metafile.core.codec.PairArrays;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PointListNode;

public class RectTransform extends StateHandler {
	public RectTransform() {

	}
	@Override
	public boolean accept(Frame2[] nodes, BinaryReader reader, LayerState state) {
		PointListNode node = new PointListNode(nodes[0]);
		node.setRect(
			RectCodec.readRect(reader)
		);

		// Java evaluates the count argument before readPairArray runs, so the count is read ahead
		// of the pair data.
		node.setPoints(
			PairArrays.readPairArray(reader.readInt32(), reader)
		);

		nodes[0] = node;
		return true;
	}
	@Override
	public void process(Frame2 node, BinaryWriter writer, Counter counter) {
		PointListNode rectPairs = Conversions.castNullable(node, PointListNode.class);
		RectCodec.writeRect(writer, rectPairs.getRect());

		{
			// accept uses this prefix to decide how many pairs to read back, so it must equal the
			// length of the array written below.
			int length = rectPairs.getPoints().length;
			writer.writeInt32(length);
		}

		{
			PairArrays.writePairs(writer, rectPairs.getPoints());
		}
	}
}

/*
 * Reads and writes a point-and-colour node as a point, a colour and a 32-bit flags value, in that
 * order. accept wraps nodes[0] in a PointColorNode, fills the three fields and stores the node
 * back in nodes[0]. process writes the same three fields from the node in the same sequence, so
 * the field order in both methods must stay aligned.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.common.lang.base.types.Conversions;

import app.forms.graphics.metafile.core.codec.ColorIo;
import app.forms.graphics.metafile.core.codec.PointCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PointColorNode;

public class ReferenceTransformTwo extends StateHandler {
	public ReferenceTransformTwo() {

	}
	@Override
	public boolean accept(Frame2[] nodes, BinaryReader reader, LayerState state) {
		PointColorNode node = new PointColorNode(nodes[0]);

		{
			node.setPoint(
				PointCodec.readPoint(reader)
			);
		}

		{
			node.setColor(
				ColorIo.readColor(reader)
			);
		}

		// The flags are read last, after PointCodec and ColorIo have consumed their bytes.
		node.setFlags(reader.readInt32());
		nodes[0] = node;
		return true;
	}
	@Override
	public void process(Frame2 node, BinaryWriter writer, Counter counter) {
		PointColorNode pointColor = Conversions.castNullable(node, PointColorNode.class);

		{
			PointCodec.writePoint(writer, pointColor.getPoint());
		}

		{
			ColorIo.writeColor(writer, pointColor.getColor());
		}

		// The flags are written last to mirror accept, which reads them after the colour.
		writer.writeInt32(pointColor.getFlags());
	}
}

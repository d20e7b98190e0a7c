/*
 * Reads and writes one point through PointCodec. accept wraps nodes[0] in an ObjectBlock, hands
 * the point it reads to copyValueInto and stores the block back in nodes[0], always returning
 * true.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.common.lang.base.types.Conversions;

import app.forms.graphics.metafile.core.codec.PointCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ObjectBlock;

public class ReferenceTransformFour extends StateHandler {
	public ReferenceTransformFour() {

	}
	@Override
	public boolean accept(Frame2[] nodes, BinaryReader reader, LayerState state) {
		ObjectBlock node = new ObjectBlock(nodes[0]);
		node.copyValueInto(
			PointCodec.readPoint(reader)
		);

		nodes[0] = node;
		return true;
	}
	@Override
	public void process(Frame2 node, BinaryWriter writer, Counter counter) {
		// The written body is only the point from getValue, which matches what accept reads, with
		// no prefix and no trailing fields.
		PointCodec.writePoint(
			writer,
			Conversions.castNullable(node, ObjectBlock.class).getValue()
		);
	}
}

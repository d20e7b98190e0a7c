/*
 * Reads and writes a Stream node as a rectangle, then a 32-bit point count and that many points.
 * accept wraps nodes[0], passes the rectangle to drainTo, reads the points and puts the node back
 * in nodes[0]. process writes the rectangle from getReader and then the items, in the same order.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.common.lang.base.types.Conversions;

import app.forms.graphics.metafile.core.codec.PointCodec;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Stream;

public class ReferenceTransformOne extends StateHandler {
	public ReferenceTransformOne() {

	}
	@Override
	public boolean accept(Frame2[] nodes, BinaryReader reader, LayerState state) {
		Stream stream = new Stream(nodes[0]);
		stream.drainTo(RectCodec.readRect(reader));

		// The count argument is evaluated, and so read, before readPoints reads the point data.
		stream.setItems(
			PointCodec.readPoints(reader.readInt32(), reader)
		);

		nodes[0] = stream;
		return true;
	}
	@Override
	public void process(Frame2 node, BinaryWriter writer, Counter counter) {
		Stream stream = Conversions.castNullable(node, Stream.class);
		RectCodec.writeRect(writer, stream.getReader());

		{
			// This prefix tells accept how many points to read back, so it must equal the length
			// of the array written below.
			int length = stream.getItems().length;
			writer.writeInt32(length);
		}

		{
			PointCodec.writePoints(writer, stream.getItems());
		}
	}
}

/*
 * Reads and writes a single link tuple through TupleCodec2. accept builds a DateParseException
 * node around nodes[0], held as a LinkedBlock, sets its link from the stream and stores it back in
 * nodes[0]. process casts the node to DateParseException and writes its link, so only that node
 * type takes part here.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.common.lang.base.types.Conversions;

import app.forms.engine.core.io.binary.codec.TupleCodec2;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.DateParseException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.LinkedBlock;

public class ReferenceTransformFive extends StateHandler {
	public ReferenceTransformFive() {

	}
	@Override
	public boolean accept(Frame2[] nodes, BinaryReader reader, LayerState state) {
		LinkedBlock node = new DateParseException(nodes[0]);
		node.setLink(
			TupleCodec2.readTuple(reader)
		);

		nodes[0] = node;
		return true;
	}
	@Override
	public void process(Frame2 node, BinaryWriter writer, Counter counter) {
		// The record body is the tuple alone, with no length or count prefix.
		TupleCodec2.writeTuple(
			writer,
			Conversions.castNullable(node, DateParseException.class).getLink()
		);
	}
}

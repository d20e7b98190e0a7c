/*
 * Reads and writes a polygon record: a bounds rectangle, a 32-bit side count, two floats for angle
 * and scale, then a 32-bit count followed by that many point records. accept wraps nodes[0] in a
 * Polygon, fills it in that field order and stores it back in nodes[0]. process writes the same
 * fields in the same order, so the two methods must change together.
 */
package app.forms.document.io.binary.records;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;

import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import java.util.ArrayList;
import java.util.List;

import app.forms.imaging.records.ArrayConfig;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.engine.core.io.binary.codec.CharArrayRecord;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Polygon;

public class ArrayTransform extends StateHandler {
	public ArrayTransform() {

	}
	@Override
	public boolean accept(Frame2[] nodes, BinaryReader reader, LayerState state) {
		// stream position 8 bytes back, handed to each point record
		long start = reader.getBaseStream().getPosition() - 8;
		Polygon polygon = new Polygon(nodes[0]);
		polygon.applyTo(RectCodec.readRect(reader));
		polygon.setSides(reader.readInt32());
		polygon.setAngle(reader.readFloat());
		polygon.setScale(reader.readFloat());

		// A count of zero gives an empty point array. Each point gets its own new CharArrayRecord,
		// which reads one body.
		int count = reader.readInt32();
		List<ArrayConfig> params = new ArrayList<ArrayConfig>();
		for (int i = 0; i < count; ++i) {
			CharArrayRecord record = new CharArrayRecord(start, 1);
			params.add(record.readBody(reader));
		}

		polygon.setPoints(params.toArray(new ArrayConfig[params.size()]));
		nodes[0] = polygon;
		return true;
	}
	@Override
	public void process(Frame2 node, BinaryWriter writer, Counter counter) {
		Polygon polygon = (Polygon) node;
		ArrayConfig[] params = polygon.getPoints();

		// more than one point record is not written; only the counter is set
		if (params.length > 1) {
			counter.count = 2;
			return;
		}

		// This offset is taken before any field is written, so it points eight bytes before the
		// entry position, as in accept.
		long start = writer.getBaseStream().getPosition() - 8;

		RectCodec.writeRect(writer, polygon.getBounds());
		writer.writeInt32(polygon.getSides());
		writer.writeFloat(polygon.getAngle());
		writer.writeFloat(polygon.getScale());

		writer.writeInt32(params.length);

		// One record instance is used for every point here, while accept creates one per point.
		// Because of the early return above, at most one point reaches this loop.
		CharArrayRecord record = new CharArrayRecord(start, 1);
		for (int i = 0; i < params.length; ++i) {
			record.writeBody(writer, params[i]);
		}
	}
}

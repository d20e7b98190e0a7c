/*
 * Reads and writes a record body of four int32 values, stored in a Gauge as start, limit, value
 * and step. process emits them in the same order, so a read followed by a write keeps the byte
 * layout.
 */
package app.forms.document.io.binary.records;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Gauge;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;

public class EmfPlusBrushCodec extends StateHandler {
	@Override
	public boolean accept(Frame2[] records, BinaryReader r, LayerState p) {
		// Reads without checking the record size and always reports success, replacing the
		// caller's frame with the Gauge.
		Gauge gauge = new Gauge(records[0]);
		gauge.setStart(r.readInt32());
		gauge.setLimit(r.readInt32());
		gauge.setValue(r.readInt32());
		gauge.setStep(r.readInt32());
		records[0] = gauge;
		return true;
	}
	
	@Override
	public void process(Frame2 record, BinaryWriter w, Counter c) {
		Gauge gauge = Conversions.castNullable(record, Gauge.class);
		w.writeInt32(gauge.getStart());
		w.writeInt32(gauge.getLimit());
		w.writeInt32(gauge.getValue());
		w.writeInt32(gauge.getStep());
	}
}

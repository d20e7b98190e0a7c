/*
 * Handles a record whose body is a single int32 flags value. accept wraps the caller's frame in an
 * EmfPlusFlagsRecord and stores it back into the array slot, and process writes that value back
 * unchanged.
 */
package app.forms.document.io.binary.records;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.EmfPlusFlagsRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;

public class EmfPlusPathCodec extends StateHandler {
	@Override
	public boolean accept(Frame2[] records, BinaryReader r, LayerState p) {
		EmfPlusFlagsRecord path = new EmfPlusFlagsRecord(records[0]);
		// The record size is not checked, and accept always returns true.
		path.setFlags(r.readInt32());
		records[0] = path;
		return true;
	}

	@Override
	public void process(Frame2 record, BinaryWriter w, Counter c) {
		EmfPlusFlagsRecord flags = Conversions.castNullable(record, EmfPlusFlagsRecord.class);
		w.writeInt32(flags.getFlags());
	}
}

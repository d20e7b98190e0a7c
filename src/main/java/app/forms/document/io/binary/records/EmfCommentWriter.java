/*
 * Converts between a list record and its nested records. read wraps the caller's frame in a
 * ListNode, fills it from a RecordReader and swaps it into the array slot. write casts the frame
 * back and streams its frames through an ObjectRecordHandler.
 */
package app.forms.document.io.binary.records;

import app.forms.model.fields.BaseSpec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ListNode;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import lib.graphics.core.metafiles.emf.emfplus.records.ObjectRecordHandler;
import lib.graphics.core.metafiles.emf.emfplus.records.RecordReader;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.Conversions;

public final class EmfCommentWriter {
	public static void write(Frame2 record, BinaryWriter w, Counter c) {
		ListNode list = Conversions.castNullable(record, ListNode.class);
		new ObjectRecordHandler(w, c).writeRecords(list.getFrames());
	}
	
	public static boolean read(Frame2[] records, BinaryReader r, int length, int count, LayerState p) {
		ListNode list = new ListNode(records[0]);
		list.setIntValue(length);
		list.setIndex(count);

		Logger2.logIf(list.getFrames() == null, "Emf+ comment record is not empty.");

		// Reads nested records bounded by the stored length. A null result becomes an empty array,
		// so read returns false exactly when nothing was read.
		BaseSpec[] data = new RecordReader(p, r).readRecords(list.getIntValue());

		list.setFrames(data == null ? new BaseSpec[0] : data);
		records[0] = list;
		return list.getFrames().length > 0;
	}
}

/*
 * Parses and writes a header record whose fixed fields end 88 bytes from the record start,
 * followed by optional extension ints and a description of two bytes per character. read fills a
 * StreamState and wraps the result in a HeaderNode or BufferNode, depending on how many extension
 * bytes fit. tryRead walks the same layout with seeks, checking only signature, version and
 * bounds. accept feeds read into the caller's one-slot array, and process writes the fields back
 * in read order.
 */
package app.forms.document.io.binary.records;

import app.forms.core.exceptions.FieldException;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;
import app.forms.imaging.records.IntPair;
import app.forms.imaging.records.StreamState;
import app.forms.imaging.records.IntTriple;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.BufferNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.HeaderNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.NamedData;
import lib.imaging.internal.core.formats.common.handlers.StateHandler;
import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.io.AbstractStream;

public class EmfHeaderRecord extends StateHandler {
	/**
	 * Expects the reader 8 bytes past the record start, since start and every offset below are
	 * measured from there. Returns null for records under 88 bytes, and logs and returns null on
	 * any RuntimeException.
	 */
	public static NamedData read(Frame2 record, BinaryReader r) {
		try {
			if (record.getSize() < 88)
				return null;

			int actualSize = record.getSize();
			long start = r.getBaseStream().getPosition() - 8L;

			NamedData result = new NamedData(record);
			Rect2 rect = new Rect2();
			rect.setLeft(r.readInt32());
			rect.setTop(r.readInt32());
			rect.setRight(r.readInt32());
			rect.setBottom(r.readInt32());

			Rect2 rectMm = new Rect2();
			rectMm.setLeft(r.readInt32());
			rectMm.setTop(r.readInt32());
			rectMm.setRight(r.readInt32());
			rectMm.setBottom(r.readInt32());

			StreamState data = new StreamState();
			data.appendPrimaryTo(rect);
			data.appendSecondaryTo(rectMm);
			data.setMagic(r.readInt32());
			data.checkWindowSize(r.readInt32());
			data.setLength(r.readInt32());
			data.setOffset(r.readInt32());

			data.setExtra(r.readInt16());
			data.setTag(r.readInt16());

			data.setLimit(r.readInt32());
			data.setCounter(r.readInt32());
			data.setPosition(r.readInt32());

			SizeF device = new SizeF(r.readInt32(), r.readInt32());
			data.copyPrimaryTableTo(device);

			SizeF millimeters = new SizeF(r.readInt32(), r.readInt32());
			data.copySecondaryTableTo(millimeters);

			// Check sizes.
			boolean descriptionInRecord = data.getCounter() >= 88
					&& (long) data.getCounter() + ((long) data.getLimit() << 1) <= record.getSize();
			// The description counts as in-record when its offset is at least 88 and offset plus
			// two bytes per character fits in the record. The long casts keep that sum from
			// overflowing. Example: size 200, offset 108 and 10 characters gives 128 <= 200.
			if (descriptionInRecord) {
				// Extensions are read only up to the description offset, so an offset of 100
				// allows just the three-int extension.
				actualSize = data.getCounter();
			}

			// Read the optional extension fields.
			if (actualSize >= 100) {
				// Each threshold is where an extension ends: 88 plus three ints is 100, plus two
				// more is 108. The node type then tells process how much to write.
				HeaderNode micrometers = new HeaderNode(result);
				Conversions.castNullable(micrometers, HeaderNode.class).getHeader().setFirst(r.readInt32());
				Conversions.castNullable(micrometers, HeaderNode.class).getHeader().setSecond(r.readInt32());
				Conversions.castNullable(micrometers, HeaderNode.class).getHeader().setThird(r.readInt32());
				if (actualSize >= 108) {
					result = new BufferNode(micrometers);
					Conversions.castNullable(result, BufferNode.class).getBuffer().setSecond(r.readInt32());
					Conversions.castNullable(result, BufferNode.class).getBuffer().setFirst(r.readInt32());
				} else {
					result = micrometers;
				}

				// Read the description.
				if (descriptionInRecord && data.getLimit() > 0) {
					// Seeks absolutely, because the description offset is relative to the record
					// start.
					r.getBaseStream().seek(data.getCounter() + start, 0);

					byte[] description = r.readBytes(data.getLimit() << 1);

					result.setName(Encoding.getUnicodeEncoding().getString(description));
				}
			}

			// Skip to the end of record.
			int delta = (int) (start + record.getSize() - r.getBaseStream().getPosition());
			// Leftover bytes up to the record end are skipped so the next record starts aligned.
			// Reading past the end throws instead.
			if (delta > 0)
				r.getBaseStream().seek(delta, 1);
			else if (delta < 0)
				throw new FieldException("Readed more bytes than the record size.");

			result.setKind(data);
			return result;
		} catch (RuntimeException e) {
			Logger2.logInfo(StringUtils2.concatAll(Conversions.getTypeInfo(NamedData.class).getName(), " Exception: ", e.getMessage()));
			return null;
		}
	}
	
	/**
	 * Checks a header without keeping most of its fields: only magic, description length and
	 * offset are stored. Returns null on short records, a wrong signature or version, an overrun
	 * or any RuntimeException.
	 */
	public static NamedData tryRead(Frame2 record, BinaryReader r) {
		try {
			if (record.getSize() < 88)
				return null;

			int actualSize = record.getSize();
			AbstractStream s = r.getBaseStream();
			long start = s.getPosition() - 8L;

			NamedData result = new NamedData(record);

			StreamState data = new StreamState();

			// Skips the two rectangles that read parses first.
			s.seek(32L, 1);

			data.setMagic(r.readInt32());
			// check the " EMF" signature
			if (data.getMagic() != 0x464D4520)
				return null;

			// check the EMF version
			if (r.readInt32() != 0x00010000)
				return null;

			// Skips the two int32s and two int16s that read stores after the version field.
			s.seek(12L, 1);

			data.setLimit(r.readInt32());
			data.setCounter(r.readInt32());

			// Skips the int32 that read stores as position, plus both width and height pairs.
			s.seek(20L, 1);

			// Check sizes.
			boolean descriptionInRecord = data.getCounter() >= 88
					&& (long) data.getCounter() + ((long) data.getLimit() << 1) <= record.getSize();
			if (descriptionInRecord) {
				actualSize = data.getCounter();
			}

			// Skip the optional extension fields.
			if (actualSize >= 100) {
				s.seek(12L, 1);

				if (actualSize >= 108) {
					s.seek(8L, 1);
				}

				// Skip the description.
				if (descriptionInRecord && data.getLimit() > 0) {
					s.seek(data.getCounter() + start, 0);

					s.seek(data.getLimit() << 1, 1);
				}
			}

			// Skip to the end of record.
			int delta = (int) (start + record.getSize() - s.getPosition());
			// Only an overrun rejects the header here; a positive delta is not skipped.
			if (delta < 0) {
				return null;
			}

			result.setKind(data);
			return result;
		} catch (RuntimeException e) {
			Logger2.logInfo(StringUtils2.concatAll(Conversions.getTypeInfo(EmfHeaderRecord.class).getName(), ".TryRead throw exception: ", e.getMessage()));
			return null;
		}
	}

	@Override
	public void process(Frame2 record, BinaryWriter w, Counter c) {
		// Extension ints are written only when the cast yields a HeaderNode, and the last two only
		// for a BufferNode.
		NamedData data = Conversions.castNullable(record, NamedData.class);

		StreamState s = data.getKind();

		Rect2 rect1 = s.getPrimaryBuffer();
		w.writeInt32(rect1.getX()); // ..04
		w.writeInt32(rect1.getTop()); // ..08
		w.writeInt32(rect1.getRight()); // ..12
		w.writeInt32(rect1.getBottom()); // ..16

		Rect2 rect2 = s.getSecondaryBuffer();

		w.writeInt32(rect2.getX()); // ..20
		w.writeInt32(rect2.getTop()); // ..24
		w.writeInt32(rect2.getRight()); // ..28
		w.writeInt32(rect2.getBottom()); // ..32

		w.writeInt32(s.getMagic()); // ..36
		w.writeInt32(s.getWindowSize()); // ..40
		w.writeInt32(s.getLength()); // ..44
		w.writeInt32(s.getOffset()); // ..48

		w.writeInt16Raw(s.getExtra()); // ..50
		w.writeInt16Raw(s.getTag()); // ..52

		w.writeInt32(s.getLimit()); // ..56
		w.writeInt32(s.getCounter()); // ..60
		w.writeInt32(s.getPosition()); // ..64

		w.writeInt32(s.getPrimaryTable().getWidth()); // ..68
		w.writeInt32(s.getPrimaryTable().getHeight()); // ..72

		w.writeInt32(s.getSecondaryTable().getWidth()); // ..76
		w.writeInt32(s.getSecondaryTable().getHeight()); // ..80

		HeaderNode mm = Conversions.castNullable(data, HeaderNode.class);
		if (mm != null) {
			IntTriple size = mm.getHeader();
			w.writeInt32(size.getFirst()); // ..84
			w.writeInt32(size.getSecond()); // ..88
			w.writeInt32(size.getThird()); // ..92

			BufferNode uMm = Conversions.castNullable(mm, BufferNode.class);
			if (uMm != null) {
				IntPair umSize = uMm.getBuffer();
				w.writeInt32(umSize.getFirst()); // ..96
				w.writeInt32(umSize.getSecond()); // ..100
			}

			// The description bytes follow the extensions directly, with no seek to the stored
			// offset.
			if (s.getLimit() > 0)
				w.writeBytes(Encoding.getUnicodeEncoding().encodeString(data.getName()));
		}
	}

	@Override
	public boolean accept(Frame2[] records, BinaryReader r, LayerState p) {
		// records[0] is replaced only on success, so a failed read leaves the caller's frame in
		// place.
		NamedData result = read(records[0], r);
		if (result != null) {
			records[0] = result;
			return true;
		}
		return false;
	}
}

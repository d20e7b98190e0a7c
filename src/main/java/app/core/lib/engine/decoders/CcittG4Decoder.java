/*
 * Decodes a CCITT fax-coded image from a stream into an output buffer. The image dictionary passed
 * as the first parameter supplies Width and Height, which fix the output size at one byte-padded
 * row per image row. The fax options are read from the decode parameters picked for the given
 * offset, and an Action reads and processes the input. Its bytes are then copied into the buffer,
 * and the byte-array overload is not supported.
 */
package app.core.lib.engine.decoders;

import app.forms.core.util.base.Coercions;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.NotImplementedException;
import app.core.lib.engine.fax.Action;
import lib.pdf.engine.core.filters.Filter;
import lib.pdf.engine.core.filters.Decoder;
import lib.pdf.engine.core.filters.FilterChain;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

/**
 *	CCITTFax G4 compression decoder.
 *
 */
public final class CcittG4Decoder implements Filter , Decoder {
	/**
	 * Decoding from a byte array is not supported.
	 *
	 * @param data the data stream contents.
	 * @param parms the filter parameters.
	 * @return never returns normally.
	 */
	@Override
	public final byte[] decode(byte[] data, final Object... parms) {
		throw new NotImplementedException();
	}

	@Override
	public final int getType() {
		return 5;
	}

	@Override
	public final void decode(final AbstractStream inStream, final AbstractStream buffer, int offset, Object... parms) {
		// The first parameter must be the image dictionary, so an empty or null parameter list is
		// rejected before either stream is touched.
		if (parms == null || parms.length <= 0) {
			throw new ArgumentNullException("parameters");
		}

		// Both streams are moved back to position zero, so decoding always starts at the first
		// input byte and writes from the start of the buffer.
		inStream.seek(0L, 0);
		buffer.seek(0L, 0);

		PdfDictionary dict = Coercions.castOrNull(parms[0], PdfDictionary.class);
		if (dict == null) {
			throw new ArgumentOutOfRangeException("parameters");
		}

		int width = dict.getValueOf("Width").asNumber().getIntValue();
		int height = dict.getValueOf("Height").asNumber().getIntValue();
		// Zero is allowed and gives a capacity of zero, so nothing is written.
		if (width < 0 || height < 0) {
			throw new ArgumentOutOfRangeException("parameters");
		}

		// Each row is padded to a whole number of bytes.
		long channelCapacity = (((long) width + 7L) & ~7L) / 8L * height;
		// For example, width 10 rounds up to 16 bits, which is 2 bytes per row, and height 100
		// gives 200 bytes. The copy loop counts with an int, so a larger total could never be
		// reached.
		if (channelCapacity > Integer.MAX_VALUE) {
			throw new ArgumentOutOfRangeException("parameters");
		}

		// Width and Height came from the image dictionary; all keys below are read from what
		// getDecodeParams returns for this offset.
		dict = FilterChain.getDecodeParams(dict, offset);

		// When a key is absent, the standard PDF CCITTFaxDecode default is used: K 0, Columns
		// 1728, Rows 0, EndOfBlock true, and false for the other flags.
		int k = dict.containsKey("K") ? dict.getValueOf("K").asNumber().getIntValue() : 0;

		boolean endOfLine = dict.containsKey("EndOfLine") ?
								dict.getValueOf("EndOfLine").asBoolean().getBooleanValue() : false;
		boolean encodedByteAlign = dict.containsKey("EncodedByteAlign") ?
									dict.getValueOf("EncodedByteAlign").asBoolean().getBooleanValue() : false;

		int columns = dict.containsKey("Columns") ? dict.getValueOf("Columns").asNumber().getIntValue() : 1728;
		int rows = dict.containsKey("Rows") ? dict.getValueOf("Rows").asNumber().getIntValue() : 0;
		boolean endOfBlock = dict.containsKey("EndOfBlock") ? dict.getValueOf("EndOfBlock").asBoolean().getBooleanValue() : true;
		boolean blackIs1 = dict.containsKey("BlackIs1") ? dict.getValueOf("BlackIs1").asBoolean().getBooleanValue() : false;
		Action action = new Action(inStream, k, endOfLine, encodedByteAlign, columns, rows, endOfBlock, blackIs1);
		// process must run before nextByte is called.
		action.process();

		// Exactly channelCapacity bytes are written, whatever Columns and Rows say, so the output
		// size follows Width and Height alone.
		for (offset = 0; offset < channelCapacity; offset++) {
			buffer.writeByte((byte) action.nextByte());
		}
	}
}

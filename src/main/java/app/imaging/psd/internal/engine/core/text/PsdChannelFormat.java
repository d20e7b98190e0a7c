/*
 * Holds a color mode, compression method and bit depth as a value key, with field-by-field
 * equality and a hash built from the same three fields.
 */
package app.imaging.psd.internal.engine.core.text;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class PsdChannelFormat {

	private final short colorMode;
	private final short compressionMethod;
	private final int bitDepth;

	public PsdChannelFormat(short colorMode, short compressionMethod, int bitDepth) {
		this.colorMode = colorMode;
		this.compressionMethod = compressionMethod;
		this.bitDepth = bitDepth;
	}

	@Override
	public boolean equals(Object obj) {
		PsdChannelFormat format = Conversions.castNullable(obj, PsdChannelFormat.class);
		// A null result from the cast makes equals return false.
		return format != null && format.colorMode == colorMode && format.compressionMethod == compressionMethod &&
				format.bitDepth == bitDepth;
	}

	@Override
	public int hashCode() {
		// Puts compression in bits 0-1, color mode in bits 2-5 and depth from bit 6 upward. For
		// example, compression 1, mode 3 and depth 8 give 1 | 12 | 512 = 525.
		return (compressionMethod & 3) | ((colorMode & 15) << 2) | (bitDepth << 6);
	}

	@Override
	public String toString() {
		return StringUtils2.format("Color mode:{0} Compression method:{1} Bits count:{2}",
				colorMode, compressionMethod, bitDepth);
	}

}

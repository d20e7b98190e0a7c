/*
 * Converts primitive numbers to and from byte arrays at a bit offset in either byte order, and
 * renders byte arrays as text such as hex lists or source-code array literals. Every put method,
 * and through them every toBytes helper, funnels into writeLongBits; the get methods funnel into
 * readBits. Both split the bit offset into a byte index and a bit remainder, and a nonzero
 * remainder works only in big-endian order. toFormattedString stands apart and combines the
 * NumberBase, Separator and CodeStyle constants.
 */
package app.forms.common.util.binary.bits;

import app.forms.runtime.core.system.NotImplementedException;

@Deprecated
public final class AuthParams {
	/**
	 * Output templates for toFormattedString, where ${0} becomes the byte count, ${1} the bit
	 * count and ${2} the formatted body; PLAIN has no template, so the body is returned as is.
	 */
	public static final class CodeStyle {
		public static final CodeStyle JAVA_DOC = new CodeStyle("/**\n * ${0} bytes (${1} bits)\n */\nprivate static final byte[] byteArray = ${2};");
		public static final CodeStyle CSHARP = new CodeStyle("//<summary>\n// ${0} bytes (${1} bits)\n//</summary>\nprivate static readonly byte[] byteArray = new byte[${0}] ${2};");
		public static final CodeStyle PLAIN = new CodeStyle(null);
		private String template;

		private CodeStyle(final String template) {
			this.template = template;
		}

		public final String getTemplate() {
			return template;
		}
	}

	/**
	 * The private constructor limits instances to these four, so toFormattedString can compare
	 * them by identity.
	 */
	public static final class NumberBase {
		public static final NumberBase BYTE_PREFIXED = new NumberBase();
		public static final NumberBase HEX = new NumberBase();
		public static final NumberBase HEX_PREFIXED = new NumberBase();
		public static final NumberBase DECIMAL = new NumberBase();

		private NumberBase() {

		}

	}

	public enum Separator {
		NONE(""),
		SPACE(" "),
		DOT("."),
		COMMA(","),
		HYPHEN("-");

		private String text;

		private Separator(final String text) {
			this.text = text;
		}

		public final String getText() {
			return text;
		}

	}
	private static final String[] zeroStrings = { "", "0", "00", "000", "0000", "00000", "000000", "0000000", "00000000", "000000000",
			"0000000000", "0000 0000000", "000000000000", "0000000000000", "00000000000000", "00000000000000", "0000000000000000" };

	/**
	 * The return value is the byte count written, not bits. An unaligned big-endian write touches
	 * length + 1 target bytes, so out must extend one byte past the field.
	 */
	private static int writeLongBits(long l, byte[] out, int bitFrom, int length, boolean isLittleEndian) {
		int aFrom = bitFrom / 8;
		int bitPreserve = bitFrom % 8;

		if (isLittleEndian) {
			if (bitPreserve != 0) {
				throw new NotImplementedException();
			}
			for (int i = 0; i < length; i++) {
				out[aFrom + i] = (byte) (l & 0xFF);
				l >>>= 8;
			}
		} else {
			if (bitPreserve == 0) {
				// Big-endian stores the least significant byte last: 0x0102 with length 2 gives
				// out[0] = 0x01, out[1] = 0x02.
				for (int i = length - 1; i >= 0; --i) {
					out[aFrom + i] = (byte) (l & 0xFF);
					l >>>= 8;
				}
			} else {
				// unaligned: each value byte is split across two neighbouring target bytes
				int bitAhead = 8 - bitPreserve;

				// With bitPreserve 3, hi is 0xE0 and lo is 0x1F. Byte 0xAB puts 0x15 in the low
				// five bits of out[i] and 0x60 in the top three bits of out[i + 1].
				byte hi = (byte) (0xFF << bitAhead);
				byte lo = (byte) (0xFF >>> bitPreserve);
				// Going from the last byte back, each ah is the byte the previous pass wrote as
				// al, so masking with lo keeps those bits. Bits before and after the field are
				// preserved.
				for (int i = length - 1; i >= 0; --i) {
					byte ah = out[aFrom + i + 1];
					byte al = out[aFrom + i];
					byte b = (byte) (l & 0xFF);
					ah = (byte) (ah & lo);
					ah = (byte) (ah | (b << bitAhead));
					out[aFrom + i + 1] = ah;

					al = (byte) (al & hi);
					al = (byte) (al | ((b & 0xFF) >> bitPreserve));
					out[aFrom + i] = al;

					l >>>= 8;
				}
			}
		}

		// For 8, 4 and 2 byte writes, casting the long to a byte takes only its low eight bits, so
		// higher bits beyond length bytes are dropped.
		return length;
	}

	public static int getInt(byte[] in, int inBitOff, boolean isLittleEndian) {
		// Reads four bytes and keeps the low 32 bits of the result.
		return (int) readBits(in, inBitOff, 4, isLittleEndian);
	}

	public static byte[] longToBytes(long value, boolean isLittleEndian) {
		final byte[] bytes = new byte[8];
		putLong(value, bytes, 0, isLittleEndian);
		return bytes;
	}

	public static long getLong(byte[] in, int inBitOff, boolean isLittleEndian) {
		return readBits(in, inBitOff, 8, isLittleEndian);
	}

	public static int putDouble(double value, byte[] holder, int bitOffset, boolean isLittleEndian) {
		return writeLongBits(Double.doubleToLongBits(value), holder, bitOffset, 8, isLittleEndian);
	}

	private static long readBits(byte[] in, int inBitOff, int length, boolean isLittleEndian) {
		long l = 0;
		int ba = inBitOff / 8;
		int off = inBitOff % 8;

		if (isLittleEndian) {
			if (off != 0) {
				throw new NotImplementedException();
			}
			// Little-endian reads the highest address first, so in[ba] ends up as the least
			// significant byte.
			for (int i = length - 1; i >= 0; --i) {
				l = (l << 8) | (in[ba + i] & 0xFF);
			}
		}

		else {
			if (off == 0) {
				for (int i = 0; i < length; ++i) {
					l = (l << 8) | (in[ba + i] & 0xFF);
				}
			} else {
				int bo = 8 - off;

				// Each result byte joins the low bits of in[ba + i], shifted up by off, with the
				// top off bits of in[ba + i + 1], so one byte past the field is read.
				for (int i = 0; i < length; ++i) {
					int ah = in[ba + i];
					int al = in[ba + i + 1];
					ah = (byte) (ah << off);
					ah &= 0xFF;
					al &= 0xFF;
					al = (byte) (al >> bo);
					l <<= 8;
					l |= ah | al & 0xFF;
				}
			}
		}
		return l;
	}

	public static int putShort(short value, byte[] holder, int bitOffset, boolean isLittleEndian) {
		return writeLongBits(value, holder, bitOffset, 2, isLittleEndian);
	}

	public static byte[] shortToBytes(short value, boolean isLittleEndian) {
		final byte[] bytes = new byte[2];
		putShort(value, bytes, 0, isLittleEndian);
		return bytes;
	}

	public static byte[] doubleToBytes(double value, boolean isLittleEndian) {
		final byte[] bytes = new byte[8];
		putDouble(value, bytes, 0, isLittleEndian);
		return bytes;
	}

	public static int putLong(long l, byte[] holder, int bitOffset, boolean isLittleEndian) {
		return writeLongBits(l, holder, bitOffset, 8, isLittleEndian);
	}

	public static String toFormattedString(byte[] bytes, NumberBase numberBase, Separator separatorFlag, boolean isLineSeparationFlag,
			CodeStyle codeStyle) {
		if (bytes == null) {
			return "<NULL>";
		}
		final StringBuffer buffer = new StringBuffer();

		// Both source-code templates need braces around the body, so they force them even when the
		// line flag is false.
		boolean addLineSplit = (isLineSeparationFlag || (codeStyle == CodeStyle.JAVA_DOC || codeStyle == CodeStyle.CSHARP));
		if (addLineSplit) {
			buffer.append("{ ");
		}
		for (int i = 0; i < bytes.length; ++i) {
			byte val = bytes[i];
			if (i != 0) {
				buffer.append(separatorFlag.getText());

			}
			String str;
			if (NumberBase.HEX == numberBase) {
				str = Integer.toHexString(val & 0xFF);

				// toHexString gives no leading zero, so 0x0A would be "A" without this padding.
				if (str.length() < 2)
					buffer.append("0");

				str = str.toUpperCase();
				buffer.append(str);

			} else if (NumberBase.HEX_PREFIXED == numberBase) {
				buffer.append("0x");

				str = Integer.toHexString(val & 0xFF);

				if (str.length() < 2)
					buffer.append("0");

				str = str.toUpperCase();

				buffer.append(str);
			} else if (NumberBase.BYTE_PREFIXED == numberBase) {
				buffer.append("(byte)0x");
				str = Integer.toHexString(val & 0xFF);
				if (str.length() < 2)
					buffer.append("0");
				str = str.toUpperCase();

				buffer.append(str);

			} else if (NumberBase.DECIMAL == numberBase) {
				// The byte is signed here, so 0xFF prints as -1, unlike the hex bases.
				str = Long.toString(val);
				buffer.append(str);
			}
		}
		if (addLineSplit) {
			buffer.append(" }");
		}
		String output;

		// codeStyle must not be null, since its template is read. For example, {0x0A, 0xFF} with
		// HEX, COMMA and PLAIN gives "0A,FF".
		if (codeStyle.getTemplate() == null || "".equals(codeStyle.getTemplate())) {
			output = buffer.toString();
		} else {
			output = codeStyle.getTemplate().replace("${0}", "" + bytes.length);
			output = output.replace("${1}", "" + bytes.length * 8);
			output = output.replace("${2}", buffer.toString());
		}
		return output;
	}

	public static int putInt(int i, byte[] holder, int bitOffset, boolean isLittleEndian) {
		return writeLongBits(i, holder, bitOffset, 4, isLittleEndian);
	}

	public static byte[] intToBytes(int value, boolean isLittleEndian) {
		final byte[] bytes = new byte[4];
		putInt(value, bytes, 0, isLittleEndian);
		return bytes;
	}

}

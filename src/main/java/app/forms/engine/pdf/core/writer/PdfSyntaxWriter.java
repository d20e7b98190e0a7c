/*
 * Emits PDF syntax as raw bytes to an AbstractStream: numbers, names, arrays, dictionary
 * delimiters, rectangles, matrices and key/value entries. Text goes out one byte per char. A key
 * set with writeObjectKey switches writeStringEntry and writeHexString from literal parenthesised
 * output to RC4-encrypted hex output. The key stays in effect until replaced, so it has to be set
 * before each object's strings are written.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.system.drawing.impl.util.NumberTextFormat;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.core.graphics.engine.numerics.MathHelper;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.runtime.compat.system.text.Encoding;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.runtime.platform.io.AbstractStream;

public class PdfSyntaxWriter {
	private final AbstractStream output;
	private RC4Key encryptor;

	static String formatFloat(float value) {
		return NumberTextFormat.formatFloat(value);
	}

	/**
	 * Example: x = 10000, y = -50000 gives min 10000, and 10000 / 32767 is about 0.31, which
	 * converts to 0, so the result is 1.
	 */
	static int scaleToIndex(float x, float y) {
		// smaller absolute value in units of 32767, plus one
		float min = MathHelper.minFloat(MathHelper.abs(x), MathHelper.abs(y));
		return 1 + Conversions
				.floatToInt(min / (float) Short.MAX_VALUE);
	}

	/**
	 * Each 0..255 channel is scaled to 0..1, so red 51 becomes 0.2; the three values are separated
	 * by spaces.
	 */
	static String formatColor(Color2 color) {
		return StringUtils2.format("{0} {1} {2}",
				NumberTextFormat.formatFloat(color.getRed() / 255.0F),
				NumberTextFormat.formatFloat(color.getGreen() / 255.0F),
				NumberTextFormat.formatFloat(color.getBlue() / 255.0F));
	}

	/** Sets the key the strings of the object written next are encrypted with (null: none). */
	final void writeObjectKey(RC4Key value) {
		encryptor = value;
	}

	public AbstractStream getOutput() {
		return output;
	}

	/**
	 * Encryption starts off; only writeObjectKey turns it on.
	 */
	public PdfSyntaxWriter(AbstractStream stream) {
		if (stream == null)
			throw new ArgumentNullException("stream");
		output = stream;
		encryptor = null;
	}

	public void writeFloat(float value) {
		writeString(NumberTextFormat.formatFloat(value));
	}

	/**
	 * The cast keeps only the low 8 bits of each char, so only chars up to 0xFF come out
	 * unchanged.
	 */
	public void writeString(String str) {
		for (int i = 0; i < str.length(); i++) {
			output.writeByte((byte) str.charAt(i));
		}
	}

	/**
	 * Spaces go only between elements, so an empty array gives "[]" and two values give "[a b]".
	 */
	public void writeFloatArray(float[] values) {
		writeString("[");
		for (int i = 0; i < values.length; i++) {
			writeFloat(values[i]);
			if (i < values.length - 1)
				writeSpace();
		}
		writeString("]");
	}

	/**
	 * MinValue marks an unset date, and then the entry is skipped entirely. Otherwise the value is
	 * written as a "D:" escaped string entry, encrypted if a key is set.
	 */
	public void writeDate(String key, BlockCodec value) {
		if (BlockCodec.isSameInstant(value,
				BlockCodec.MinValue))
			return;
		writeStringEntry(key, StringUtils2.format("D:{0}",
				NumberTextFormat.formatCompactDate(value.copy())),
				true);
	}

	/**
	 * PDF rectangle order: lower-left corner, then upper-right.
	 */
	public void writeRectangle(String key, FloatRectangle value) {
		writeString(key);
		writeSpace();
		writeString("[");
		writeFloat(value.getMinX());
		writeSpace();
		writeFloat(value.getMinY());
		writeSpace();
		writeFloat(value.getMaxX());
		writeSpace();
		writeFloat(value.getMaxY());
		writeString("]");
	}

	public void writeNamedMatrix(String key, AffineMatrix i) {
		writeString(key);
		writeSpace();
		writeString("[");
		writeMatrix(i);
		writeString("]");
	}

	/**
	 * Unlike writeEntry, no space follows the key; the value goes out as a UTF-16 string.
	 */
	public void writeNameEntry(String key, String value) {
		if (!StringChecks.isNotEmpty(value))
			return;
		writeString(key);
		writeHexString(value);
	}

	/**
	 * When StringChecks rejects the value, the key is not written either.
	 */
	public void writeEntry(String key, String value) {
		if (!StringChecks.isNotEmpty(value))
			return;
		writeString(key);
		writeSpace();
		writeString(value);
	}

	static private String booleanToString(boolean value) {
		if (value)
			return "true";
		return "false";
	}

	public void writeFloatEntry(String key, float value) {
		writeEntry(key, NumberTextFormat.formatFloat(value));
	}

	public void writeIntEntry(String key, int value) {
		writeEntry(key, NumberTextFormat.intToString(value));
	}

	public void writeBooleanEntry(String key, boolean value) {
		writeEntry(key, booleanToString(value));
	}

	public void writeFormattedValue(String format, String arg0) {
		writeString(StringUtils2.format(format, arg0));
	}

	public void writeFormatted(String format, String arg0, String arg1) {
		writeString(StringUtils2.format(format, arg0, arg1));
	}

	public void writeFormatted(String format, String arg0, String arg1,
			String arg2) {
		writeString(StringUtils2.format(format, arg0, arg1, arg2));
	}

	public void writeByte(byte b) {
		output.writeByte(b);
	}

	public void writeFormattedLine(String format, String arg0, String arg1) {
		writeLine(StringUtils2.format(format, arg0, arg1));
	}

	public void writeLine(String value) {
		writeString(value);
		writeNewline();
	}

	/**
	 * The key is used as the format pattern, with the value filling {0}.
	 */
	public void writeNameValueLine(String key, String value) {
		writeLine(StringUtils2.format(key, value));
	}

	public void writeIntArray(int[] array) {
		writeString("[");
		for (int i = 0; i < array.length; i++) {
			writeString(NumberTextFormat.intToString(array[i]));
			if (i < array.length - 1)
				writeSpace();
		}
		writeString("]");
	}

	public void writeIntArrayEntry(String key, int[] value) {
		writeString(key);
		writeSpace();
		writeIntArray(value);
	}

	public void writeKey(String key) {
		writeString(key);
		writeSpace();
	}

	public void writeBytes(byte[] bb, int offset, int size) {
		output.write(bb, offset, size);
	}

	/**
	 * With a key, the ASCII bytes are encrypted and written as <hex>, and the escape flag is
	 * ignored. Without one, the value is written in parentheses, escaped only if requested.
	 */
	public void writeStringEntry(String key, String value, boolean escape) {
		if (!StringChecks.isNotEmpty(value))
			return;
		writeString(key);
		if (encryptor != null) {
			byte[] b = new byte[value.length()];
			Encoding.getAscii().getBytes(value, 0, value.length(),
					b, 0);
			b = encryptor.encrypt(b);
			writeString("<");
			writeString(StringChecks.toHexString(b));
			writeString(">");
		} else {
			writeString("(");
			if (escape)
				writeEscapedString(value);
			else
				writeString(value);
			writeString(")");
		}
	}

	/**
	 * The value is UTF-16BE text after a FE FF marker, e.g. "AB" becomes FE FF 00 41 00 42, which
	 * is 2 + 2 × length bytes. The unencrypted path writes the marker bytes raw and escapes each
	 * char byte.
	 */
	public void writeHexString(String value) {
		if (encryptor != null) {
			byte[] bb = new byte[(value.length() << 1) + 2];
			bb[0] = (byte) 0xfe;
			bb[1] = (byte) 0xff;
			Encoding.getBigEndianUnicodeEncoding().getBytes(value, 0,
					value.length(), bb, 2);
			bb = encryptor.encrypt(bb);
			writeString("<");
			writeString(StringChecks.toHexString(bb));
			writeString(">");
		} else {
			writeString("(");
			writeByte((byte) 0xfe);
			writeByte((byte) 0xff);
			for (int i = 0; i < value.length(); i++) {
				writeShort(value.charAt(i));
			}
			writeString(")");
		}
	}

	/**
	 * High byte first, and each half is escaped, so '(' (0x0028) becomes 00 then "\(".
	 */
	public void writeShort(int value) {
		writeEscapedByte((byte) (value >> 8));
		writeEscapedByte((byte) value);
	}

	public void writeDictStart() {
		writeString("<<");
	}

	public void writeDictEnd() {
		writeString(">>");
	}

	public void writeSpace() {
		writeString(" ");
	}

	/**
	 * Lines end with CR LF.
	 */
	public void writeNewline() {
		writeString("\r\n");
	}

	public void flush() {
		getOutput().flush();
	}

	/**
	 * PDF matrix order is a b c d e f, which here is scaleX, shearY, shearX, scaleY, translateX,
	 * translateY.
	 */
	public void writeMatrix(AffineMatrix i) {
		writeFloat(i.getScaleX());
		writeSpace();
		writeFloat(i.getShearY());
		writeSpace();
		writeFloat(i.getShearX());
		writeSpace();
		writeFloat(i.getScaleY());
		writeSpace();
		writeFloat(i.getTranslateX());
		writeSpace();
		writeFloat(i.getTranslateY());
	}

	public void writeEscapedString(String value) {
		for (int i = 0; i < value.length(); i++) {
			writeEscapedByte((byte) value.charAt(i));
		}
	}

	/**
	 * A bare CR inside a literal string would be read as a line end, so it goes out as the octal
	 * escape \015. Backslash and parentheses get a backslash so they don't end the string or start
	 * an escape.
	 */
	public void writeEscapedByte(byte b) {
		if (b == '\r') {
			writeString("\\015");
		} else {
			if (b == '\\' || b == '(' || b == ')') {
				writeByte((byte) '\\');
			}
			writeByte(b);
		}
	}

}

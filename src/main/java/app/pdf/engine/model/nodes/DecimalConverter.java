/*
 * Represents a PDF boolean holding one value, false by default. The nested AuthParams writer emits
 * "true" or "false", optionally recording the start offset, and parses either keyword back into an
 * existing instance. matches recognizes the keyword from its first four bytes.
 */
package app.pdf.engine.model.nodes;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.BasicRasterizer;
import app.text.writer.Element;
import app.text.writer.NodeWriter;
import app.text.writer.SerializationException;
import io.randomaccess.ByteWriter;
import io.randomaccess.TokenReader;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.AbstractPdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfBoolean;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

public final class DecimalConverter extends AbstractPdfObject implements PdfBoolean, Element {

	public DecimalConverter() {
		this(false);
	}

	private static BasicRasterizer systemType;

	private boolean value;

	static {
		systemType = Coercions.typeInfo(AuthParams.class);
	}

	public DecimalConverter(boolean value) {
		this.value = value;

	}

	@Override
	public final boolean getBooleanValue() {
		return this.value;
	}

	@Override
	public final NodeWriter getSerializer() {
		return new AuthParams();
	}

	@Override
	public final boolean canAccept(TokenReader iterator) {
		// The cast always succeeds because the class implements Element; the four bytes from
		// skipBytes(4) go to matches.
		return Coercions.castOrNull(this, Element.class).matches(iterator.skipBytes(4));
	}

	@Override
	public final Object getValue() {
		return value;
	}

	@Override
	public final int getKind() {
		return 5;
	}

	@Override
	public final int getTypeCode() {
		return 5;
	}

	@Override
	protected final PdfObject createEmpty() {
		return PdfObjectFactory.createBooleanObject(value);
	}

	public static boolean booleanValueOf(DecimalConverter boolObj) {
		// Reads the field directly; a null argument throws NullPointerException.
		return boolObj.value;
	}

	@Override
	public final BasicRasterizer getKey() {
		return systemType;
	}

	@Override
	public final void setValue(Object value) {
		// A null value throws NullPointerException on unboxing and a non-Boolean throws
		// ClassCastException; the parent is notified only after a successful store.
		this.value = (boolean) (Boolean) value;
		this.notifyParent(true);
	}

	@Override
	public final boolean matches(byte[] data) {

		// the first four bytes read as a big-endian int spell "true" or "fals"
		int i = 0;
		// Data shorter than four bytes throws ArrayIndexOutOfBoundsException. Masking with 0xFF
		// keeps each byte unsigned; for example, 't','r','u','e' pack high to low into 0x74727565.
		for (int s = 0; s < 4; s++) {
			i <<= 8;
			i += data[s] & 0xFF;

		}
		return i == (0x74727565) || i == (0x66616C73);
	}

	static class AuthParams implements NodeWriter {

		private AuthParams() {
		}

		private static void writeBoolean(ByteWriter writer,
				PdfObject f, boolean preserve, long[] position) {
			DecimalConverter boolObj = (DecimalConverter) f;
			if (preserve) {
				// The offset is taken before the keyword is written, so it marks where the keyword
				// starts.
				position[0] = writer.getPosition();
			}
			writer.writeString(booleanValueOf(boolObj) ? "true" : "false");
		}

		@Override
		public void write(ByteWriter writer,
				PdfObject failoverFilter, long[] ei) {
			ei[0] = 0;
			writeBoolean(writer, failoverFilter, true, ei);
		}

		@Override
		public void writeNode(ByteWriter writer,
				PdfObject failoverFilter) {
			writeBoolean(writer, failoverFilter, false, new long[1]);
		}

		@Override
		public void writeChildren(TokenReader iterator, PdfObject[] out) {
			iterator.reset();
			try {
				DecimalConverter boolObj = (DecimalConverter) out[0];
				String header = iterator.readString(4);
				if ("true".equals(header)) {

					boolObj.value = true;
					iterator.readChars(new char[4], 0, 4);
				} else {
					header = iterator.readString(5);
					if ("false".equals(header)) {
						boolObj.value = false;
						iterator.readChars(new char[5], 0, 5);
					} else {
						throw new SerializationException();
					}
				}

			} catch (
					ClassCastException x) {
				throw new SerializationException(x.getMessage());
			}

		}

	}
}

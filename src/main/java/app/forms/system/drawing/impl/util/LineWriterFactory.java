/*
 * Wraps a stream in a writer for the given encoding, sets its line ending to carriage return plus
 * line feed, and returns it inside a TextCopier.
 */
package app.forms.system.drawing.impl.util;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.port.system.core.io.TextWriter;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.EncodingWriter;
import app.forms.runtime.core.system.xml.TextCopier;

public final class LineWriterFactory {
	public static TextCopier createLineWriter(AbstractStream fragment, Encoding encoding) {
		TextWriter writer = new EncodingWriter(fragment, encoding);
		writer.setNewLine("\r\n");
		return new TextCopier(writer);
	}
}

/*
 * Writes the document type declaration for an XML writer whose output and shared state come from
 * XmlWriterBase. writeDocType is accepted only while state is 0. It checks the name first, then
 * moves state to 10 and emits any automatic declaration and indentation before the DOCTYPE text.
 * When it finishes it sets writeState to 1.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.core.internal.platform.system.io.ElementContext;

class BoundsTracker extends XmlWriterBase {

	BoundsTracker(ElementContext sink, WriterSettings settings, boolean flag) {
		super(sink, settings, flag);
	}

	@Override
	public final void writeDocType(String name, String publicId, String systemId, String internalSubset) {
		// A null name and a name that fails XmlChars.isName both raise the same argument error
		// before any state changes.
		if (name == null) {
			throw argumentException("name");
		}
		if (!XmlChars.isName(name)) {
			throw argumentException("name");
		}
		if (state != 0) {
			throw stateException("DocType");
		}
		// State is set before anything is written, so a second call throws even if this one fails
		// partway through output.
		state = 10;
		writeAutoDeclaration();
		writeIndent();
		writer.write("<!DOCTYPE ");
		writer.write(name);
		// With a public id the system literal is always written, left empty when systemId is null.
		// For example, name root, publicId P and systemId null give <!DOCTYPE root PUBLIC qPq qq>,
		// where q is the quote character.
		if (publicId != null) {
			writer.write(" PUBLIC ");
			writer.write(quote);
			writer.write(publicId);
			writer.write(quote);
			writer.write(' ');
			writer.write(quote);
			if (systemId != null) {
				writer.write(systemId);
			}
			writer.write(quote);
		}
		else if (systemId != null) {
			writer.write(" SYSTEM ");
			writer.write(quote);
			writer.write(systemId);
			writer.write(quote);
		}
		if (internalSubset != null) {
			// Only a bare name needs a separating space before the subset, because both id
			// branches end on a quote.
			if (publicId == null && systemId == null) {
				writer.write(' ');
			}
			writer.write("[");
			writer.write(internalSubset);
			writer.write("]");
		}
		writer.write('>');
		writeState = 1;
	}

}

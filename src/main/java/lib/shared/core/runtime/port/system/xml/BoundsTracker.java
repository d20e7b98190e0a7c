package lib.shared.core.runtime.port.system.xml;

import app.forms.core.xml.engine.base.io.ConfigurableSink;

final class BoundsTracker extends XmlWriterBase {

	BoundsTracker(ConfigurableSink sink, WriterSettings settings, boolean flag) {
		super(sink, settings, flag);
	}

	@Override
	public final void writeDocType(String name, String publicId, String systemId, String internalSubset) {
		if (name == null) {
			throw argumentException("name");
		}
		if (!BackgroundModeRecord.isValidName(name)) {
			throw argumentException("name");
		}
		if (state != 0) {
			throw stateException("DocType");
		}
		state = 10;
		if (elementState == 2) {
			closeOpenTag();
		}
		beginNode();
		writer.write("<!DOCTYPE ");
		writer.write(name);
		// A public id forces a system literal as well, written empty if systemId is null, e.g.
		// PUBLIC "p" "".
		if (publicId != null) {
			writer.write(" PUBLIC ");
			writer.writeChar(quote);
			writer.write(publicId);
			writer.writeChar(quote);
			writer.writeChar(' ');
			writer.writeChar(quote);
			if (systemId != null) {
				writer.write(systemId);
			}
			writer.writeChar(quote);
		}
		else if (systemId != null) {
			writer.write(" SYSTEM ");
			writer.writeChar(quote);
			writer.write(systemId);
			writer.writeChar(quote);
		}
		if (internalSubset != null) {
			// Without any external id a separator is still needed between the name and the opening
			// bracket.
			if (publicId == null && systemId == null) {
				writer.writeChar(space);
			}
			writer.write("[");
			writer.write(internalSubset);
			writer.write("]");
		}
		writer.writeChar('>');
		docTypeWritten = 1;
	}

}

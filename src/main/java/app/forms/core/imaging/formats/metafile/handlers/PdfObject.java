/*
 * Parses a record body holding a single int32, stores it as the value of a wrapper around the
 * incoming descriptor, and replaces slot 0 of the caller's array with that wrapper.
 */
package app.forms.core.imaging.formats.metafile.handlers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.IntCell2;
import app.forms.runtime.platform.io.AbstractStream;

/** Reads a single int value into the record. */
public class PdfObject extends RecordParser {
	
	@Override
	public boolean parseRecords(Descriptor[] descArray, AbstractStream stream) {
		IntCell2 info = new IntCell2(descArray[0]);	
		BinaryReader reader = new BinaryReader(stream);
		// Exactly four bytes are consumed from the stream, and nothing else is read.
		info.setValue(reader.readInt32());			
		descArray[0] = info;
		return true;
	}

}

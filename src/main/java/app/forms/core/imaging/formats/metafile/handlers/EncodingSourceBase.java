/*
 * Parses a record body holding one rectangle and replaces slot 0 of the caller's array with a
 * wrapper around the incoming descriptor that carries that rectangle.
 */
package app.forms.core.imaging.formats.metafile.handlers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.imaging.fileformats.emf.readers.RectReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Reader;
import app.forms.runtime.platform.io.AbstractStream;

/** Reads a single rectangle into the record. */
public class EncodingSourceBase extends RecordParser {
	
	@Override
	public boolean parseRecords(Descriptor[] descArray, AbstractStream stream) {
		Reader search = new Reader(descArray[0]);
		BinaryReader reader = new BinaryReader(stream);
		// The record receives the rect produced by copyRect, not the object RectReader returned.
		search.drainInto(RectReader.readRect(reader).copyRect());
		descArray[0] = search;				
		return true;
	}

}

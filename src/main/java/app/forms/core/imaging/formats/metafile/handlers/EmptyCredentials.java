/*
 * Parses a record body of two int32 values, stored as index and then step, followed by two
 * rectangles, and writes the wrapper around the incoming descriptor back into slot 0 of the
 * caller's array.
 */
package app.forms.core.imaging.formats.metafile.handlers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.imaging.fileformats.emf.readers.RecordArrayReader;
import app.forms.imaging.fileformats.emf.readers.RectReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Pair;
import app.forms.runtime.platform.io.AbstractStream;

/** Reads two int values and two rectangles; the second depends on the record's flag. */
public class EmptyCredentials extends RecordParser {
	
	@Override
	public boolean parseRecords(Descriptor[] descArray, AbstractStream stream) {
		Pair pair = new Pair(descArray[0]);
		BinaryReader reader = new BinaryReader(stream);
		pair.setIndex(reader.readInt32());				
		pair.setStep(reader.readInt32());			 	
		// The first rectangle always goes through RectReader; only the second one switches to
		// RecordArrayReader.readHeader when the wrapper's flag is set.
		pair.drainInto(RectReader.readRect(reader).copyRect());
		pair.applyFirst((pair.isEnabled() ? 
				RecordArrayReader.readHeader(reader) : RectReader.readRect(reader)).copyRect());
		descArray[0] = pair;				
		return true;
	}

}

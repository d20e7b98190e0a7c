/*
 * Parses one record body, an int32 count followed by that many rectangles, and puts the finished
 * wrapper around the incoming descriptor back into slot 0 of the caller's array.
 */
package app.forms.core.imaging.formats.metafile.handlers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.imaging.fileformats.emf.readers.RecordArrayReader;
import app.forms.imaging.fileformats.emf.readers.RectReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Tagged;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.platform.io.AbstractStream;

/** Reads a count followed by that many rectangles; the record's flag picks the rectangle form. */
public class ConversionSettings extends RecordParser {	
	
	@Override
	public boolean parseRecords(Descriptor[] descArray, AbstractStream stream) {	
		Tagged tagged = new Tagged(descArray[0]);
		BinaryReader reader = new BinaryReader(stream);
		tagged.setLevel(reader.readInt32());		
		// The count stored just above becomes the element count, so a count of 4 reads four
		// rectangles with RecordArrayReader when the wrapper's flag is set and with RectReader
		// otherwise.
		tagged.setTag(tagged.isEnabled() ? 
				ArrayBase.asArray(RecordArrayReader.readRecordArray(
						tagged.getLevel(), reader)) :
				ArrayBase.asArray(RectReader.readRectArray(
						tagged.getLevel(), reader)));
		// Slot 0 is replaced only after every read succeeded; if a reader throws, the caller's
		// array keeps its original descriptor.
		descArray[0] = tagged;		
		return true;
	}
		
}

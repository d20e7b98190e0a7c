/*
 * Parses a record body of two floats, stored as offset value and then scale, followed by one
 * rectangle whose encoding the wrapper's flag selects, and writes the wrapper back into slot 0 of
 * the caller's array.
 */
package app.forms.core.imaging.formats.metafile.handlers;

import app.forms.runtime.system.core.drawing.FloatRect;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.imaging.fileformats.emf.readers.RecordArrayReader;
import app.forms.imaging.fileformats.emf.readers.RectReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ScaledAttribute;
import app.forms.runtime.platform.io.AbstractStream;

/** Reads two float values and a rectangle whose form depends on the record's flag. */
public class DivideByZeroException extends RecordParser {
	
	@Override
	public boolean parseRecords(Descriptor[] descArray, AbstractStream stream) {
		ScaledAttribute point = new ScaledAttribute(descArray[0]);
		BinaryReader reader = new BinaryReader(stream);	
		point.setOffsetValue(reader.readFloat());		
		point.setScale(reader.readFloat());				
		// The result of either reader is copied into a fresh FloatRect, and the record receives a
		// further copy of that rect, not the object the reader returned.
		FloatRect bounds = new FloatRect(); 
		(point.isEnabled() ? RecordArrayReader.readHeader(reader) : 
			RectReader.readRect(reader))
				.copyInto(bounds);
		point.writeTo(bounds.copyRect());								
		descArray[0] = point;				  
		return true;
	}

}

/*
 * Parses a record body of two floats into a point wrapper around the incoming descriptor and puts
 * the wrapper into slot 0 of the caller's array.
 */
package app.forms.core.imaging.formats.metafile.handlers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.PointAttribute;
import app.forms.runtime.platform.io.AbstractStream;

/** Reads two float values into the record. */
public class IccProfile extends RecordParser {
	
	@Override
	public boolean parseRecords(Descriptor[] descArray, AbstractStream stream) {
		PointAttribute point = new PointAttribute(descArray[0]);
		BinaryReader reader = new BinaryReader(stream);	
		// The stream holds Y before X, so swapping these two reads would transpose the point.
		point.setY(reader.readFloat());				
		point.setX(reader.readFloat());				
		descArray[0] = point;			
		return true;
	}

}

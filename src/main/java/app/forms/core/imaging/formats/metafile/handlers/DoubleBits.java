/*
 * Parses a record body of an int32 count followed by that many entries, stores them as the action
 * of a wrapper around the incoming descriptor, and writes the wrapper back into slot 0 of the
 * caller's array.
 */
package app.forms.core.imaging.formats.metafile.handlers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.imaging.fileformats.emf.readers.BoxArrayFactory;
import app.forms.imaging.fileformats.emf.readers.BoxFactory;
import app.forms.imaging.fileformats.emf.readers.ArrayReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ActionAnnotation;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.platform.io.AbstractStream;

/** Reads a count followed by that many entries; the record's flags pick the entry form. */
public class DoubleBits extends RecordParser {
	
	@Override
	public boolean parseRecords(Descriptor[] descArray, AbstractStream stream) {
		ActionAnnotation annotation = new ActionAnnotation(descArray[0]);
		BinaryReader reader = new BinaryReader(stream);	
		// The count is stored with setFlags and read back with getFlags as the number of entries
		// to read.
		annotation.setFlags(reader.readInt32());		
		// isHidden is tested before isNoView, so it wins when both are set; with neither set
		// BoxFactory reads the entries. For example, a count of 2 with only isNoView set reads two
		// entries through BoxArrayFactory.
		annotation.setAction(
				annotation.isHidden() ? 
				ArrayBase.asArray(ArrayReader.readArray(
						annotation.getFlags(), reader)) :
				annotation.isNoView() ? 
				ArrayBase.asArray(BoxArrayFactory.createArray(
						annotation.getFlags(), reader)) :
				ArrayBase.asArray(BoxFactory.createArray(
						annotation.getFlags(), reader)));		
		descArray[0] = annotation;				
		return true;
	}

}

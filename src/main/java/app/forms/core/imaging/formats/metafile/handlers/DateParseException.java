/*
 * Parses a record body of an int32 count followed by that many entries, stores them as the handle
 * of a wrapper around the incoming descriptor, and writes the wrapper back into slot 0 of the
 * caller's array.
 */
package app.forms.core.imaging.formats.metafile.handlers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.imaging.fileformats.emf.readers.BoxArrayFactory;
import app.forms.imaging.fileformats.emf.readers.BoxFactory;
import app.forms.imaging.fileformats.emf.readers.ArrayReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.FlaggedRecord;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.platform.io.AbstractStream;

/** Reads a count followed by that many entries; the record's flags pick the entry form. */
public class DateParseException extends RecordParser {

	@Override
	public boolean parseRecords(Descriptor[] descArray, AbstractStream stream) {
		FlaggedRecord flaggedRecord = new FlaggedRecord(descArray[0]);
		BinaryReader reader = new BinaryReader(stream);
		flaggedRecord.setTag(reader.readInt32());				
		// Flag 11 is tested before flag 14, so when both are set ArrayReader reads the entries;
		// with neither set BoxFactory reads them. For example, a count of 3 with only flag 14 set
		// makes BoxArrayFactory read three entries.
		flaggedRecord.setHandle(flaggedRecord.hasFlag11() ? 
				ArrayBase.asArray(ArrayReader.readArray(
						flaggedRecord.getTag(), reader)) :				
				flaggedRecord.hasFlag14()  ?
				ArrayBase.asArray(BoxArrayFactory.createArray(
						flaggedRecord.getTag(), reader)) :				
				ArrayBase.asArray(BoxFactory.createArray(
						flaggedRecord.getTag(), reader)));						  
		// When any reader throws, this write is skipped and the caller's array keeps its original
		// descriptor.
		descArray[0] = flaggedRecord;			  
		return true;
	}

}

package app.forms.core.shared.system.base.emfplus;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.imaging.metafiles.emfplus.consts.RecordTypes;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.core.BitFlags;

public abstract class RecordParser
{
	/** 
	 Read from record to Descriptor.
	 
	 @param descriptor it will be filled in.
	 
	 @param stream The stream containing the bytes to be read from.
	 
	 @return Return true if a known record type was read.
	*/
	public static boolean parseRecord(Descriptor descriptor, AbstractStream stream)
	{
		// Always consumes the full 12-byte header, even when the type is unknown, so the stream
		// stays aligned on the next field.
		boolean validRecord = false;

		BinaryReader reader = new BinaryReader(stream);

		short type = reader.readInt16();
		// The low field is set only for values defined in RecordTypes; otherwise it keeps whatever
		// the descriptor already held.
		if (BitFlags.hasValue(Conversions.getTypeInfo(RecordTypes.class), type))
		{
			descriptor.setLow(type);
			validRecord = true;
		}

		// Header layout is int16 type, int16 high, int32 count, int32 extra, for 2 + 2 + 4 + 4 =
		// 12 bytes.
		descriptor.setHigh(reader.readInt16());
		descriptor.setCount(reader.readInt32());
		descriptor.setExtra(reader.readInt32());

		return validRecord;
	}


	/** 
	 Parses the record in records[0], which may be replaced by another one.
	 
	 @return Return true if the record is to be kept.
	*/
	public abstract boolean parseRecords(Descriptor[] records, AbstractStream context);

}

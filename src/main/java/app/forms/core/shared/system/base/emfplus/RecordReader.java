package app.forms.core.shared.system.base.emfplus;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ByteAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import com.lanvitec.engine.internal.formats.core.state.AuthParams;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.platform.drawing.core.fonterrors.FontException;
import app.forms.core.collections.ResizableList;
import app.forms.runtime.platform.io.AbstractStream;

public class RecordReader
{
	//--------------------------Members---------------------
	private final AuthParams stream;
	private final AbstractStream context;

	//-------------------------------Methods----------------------------------
			
	public RecordReader(AuthParams stream, AbstractStream context)
	{
		this.stream = stream;
		this.context = context;
	}
	
	/**
	 * Returns null when fewer than 12 bytes are given; otherwise at least one record is read.
	 */
	public final Descriptor[] readRecords(int dataSize)
	{
		// a record header takes 12 bytes
		if (dataSize < 12)
		{
			return null;
		}
		
		Descriptor prevRecord = null;
		ResizableList<Descriptor> records = new ResizableList<Descriptor>();
		int recordIndex = 0;
		do
		{
			Descriptor record = new Descriptor(stream);
			long startPosition = context.getPosition();
			
			RecordParser.parseRecord(record, context);
			
			RecordParser recordParser = PacketRegistry.getHandler(record.getLow());
			// the parser may replace the record
			Descriptor[] recordRef = { record };
			boolean toAddToStream = recordParser.parseRecords(recordRef, context);
			record = recordRef[0];
			
			if (toAddToStream)
			{
				boolean isSameTiledBrush = false;
				// A kept ByteAttribute whose target is the same reference as the previous kept one
				// is dropped. Since prevRecord is not updated on a drop, a run with the same
				// target collapses to its first record.
				if (prevRecord instanceof ByteAttribute && record instanceof ByteAttribute)
				{
					ByteAttribute prevObj = (ByteAttribute)prevRecord;
					ByteAttribute currObj = (ByteAttribute)record;
					if (prevObj.getTarget() == currObj.getTarget())
					{
						isSameTiledBrush = true;
					}
				}
				
				if (isSameTiledBrush == false)
				{
					// Kept records go both to the stream's pending images and to the returned
					// array.
					stream.getPendingImages().addItem(record);
					records.addItem(record);
					prevRecord = record;
				}
			}
			
			int readLength = (int)(context.getPosition() - startPosition);
			// getPosition() is the record's total size. For example, size 20 with 12 bytes read
			// leaves 8 bytes to skip.
			int leftBytes = record.getPosition() - readLength;
			if (leftBytes > 0)
			{
				// skip the unread rest of the record
				context.seek(leftBytes, 1);
				
				// Only leftovers above 4 bytes are logged; smaller ones are skipped silently.
				Logger2.logIf(leftBytes > 4,  StringUtils2.format(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " Too much left bytes. LeftBytes = {0}, Emf+ type = {1}," + " StreamPosition = {2}, RecordIndex = {3}"), leftBytes, record.getLow(), context.getPosition(), recordIndex));
			}
			else if (leftBytes < 0)
			{
				// Reading past the record's size is treated as corrupt data.
				throw new FontException("Readed more bytes than the record size.");
			}
			
			recordIndex++;
			// The loop stops once fewer than 12 bytes remain. For example, 40 bytes holding
			// records of 20 and 16 leave 4 bytes, which are not read.
			dataSize -= record.getPosition();
		}
		while (dataSize >= 12);
		
		return records.toArray(new Descriptor[0]);
	}
	
}

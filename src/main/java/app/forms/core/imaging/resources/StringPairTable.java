/*
 * Resource with id 1054 storing parallel key, value and name arrays plus a separate entry count.
 * getDataSize and writeBody both walk only the first count entries, so every array must hold at
 * least count elements and the two methods must stay in step.
 */
package app.forms.core.imaging.resources;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.psd.Visitable.Resource;
import app.forms.imaging.core.PixelStreamWrapper;

/***
 * Table of key, value and name entries.
 */
public final class StringPairTable extends Resource
{		
	public StringPairTable()
	{
		setId((short) 1054);
	}
	
	@Override public final int getDataSize()
	{
		// Starts with 4 bytes for the count, then adds per entry 8 bytes for key and value plus
		// the length PsdIo reports for the name; a count of 0 gives 4.
		int result = 4;
		for (int i = 0, len = count; i < len; ++i)
		{
			result += 8 + PsdIo.unicodeLength(names[i]);
		}
		return result;
	}
	
	private int count;
	private int[] keys;
	private int[] values;
	private String[] names;
	
	/***
	 * Gets or sets individual keys.
	 */
	public final int[] getKeys()
	{
		// Returns the stored array itself, so any change made through it alters what is later
		// written.
		return keys;
	}
		
	public final int[] getValues()
	{
		return values;
	}		
	
	public final String[] getNames()
	{
		return names;
	}
	
	/***
	 * Gets or sets number of entries.
	 */
	public final int getCount()
	{
		return count;
	}

	public final void setCount(int value)
	{
		this.count = value;						
	}
	
	public final void setNames(String[] value)
	{
		this.names = value;
	}		
	
	public final void setValues(int[] value)
	{
		this.values = value;
	}			
	
	public final void setKeys(int[] value)
	{
		this.keys = value;
	}

	@Override protected final void writeBody(PixelStreamWrapper stream)
	{
		int actualCount = count;
		
		stream.writeBytes(ByteUtils.intToBytes(actualCount));
		
		int[] keys = this.keys;
		int[] values = this.values;
		String[] names = this.names;
		
		
		for (int i = 0; i < actualCount; ++i)
		{
			stream.writeBytes(ByteUtils.intToBytes(keys[i]));
			stream.writeBytes(ByteUtils.intToBytes(values[i]));
			PsdIo.writeUnicodeWithLength(stream, names[i]);
		}
	}		
}

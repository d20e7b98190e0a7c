/*
 * Holds a cmap subtable's platform and encoding IDs with its table builder, and turns a character
 * into lookup bytes. encodeChar and isNotBig5 share one test: platform 3 with encoding 4 is
 * treated as Big5.
 */
package app.forms.core.render.fonts.truetype.cmap;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.engine.drawing.impl.util.BitWriter;
import app.forms.engine.drawing.impl.util.DataReader;
import app.forms.core.rendering.base.fonts.MetricsTable;
import app.forms.core.rendering.base.fonts.FontTableBuilder;
import app.forms.core.rendering.base.fonts.GlyphMap;
import app.forms.core.drawing.internal.impl.encoding.FontFactory;
import app.forms.common.runtime.interop.system.core.ByteConverter;

public class CmapSubtable {
	private int platformId;
	private int encodingId;
	private FontTableBuilder table;
	
	//Constructors
	public CmapSubtable(int platformId, int encodingId, FontTableBuilder table)
	{
		this(table);
		this.platformId = platformId;
		this.encodingId = encodingId;
	}
	
	/**
	 * The two-ID constructor delegates here, so its IDs stay 0 unless set afterwards.
	 */
	public CmapSubtable(FontTableBuilder table)
	{
		this.table = table;
	}
	
	//Methods
	public void write(BitWriter writer)
	{
		
	}
	
	public GlyphMap createCmap(MetricsTable source)
	{
		return null;
	}
	
	public void read(DataReader stream)
	{
		
	}
	
	final FontTableBuilder getTable()
	{
		return this.table;
	}
	
	final byte[] encodeChar(char character)
	{
		// Masking keeps only the low 16 bits, so 0x10003 still counts as platform 3.
		if((platformId & 0xffff) == 0x0003 && (encodingId & 0xffff) == 0x0004)
		{
			Encoding encBig5 = FontFactory.fromName("big5");
			char[] cArray = new char[] {character};
			// The character goes to Unicode bytes first, because Encoding.convert needs a source
			// encoding and byte array.
			byte[] bArray = Encoding.getUnicodeEncoding().encodeChars(cArray);
			
			bArray = Encoding.convert(Encoding.getUnicodeEncoding(), encBig5, bArray);
			return bArray;
		}
		else
			return ByteConverter.shortToBytes((short)character);
	}
	
	final boolean isNotBig5()
	{
		// This must stay the exact negation of the test in encodeChar.
		return !((platformId & 0xffff) == 0x0003 && (encodingId & 0xffff) == 0x0004);
	}
	
	public int getEncodingId()
	{
		return this.encodingId;
	}
	
	public int getPlatformId()
	{
		return this.platformId;
	}
}

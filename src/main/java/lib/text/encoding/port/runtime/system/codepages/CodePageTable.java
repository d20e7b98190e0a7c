/*
 * Loads the conversion tables for a fixed set of code pages from resources in the "System.Text"
 * group. Each static field is built once, when the class initializes, and holds two arrays: one
 * read as raw bytes and one read as unsigned 16-bit values. A resource that cannot be opened
 * leaves its array null.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.port.system.core.io.BinaryReader;
import app.imaging.sdk.internal.core.shared.pak.ResourceLoader;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class CodePageTable{
	/**
	 * The resource names come from the code page number, so 932 gives "char2byte_932.dat" and
	 * "byte2char_932.dat". Each file is loaded on its own, so one can be present while the other
	 * is null.
	 */
	private CodePageTable(int codePage)
	{
		String char2byteResourceName=StringUtils2.format("char2byte_{0}.dat",codePage);
		String byte2charResourceName=StringUtils2.format("byte2char_{0}.dat",codePage);

		AbstractStream resourceStream=ResourceLoader.openResource("System.Text",char2byteResourceName);
		if(resourceStream!=null){
			// The whole stream is copied unchanged into the array, sized from the stream length
			// cast to int.
			int resLength=(int)resourceStream.getLength();			
			this.charToByteMap=new byte[resLength];
			BinaryReader reader=new BinaryReader(resourceStream);
			reader.readInto(this.charToByteMap, 0, resLength);
			reader.close();
		}

		resourceStream=ResourceLoader.openResource("System.Text",byte2charResourceName);
		if(resourceStream!=null){
			// each entry of the byte-to-char table takes two bytes
			int resLength=(int)resourceStream.getLength()/2;			
			this.byteToCharMap=new int[resLength];
			BinaryReader reader=new BinaryReader(resourceStream);
			for(int i=0;i<resLength;i++){
				// Each unsigned value lies in 0 to 65535 and is kept in an int, so it never turns
				// negative.
				this.byteToCharMap[i]=reader.readUInt16();
			}

			reader.close();
		}		
	}

	/**
	 * These run in declaration order when the class initializes, so every listed code page's files
	 * are read then.
	 */
	static final CodePageTable codePage932=new CodePageTable(932);
	static final CodePageTable codePage936=new CodePageTable(936);
	static final CodePageTable codePage949=new CodePageTable(949);
	static final CodePageTable codePage950=new CodePageTable(950);
	static final CodePageTable codePage1361=new CodePageTable(1361);
	static final CodePageTable codePage10001=new CodePageTable(10001);
	static final CodePageTable codePage10002=new CodePageTable(10002);
	static final CodePageTable codePage10003=new CodePageTable(10003);
	static final CodePageTable codePage10008=new CodePageTable(10008);
	static final CodePageTable codePage20000=new CodePageTable(20000);
	static final CodePageTable codePage20001=new CodePageTable(20001);
	static final CodePageTable codePage20002=new CodePageTable(20002);
	static final CodePageTable codePage20003=new CodePageTable(20003);
	static final CodePageTable codePage20004=new CodePageTable(20004);
	static final CodePageTable codePage20005=new CodePageTable(20005);
	static final CodePageTable codePage20261=new CodePageTable(20261);
	static final CodePageTable codePage20932=new CodePageTable(20932);
	static final CodePageTable codePage20936=new CodePageTable(20936);
	static final CodePageTable codePage20949=new CodePageTable(20949);
	static final CodePageTable codePage51949=new CodePageTable(51949);
	static final CodePageTable codePage50220=new CodePageTable(50220);
	static final CodePageTable codePage50225=new CodePageTable(50225);
	static final CodePageTable codePage50227=new CodePageTable(50227);
	static final CodePageTable codePage51932=new CodePageTable(51932);
	static final CodePageTable codePage51936=new CodePageTable(51936);
	static final CodePageTable codePage52936=new CodePageTable(52936);
	/**
	 * Null when its resource could not be opened; callers must check before indexing.
	 */
	public byte[] charToByteMap;
	public int[] byteToCharMap;

}

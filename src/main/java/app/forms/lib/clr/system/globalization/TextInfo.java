package app.forms.lib.clr.system.globalization;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.CharCategory;

public class TextInfo  { 
	private int dataId;
	private int options;
	private boolean readOnly;
	private String charString;
	private String cultureName;
	private CharsetUtil culture;
	private boolean isTurkish;
	private TextInfoData data;

	/**
	 * Backs clone by copying each field; it reads the two strings through their getters, so both
	 * are cached in the source as well as in the copy.
	 */
	private TextInfo(TextInfo original) {
        super();
        
        this.dataId = original.dataId;
    	this.options = original.options;
    	this.readOnly = original.readOnly;
    	this.charString = original.getCharString();
    	this.cultureName = original.getCultureName();
    	this.culture = original.culture;
    	this.isTurkish = original.isTurkish;
		this.data = original.data;
    }
 
	/**
	 * Rejects null data or culture before any field is set, so an instance built here has both.
	 */
	TextInfo(CharsetUtil culture, int dataId, TextInfoData data) {
        super();
		if (data == null) {
			throw new ArgumentNullException("data");
        }

		if (culture == null) {
			throw new ArgumentNullException("CultureInfo");
        }

		this.dataId = dataId;
		this.culture = culture;
		this.data = data;

		int lcid = culture.getLcid();

		// For any other LCID isTurkish stays false; when true, the ASCII paths skip 'I' and 'i' so
		// those reach the culture branch.
		if (lcid == 31 || lcid == 44){
			isTurkish = true;
        }
	}
 
	public String toLowerString(String str) {
		StringBuilder sb = new StringBuilder();

		for (char c : str.toCharArray()) {
			sb.append(toLowerChar(c));
		}

		return sb.toString();
	}
 
	public char toLowerChar(char c) {
		int charCode = c;

		// Returns unchanged every char below '@' (0x40) and every char from 0x61 to 0x7F, which
		// holds the lower-case ASCII letters. Chars from 0x40 to 0x60 go on, so '@' and '[' to '`'
		// end at the library fallback.
		if (charCode < '@' || ('`' < charCode && charCode < '\200')) {
			return (char)charCode;
		}

		// Adds 32, the gap between ASCII cases: 'A' (65) becomes 'a' (97). Under Turkish rules 'I'
		// is left for the branch below, which returns dotless ı.
		if ('A' <= charCode && charCode <= 'Z' && (!isTurkish || charCode != 'I')) { 
			return (char)(charCode + ' ');
		}

		// LCID 0x7F skips the special table and the Turkish check and goes straight to the library
		// mapping.
		if (culture != null && culture.getLcid() != 0x7F) { 
			switch (charCode) {
	            case 304:
	                return 'i';
	            case 0x1c5:
	                return '\u01c6';
	            case 0x1c8:
	                return '\u01c9';
	            case 0x1cb:
	                return '\u01cc';
	            case 0x1f2:
	                return '\u01f3';
	            case 0x3d2:
	                return '\u03c5';
	            case 0x3d3:
	                return '\u03cd';
	            case 0x3d4:
	                return '\u03cb';
	        }

			if (charCode == 'I') { 
				if (isTurkish) {
					return 'ı';
	            }
			}
			return CharCategory.toLowerCase((char)charCode);
		}

		return CharCategory.toLowerCase((char)charCode);
	}
 
	public char toUpperChar(char c) {
		int charCode = c;

		// Every char below '`' (96), which covers all upper-case ASCII letters, is returned as is.
		if (charCode < '`') {
			return c;
        }

		// Subtracts 32, so 'a' (97) becomes 'A' (65); Turkish 'i' falls through and is mapped to
		// dotted İ below.
		if ('a' <= charCode && charCode <= 'z' && (!isTurkish || charCode != 'i')) { 
			return (char)(charCode - ' ');
		}

		if (culture != null && culture.getLcid() != 127) { 
			switch (charCode) {
	            case 0x1c5:
	                return '\u01c4';
	            case 0x1c8:
	                return '\u01c7';
	            case 0x1cb:
	                return '\u01ca';
	            case 0x1f2:
	                return '\u01f1';
	            case 0x390:
	                return 'Ϊ';
	            case 0x3b0:
	                return 'Ϋ';
	            case 0x3d0:
	                return '\u0392';
	            case 0x3d1:
	                return '\u0398';
	            case 0x3d5:
	                return '\u03a6';
	            case 0x3d6:
	                return '\u03a0';
	            case 0x3f0:
	                return '\u039a';
	            case 0x3f1:
	                return '\u03a1';
	        }

			if (charCode == 'i') { 
				if (isTurkish) {
					return 'İ';
	            }
			} else if (charCode == 305) { 
				return 'I';
			}
			return CharCategory.toUpperCase(c);
		}

		return CharCategory.toUpperCase((char)charCode);
	}
 
	public String getCharString() {
        
        // Built from data.symbol on the first call and cached afterwards.
        if (charString == null) {
            charString = Character.toString(data.symbol);
        }
        
        return charString;
    }
 
	public int getDataId() {
        return dataId;
    }
 
    @Override
	public Object clone(){ 
		return new TextInfo(this);
	}
 
    @Override
	public boolean equals(Object o){ 
        
        if (this == o) {
            return true;
        }

		if (o == null || TextInfo.class != o.getClass()) {
			return false;
		}

		TextInfo that = (TextInfo)o;

		// Equal means the same dataId and equal cultures; hashCode uses only dataId, which equal
		// instances share, so the two agree.
		if (this.dataId != that.dataId) {
			return false;
		}

		return (this.culture != null ? this.culture.equals(that.culture) : that.culture == null);
	}
 
    @Override
	public int hashCode() {
		return dataId;
	}
 
	public String getCultureName() {
        
        if (cultureName == null) {
            cultureName = culture.getName();
        }
        
        return cultureName;
	}
 
    @Override
	public String toString() {
		return "TextInfo - " + this.dataId;
	}

	/**
	 * Holds four ints and a char; this class reads only symbol, through getCharString.
	 */
	public static class TextInfoData  { 
		private int first;
		private int second;
		private int third;
		private int fourth;
		private char symbol;
 
		public TextInfoData(int first, int second, int third, int fourth, char symbol) {
            super();
			this.first = first;
			this.second = second;
			this.third = third;
			this.fourth = fourth;
			this.symbol = symbol;
		}
	}
}

/*
 * Parses one space-separated line of a glyph table into a glyph name and four integer codes. The
 * name is checked against the glyph-name lookup, and any code field that isn't plain digits is
 * left at zero.
 */
package font.encoding;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class AbstractElement {
	private String name;
	private int codeValue;
	private int unicodeValue;
	private int glyphIndex;
	private int altCode;
	
	public AbstractElement(String line) {
		String[] items = pdf.chart.PdfSignatureUtils.splitByChar(line, ' ');
		// Fields past the fifth are ignored, and a line with fewer than five is rejected.
		if (items.length < 5) {
			throw new ArgumentOutOfRangeException("argument's format is wrong");
		}
		
		name = items[0];
		if(GlyphNameUtil.charFor(name) == 0) {
			throw new ArgumentOutOfRangeException(StringUtils2.format("Entry [{0}] contains unknown name. See Adobe Glyph List.", name));
		}
		
		// A field with any non-digit, such as a sign, leaves its code at 0, but a digit run too
		// long for an int still makes parseInt throw.
		if (isDigits(items[1])) {
			codeValue = Integer.parseInt(items[1]);
		}
		
		if (isDigits(items[2])) {
			unicodeValue = Integer.parseInt(items[2]);
		}
		
		if (isDigits(items[3])) {
			glyphIndex = Integer.parseInt(items[3]); 
		}
		
		if (isDigits(items[4])) {
			altCode = Integer.parseInt(items[4]); 
		}		
	}
	
	/**
	 * An empty string counts as digits, since the loop never runs.
	 */
	private static boolean isDigits(String s) {		
		for(char c : s.toCharArray()) {
			if ((c < '0') || (c > '9')) {
				return false;
			}
		}
		
		return true;
	}
	
	public final int codeValue() {
		return codeValue;
	}
	
	public final String name() {
		return name;
	}
	
	public final int glyphIndex() {
		return glyphIndex;
	}	
	
	public final int unicodeValue() {
		return unicodeValue;
	}
	
	public final int altCode() {
		return altCode;
	}
}

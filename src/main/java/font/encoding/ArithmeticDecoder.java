/*
 * Builds four shared name tables once, when the class loads, from a bundled text table. Each
 * line's second to fifth fields feed a separate encoding, keyed by that code's decimal string, and
 * select hands out one of them by index.
 */
package font.encoding;

import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.runtime.platform.io.StreamReader;
import app.forms.runtime.clr.system.reflection.ResourceLoader;

public class ArithmeticDecoder extends GlyphEncoding {
	private static DateFieldProvider dateFields = new DateFieldProvider();
	private static ColorSpace2 colorSpace = new ColorSpace2();
	private static BlockCodec blockCodec = new BlockCodec();
	private static AnimationRenderer animationRenderer = new AnimationRenderer();
	
	// Fills the four encodings from the Latin codes table; a zero code leaves the name out of that encoding.
	static {
		AbstractStream reader = ResourceLoader 
			.getInstance()
			.loadResource("com/aspose/pdf/engine/commondata/text/encoding/LatinCodesTable.txt");
	
		try {
			StreamReader lineReader = new StreamReader(app.forms.runtime.platform.io.AbstractStream.fromInputStream(reader.asInputStream()));
			try {
				// Any malformed line throws out of the static block, so the class fails to
				// initialize.
				while(!lineReader.atEnd()) {
					String line = lineReader.readLine();					
					final AbstractElement element = new AbstractElement(line);					
							
					String name = element.name();				
					
					if (element.codeValue() != 0) {					
						colorSpace.addEntry(Integer.toString(element.codeValue()), name);					
					}
				
					if (element.glyphIndex() != 0) {					
						blockCodec.addEntry(Integer.toString(element.glyphIndex()), name);					
					}
				
					if (element.unicodeValue() != 0) {					
						dateFields.addEntry(Integer.toString(element.unicodeValue()), name);					
					}
				
					if (element.altCode() != 0) {					
						animationRenderer.addEntry(Integer.toString(element.altCode()), name);
					}
				}
			} finally {
				// The line reader is disposed before the resource stream under it, which the outer
				// finally then disposes.
				lineReader.dispose();
			}
		} finally {
			if (reader != null) {
				reader.dispose();
			}
		}
	}
	
	/**
	 * Index 0 gives the table built from the second field, 1 from the third, 2 from the fourth and
	 * 3 from the fifth. Any other index throws.
	 */
	public static GlyphEncoding select(int smEncodingType) {				
		switch(smEncodingType) {
		case 0:
			return colorSpace;
		case 1:
			return dateFields;
		case 2:
			return blockCodec;
		case 3:
			return animationRenderer;
		default:
			throw new UnsupportedOperationException();
		}
	}
}

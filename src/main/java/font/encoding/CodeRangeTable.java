/*
 * Resolves code-mapping objects for fonts through three lookups. loadCMap returns a CMap by name,
 * either building an identity map or parsing a named one, and keeps it in the page cache.
 * createEncoding picks an encoding class from the font dictionary's Java type and keeps it in the
 * item cache. typeFor hands out shared GlyphEncoding instances for small integer codes, creating
 * them lazily and keeping them in a static table.
 */
package font.encoding;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import cache.CacheRegistry;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.core.util.base.Coercions;
import app.forms.pdf.fonts.encoding.CmapGlyphLookup;
import app.forms.pdf.fonts.encoding.EncodingSource;
import app.forms.pdf.fonts.encoding.FontEncoding;
import app.forms.pdf.fonts.encoding.MappedGlyphLookup;
import app.forms.pdf.fonts.encoding.NamedGlyphEncoding;
import app.forms.pdf.fonts.encoding.StandardEncoding;
import app.forms.pdf.fonts.encoding.Type1Encoding;
import app.forms.pdf.cmaps.CMapParser;
import app.forms.pdf.cmaps.IdentityCMap;
import app.forms.engine.fonts.CIDFont;
import app.forms.engine.fonts.EmfPlusPathCodec;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import app.forms.engine.fonts.TrueTypeFont;
import app.forms.engine.fonts.ElementContext;
import app.forms.engine.fonts.Type1Font;
import app.forms.engine.fonts.Type1Font2;

public class CodeRangeTable {
	private static HashTable2 cache = new HashTable2();		
	
	public static CMapParser loadCMap(String cmapName) {						
		Object[] objlue = new Object[] {null};
		if(CacheRegistry.getInstance().getPageCache().tryGet(cmapName, objlue)) {
			return (CMapParser)objlue[0];
		}
		CMapParser cmap = null;
		String cmapNameLowCase = StringUtils2.toLowerInvariant(cmapName);
		// Matches only names that start with "identity-" in any case. For "Identity-H" the lowered
		// name ends in 'h', so the flag passed to IdentityCMap is true.
		if (StringUtils2.indexOfOrdinal(cmapNameLowCase, "identity-") == 0){
			boolean isVertical = false;
			if(cmapNameLowCase.charAt(cmapNameLowCase.length()-1)=='h')
				isVertical = true;
			cmap = new IdentityCMap(isVertical);
		}else
			cmap = new CMapParser(cmapName);
		
		// The key is the name as given, not lower-cased, so names that differ only in case are
		// cached separately.
		CacheRegistry.getInstance().getPageCache().put(cmapName, cmap);
		
		return cmap;
	}
	
	/**
	 * The result is cached per font dictionary in the thread's item cache. Two cases are not stored
	 * there: named-glyph fonts get a new NamedGlyphEncoding on every call, and unsupported font
	 * types return null and are looked up again on each call.
	 */
	public static EncodingSource createEncoding(PdfObject fontdic) {
            Object[] objlue0 = new Object[]{null};
            if(CacheRegistry.getInstance().getItemCache().tryGet(fontdic, objlue0)) {
                             return (EncodingSource)objlue0[0];

                         }

            EncodingSource enc = null;
            if (fontdic instanceof TrueTypeFont) {
			enc = new StandardEncoding(fontdic);
		} else if (fontdic instanceof Type1Font2 || fontdic instanceof Type1Font) {
			enc = new Type1Encoding(fontdic);					
		} else if (fontdic instanceof EmfPlusPathCodec) {
			return new NamedGlyphEncoding(fontdic);
		} else if (fontdic instanceof ElementContext || fontdic instanceof CIDFont) {
			// Either font kind leads to the other. Given the Type0 dictionary, its descendant is
			// fetched; given a CIDFont, its stream object is cast to the Type0 dictionary. Both
			// lookup classes take the Type0 dictionary.
			ElementContext type0Font = 
				Coercions.castOrNull(fontdic, ElementContext.class);
			CIDFont descendantFont = null;
			
			if (type0Font == null) {
				descendantFont = (CIDFont)fontdic;
				type0Font = (ElementContext)descendantFont.getStreamObject();
			} else {
				descendantFont = (CIDFont)type0Font.getDescendantFont();
			}
			
			// Only a descendant whose base type is named CIDFontType2 gets MappedGlyphLookup, and
			// any other name falls to CmapGlyphLookup.
			if ("CIDFontType2".equals(descendantFont.getBaseType().asName().getName())) {
				enc = new MappedGlyphLookup(type0Font);
			} else {
				enc = new CmapGlyphLookup(type0Font);
			}
		}
		
		if (enc == null) {
			return null;
		}
		
		CacheRegistry.getInstance().getItemCache().put(fontdic, enc);
		
		return enc;		
	}	
	
	/**
	 * Codes 0 to 3 share the four tables from ArithmeticDecoder, 4 and 5 get their own encoding
	 * classes, and any other code returns null. After the first call, the same instance is
	 * returned for a code.
	 */
	public static GlyphEncoding typeFor(int ival) {		
		switch(ival) {
		case 3:
		case 2:
		case 0:
		case 1:			
			if (!cache.containsKey(ival)) {
				GlyphEncoding enc = ArithmeticDecoder.select(ival);
				cache.put2(ival, enc);
			}
			break;
		case 5:
			if (!cache.containsKey(ival)) {
				cache.put2(ival, new BlockCopier());
			}
			break;
		case 4:
			if (!cache.containsKey(ival)) {
				cache.put2(ival, new ExpertGlyphEncoding());
			}
			break;
		default:
			return null;
		}		
		
		return (GlyphEncoding)cache.get6(ival);
	}
}

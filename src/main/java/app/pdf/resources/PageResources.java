/*
 * Wraps a resource dictionary and reads its Font, Pattern and ColorSpace entries as dictionaries,
 * giving null when a key is absent. The constructor makes sure a ProcSet entry exists.
 * getOrAddFont first asks lookupFont for a key that already holds the font. Only when none is
 * found does it create the Font dictionary if needed and store the font under a newly made name.
 */
package app.pdf.resources;

import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.engine.fonts.CIDFont;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import app.forms.engine.fonts.TrueTypeFont;
import app.forms.engine.fonts.ElementContext;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.pdf.engine.model.nodes.BeginPathRecord;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

public class PageResources extends BeginPathRecord implements ResourcesView {
	
	private HashTable2 resourceDict = new HashTable2();

	public PageResources(PdfDictionary resources) {
		super(resources);
		// When ProcSet is absent, it becomes an array holding the name PDF. The array is wrapped
		// in a reference numbered by the xref's next object number, with generation 0.
		if (!containsKey("ProcSet")) {
			SequenceNode procSet = PdfObjectFactory.createEmptyArray(this);
			procSet.append(PdfObjectFactory.createName("PDF"));
			setItem("ProcSet", PdfObjectFactory.createObjectReference(this, getXref().getNextObjectNumber(),  0, procSet));
		}
	}

    @Override
    public PdfDictionary getColorSpaces() {
        return containsKey("ColorSpace") ? getValueOf("ColorSpace").asDictionary() : null;
    }
    
	@Override
	public NamedObject getOrAddFont(PdfObject font) {
		NamedObject result[] = {null};
		
		boolean match = lookupFont(font, result);
		
		if (match)
			return result[0];
		
		// The Font dictionary is created here on the first font added, so getFonts is read again
		// after this point rather than cached.
		if (getFonts() == null)
			setItem("Font", PdfObjectFactory.createDictionary(this));
		
		String nameFormat;
		
		// The font's class picks the name pattern: C0_{0} for ElementContext or CIDFont, TT{0} for
		// TrueTypeFont, and F{0} for any other font.
		if (font instanceof ElementContext || font instanceof CIDFont) {
			nameFormat = "C0_{0}";
		} else if (font instanceof TrueTypeFont) {
			nameFormat = "TT{0}";
		} else {
			nameFormat = "F{0}";
		}
		
		NamedObject fontName = PdfObjectFactory.getOrCreateUniqueName(getFonts(), nameFormat);
		if (getFonts() != null)
			getFonts().putByName(fontName, font);
		return fontName;
	}

    @Override
    public PdfDictionary getPatterns() {
        return containsKey("Pattern") ? getValueOf("Pattern").asDictionary() : null;
    }

    @Override
    public PdfDictionary getFonts() {
        return containsKey("Font") ? getValueOf("Font").asDictionary() : null;
    }

	public boolean lookupFont(PdfObject o, NamedObject[] result) {
		
		// The slot is cleared first, so a false result always leaves it null.
		result[0] = null;
		
		if (getFonts() == null)
			return false;
		
		for (String key: (PdfFieldIterable<String>) getFonts().getKeys()) {
			PdfStringObject item = getFonts().getValueOf(key).getReference();
			// Matches by identity of getValue(), not by equality. Entries whose getReference() is
			// null are skipped, and the first matching key in iteration order wins.
			if (item != null && item.getValue() == o.getValue()) {
				result[0] = PdfObjectFactory.createName(key);
				return true;
			}
		}
		
		return false;
	}
  
}

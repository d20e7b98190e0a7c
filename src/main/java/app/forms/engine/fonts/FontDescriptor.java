package app.forms.engine.fonts;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.fonts.core.Font2;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.IndirectReference;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfUtils;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import pdf.catalog.PdfGeometry;

/**
 PDF Font Descriptor
 */
public class FontDescriptor extends IndirectReference implements PdfFont
{
	/**
	 * Built lazily from the CharSet entry on first read; stays null when the font is not a
	 * RawFilter or the entry is absent.
	 */
	private FontSubsetter charSet;

	private String rawName;

	/**
	 * Built lazily from the CIDSet entry on first read; stays null when the font is not a CIDFont
	 * or the entry is absent.
	 */
	private GlyphSubsetHandler cidSet;

	/**
	 * Base font name with any subset prefix split off into rawName; filled once on first read of
	 * getBaseFont.
	 */
	private String cachedName;

	private app.forms.engine.fonts.PdfObject font;

	/**
	 Inits new instance of <code>FontDescriptor</code> with <paramref name="fontDescriptor"/> for existing <paramref name="font"/>
	 @param font PDF Font
	 @param fontDescriptor Font Descriptor
	 */
	public FontDescriptor(app.forms.engine.fonts.PdfObject font, PdfStringObject fontDescriptor)
	{
		// The descriptor takes the object and generation numbers of the given reference. A null
		// fontDescriptor fails here, before the font check.
		super(fontDescriptor, fontDescriptor.getObjectNumber(), fontDescriptor.getGeneration());
		if (font == null) {
			throw new ArgumentNullException("font");
		}
		this.font = font;
	}

	/**
	 Inits new instance of <code>FontDescriptor</code>
	 @param font PDF Font
	 @param fontName Font name
	 @param fontFlags Font flags
	 @param fontBBox Font bbox
	 @param fontItalicAngle Font italic angle
	 @param fontAscent Font ascent
	 @param fontDescent Font descent
	 */
	private FontDescriptor(app.forms.engine.fonts.PdfObject font, NamedObject fontName, int fontFlags, SequenceNode fontBBox,
			PdfNumber fontItalicAngle, PdfNumber fontAscent, PdfNumber fontDescent)
	{
		// Generation number 0 with an object number taken from the font's registry, so the new
		// descriptor is its own indirect object.
		super(font, font.getXref().getNextObjectNumber(), 0);
		// The dictionary has to exist before any entry is written; every setItem below goes
		// through getDictionary().
		setValue(PdfObjectFactory.createDictionary(font));
		getDictionary().setItem("Type", PdfObjectFactory.createName("FontDescriptor"));
		getDictionary().setItem("FontName", fontName);
		getDictionary().setItem("FontBBox", fontBBox);
		getDictionary().setItem("ItalicAngle", fontItalicAngle);
		getDictionary().setItem("Ascent", fontAscent);
		getDictionary().setItem("Descent", fontDescent);
		getDictionary().setItem("Flags", PdfObjectFactory.createIntegerObject(fontFlags));
		this.font = font;
	}

	/**
	 Inits new instance of <code>FontDescriptor</code>
	 @param font PDF Font
	 @param fontName Font name
	 @param fontFlags Font flags
	 @param fontBBox Font bbox
	 @param fontItalicAngle Font italic angle
	 @param fontAscent Font ascent
	 @param fontDescent Font descent
	 @param fontCapHeight Cap Height
	 @param fontStemV Stem
	 */
	public FontDescriptor(app.forms.engine.fonts.PdfObject font, NamedObject fontName, int fontFlags, SequenceNode fontBBox,
			PdfNumber fontItalicAngle, PdfNumber fontAscent, PdfNumber fontDescent, PdfNumber fontCapHeight,
			PdfNumber fontStemV)
	{
		// The shorter constructor writes all the required entries first; CapHeight and StemV are
		// added on top of them.
		this(font, fontName, fontFlags, fontBBox, fontItalicAngle, fontAscent, fontDescent);
		getDictionary().setItem("CapHeight", fontCapHeight);
		getDictionary().setItem("StemV", fontStemV);
	}

	//#region Properties

	/**
	 Gets the dictionary.
	 @return Descriptor dictionary.
	 */
	public final PdfDictionary getDictionary()
	{
		// Returns null when the wrapped value is not a dictionary, and every hasKey and getEntry
		// call would then throw.
		return Coercions.castOrNull(getValue(), PdfDictionary.class);
	}

	/**
	 Gets font data.
	 @return The font data.
	 */
	@Override
	public final ContextProvider getFontDictionary()
	{
		if (hasKey("FontFile")) {
			PdfObject pdfObject = getEntry("FontFile");
			if (pdfObject != null) {
				return pdfObject.asStream();
			}
		}
		return null;
	}

	/**
	 Gets font program.
	 @return The font program.
	 */
	@Override
	public final ContextProvider getFontResources()
	{
		if (hasKey("FontFile2")) {
			PdfObject pdfObject = getEntry("FontFile2");
			if (pdfObject != null) {
				return pdfObject.asStream();
			}
		}
		return null;
	}

	/**
	 Gets font program in compact form.
	 @return The font program.
	 */
	@Override
	public final ContextProvider getResourceDict()
	{
		if (hasKey("FontFile3")) {
			PdfObject pdfObject = getEntry("FontFile3");
			if (pdfObject != null) {
				return pdfObject.asStream();
			}
		}
		return null;
	}

	/**
	 Gets the charset.
	 @return The charset.
	 */
	@Override
	public final FontSubsetter getSubtype()
	{
		// Only the first call that finds the entry builds the subsetter; later changes to the
		// CharSet entry are not picked up unless setSubtype is called.
		if (charSet == null && font instanceof Type1Font2 && hasKey("CharSet")) {
			charSet = new FontSubsetter((Type1Font2) font, getEntry("CharSet").asString());
		}

		return charSet;
	}

	/**
	 Sets the charset.
	 @param value The charset.
	 */
	@Override
	public final void setSubtype(FontSubsetter value)
	{
		charSet = value;
		// An existing entry is replaced with putItem and a missing one is added with setItem. A
		// null value throws here after the field has already been assigned.
		if (hasKey("CharSet")) {
			getDictionary().putItem("CharSet", charSet.buildSubsetName());
		}
		else {
			getDictionary().setItem("CharSet", charSet.buildSubsetName());
		}
	}

	/**
	 Gets the CID set.
	 @return The CIDSet.
	 */
	@Override
	public final GlyphSubsetHandler getCharSet()
	{
		// Only the first call that finds the entry builds the handler from the CIDSet stream
		// content.
		if (cidSet == null && font instanceof CIDFont && hasKey("CIDSet")) {
			cidSet = new GlyphSubsetHandler((CIDFont) font, getEntry("CIDSet").asStream());
		}

		return cidSet;
	}

	/**
	 Sets the CID set.
	 @param value The CIDSet.
	 */
	@Override
	public final void setCharSet(GlyphSubsetHandler value)
	{
		// Only the cached field changes; the CIDSet entry in the dictionary is left as it is.
		cidSet = value;
	}

	/**
	 Gets the ascent.
	 @return Ascent.
	 */
	@Override
	public final PdfNumber getCidFont()
	{
		PdfNumber num = null;
		// For Type3 fonts Ascent is optional and is only read when present. Other font types read
		// it directly and get null when it is absent.
		if ("Type3".equals(font.getType().getName())) {
			if (hasKey("Ascent")) {
				num = getEntry("Ascent").asNumber();
			}
		}
		else {
			PdfObject pdfObject = getEntry("Ascent");
			if (pdfObject != null) {
				num = pdfObject.asNumber();
			}
		}

		return num;
	}

	/**
	 Gets the descent.
	 @return Descent.
	 */
	@Override
	public final PdfNumber getFontDataRef()
	{
		// Follows the same Type3 rule as the ascent getter, applied to Descent.
		if ("Type3".equals(font.getType().getName())) {
			if (hasKey("Descent")) {
				return getEntry("Descent").asNumber();
			}
			return null;
		}

		PdfObject pdfObject = getEntry("Descent");

		if (pdfObject != null) {
			return pdfObject.asNumber();
		}

		return null;
	}

	/**
	 Gets the x-height.
	 @return X-height.
	 */
	@Override
	public final PdfNumber getFontFile2()
	{
		if (hasKey("XHeight")) {
			return getEntry("XHeight").asNumber();
		}
		return null;
	}

	/**
	 Gets the flags.
	 @return int.
	 */
	@Override
	public final int getFlags()
	{
		// Flags is treated as required, so a descriptor without it throws here.
		return getEntry("Flags").asNumber().getIntValue();
	}

	/**
	 Gets the leading.
	 @return PdfNumber.
	 */
	@Override
	public final PdfNumber getStemV()
	{
		if (hasKey("Leading")) {
			return getEntry("Leading").asNumber();
		}
		return null;
	}

	/**
	 Gets Italic Angle.
	 @return PdfNumber.
	 */
	@Override
	public final PdfNumber getBoundingBox()
	{
		// ItalicAngle is treated as required and is read without a presence check.
		return getEntry("ItalicAngle").asNumber();
	}

	/**
	 Gets the vertical stem width.
	 @return PdfNumber.
	 */
	@Override
	public final PdfNumber getAscender()
	{
		PdfNumber num = null;
		// StemV is optional only for Type3 fonts; for other types a missing entry throws.
		if ("Type3".equals(font.getType().getName())) {
			if (hasKey("StemV")) {
				num = getEntry("StemV").asNumber();
			}
		}
		else {
			num = getEntry("StemV").asNumber();

		}
		return num;
	}

	/**
	 Gets Cap Height.
	 @return PdfNumber.
	 */
	@Override
	public final PdfNumber getDescender()
	{
		if (hasKey("CapHeight")) {
			return getEntry("CapHeight").asNumber();
		}
		return null;
	}

	/**
	 Gets the horizontal stem width.
	 @return PdfNumber.
	 */
	@Override
	public final PdfNumber getDescriptor()
	{
		if (hasKey("StemH")) {
			return getEntry("StemH").asNumber();
		}
		return null;
	}

	/**
	 Gets the missing width.
	 @return PdfNumber.
	 */
	@Override
	public final PdfNumber getMissingWidth()
	{
		if (hasKey("MissingWidth")) {
			return getEntry("MissingWidth").asNumber();
		}
		return null;
	}

	/**
	 Gets the font bounding box.
	 @return PdfGeometry.
	 */
	@Override
	public final PdfGeometry getEncoding()
	{
		// FontBBox is optional only for Type3 fonts; for other types it is required and read
		// without a check.
		if ("Type3".equals(font.getType().getName())) {
			if (hasKey("FontBBox")) {
				return PdfObjectFactory.createStringFromArray(getEntry("FontBBox").asArray());
			}
			return null;
		}

		return PdfObjectFactory.createStringFromArray(getEntry("FontBBox").asArray());
	}

	/**
	 Gets Base Font.
	 @return String.
	 */
	@Override
	public final String getBaseFont()
	{
		// A missing FontName is cached as the empty name, so the lookup runs only once.
		if (cachedName == null) {
			cachedName = getFontInfo() != null ? getFontInfo().getName() : StringUtils2.EMPTY;

			// One-element arrays act as out parameters that receive the split name and the subset
			// prefix.
			String[] tempRef_cachedName = new String[] { cachedName };
			String[] tempRef_rawName = new String[] { rawName };
			Font2.splitSubsetName(cachedName, tempRef_cachedName, tempRef_rawName);
			cachedName = tempRef_cachedName[0];
			rawName = tempRef_rawName[0];
		}

		return cachedName;
	}

	/**
	 Gets Font Name.
	 @return NamedObject.
	 */
	@Override
	public final NamedObject getFontInfo()
	{
		if (hasKey("FontName")) {
			return getEntry("FontName").asName();
		}

		return null;
	}

	/**
	 Sets Font Name.
	 @param name Font name.
	 */
	@Override
	public final void setFontInfo(NamedObject name)
	{
		getDictionary().setItem("FontName", name);
	}

	/**
	 Determines whether the dictionary has the key.
	 @param name Entry key.
	 */
	private boolean hasKey(String name)
	{
		return getDictionary().containsKey(name);
	}

	/**
	 Gets Entry.
	 @return PdfObject.
	 */
	private PdfObject getEntry(String name)
	{
		// Indirect references are resolved, so callers always see the referenced object.
		return PdfUtils.unwrap(getDictionary().getValueOf(name));
	}
}

package app.forms.engine.pdf.core.writer;

import java.util.Map;
import java.util.TreeMap;

import app.forms.core.rendering.base.fonts.FontInfo;
import app.forms.core.rendering.base.fonts.GlyphMapper;
import app.forms.engine.drawing.impl.util.BitFlags;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * A composite (Type0) font with the Identity-H encoding: text is written as two-byte glyph ids
 * of its descendant CIDFont, whose widths and ToUnicode map cover the glyphs used. Fonts with CFF
 * outlines (index 0 and 1) descend to a CIDFontType0 font, TrueType fonts (index 2) to a
 * CIDFontType2 font.
 */
final class StyledText extends AbstractFont
{
	// Font embedding flag of the document options: the whole font program rather than a subset.
	private static final int EMBED_FULL = 4;
	// Entries of a ToUnicode bfchar block; the CMap format allows at most 100.
	private static final int BFCHAR_BLOCK = 100;

	private final GlyphMapper mapper;
	// glyph id -> the character first written with it
	private final Map<Integer, Character> glyphs = new TreeMap<Integer, Character>();

	StyledText(PdfDocumentContext context, int type, FontInfo font, int index, int flags)
	{
		super(context, type, font, index);
		// Flag 4 of the options selects the whole font program; without it only the glyphs used
		// are embedded.
		boolean full = BitFlags.hasFlag(flags, EMBED_FULL);
		this.mapper = new GlyphMapper(font, false, full);
		setSubset(!full);
	}

	/**
	 * Writes the text's glyph ids, two bytes each and escaped for a literal string, and keeps the
	 * glyphs for the widths and the ToUnicode map. A character the font has no glyph for is
	 * written as glyph 0; the result tells whether that happened, as the text then does not
	 * advance by its measured width.
	 */
	final boolean writeSegmentText(String text, PdfSyntaxWriter out)
	{
		boolean missing = false;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			int glyph = this.mapper.getGlyphId(c);
			if (glyph < 0)
			{
				missing = true;
				// A missing character is written as glyph 0 and is not recorded, so it gets no
				// width and no ToUnicode entry.
				glyph = 0;
			}
			else if (!this.glyphs.containsKey(glyph))
			{
				// Only the first character seen for a glyph is kept, so text extraction maps a
				// shared glyph back to that character.
				this.glyphs.put(glyph, c);
			}
			// Identity-H codes are two bytes, high byte first: glyph 300 is written as 0x01 0x2C.
			out.writeEscapedByte((byte) (glyph >> 8));
			out.writeEscapedByte((byte) glyph);
		}
		return missing;
	}

	/** The font program: the glyphs used, or the whole font when the options ask for it. */
	@Override
	public final void writeBody(AbstractStream stream)
	{
		this.mapper.buildGlyphs(stream, false, false);
	}

	/**
	 * Writes the Type0 font dictionary, then its descendant CIDFont, the font descriptor and the
	 * ToUnicode map.
	 */
	@Override
	public final void write(PdfWriter writer)
	{
		FontDescriptor descriptor = new FontDescriptor(this.document, this);
		DescendantFont descendant = new DescendantFont(this.document, descriptor);
		PdfStreamObject toUnicode = new PdfStreamObject(this.document);
		// The widths and ToUnicode map cover only the glyphs collected so far, so all text must be
		// written before this call.
		writeToUnicode(toUnicode);

		writer.beginObject(this);
		writer.writeDictStart();
		writer.writeEntry("/Type", "/Font");
		writer.writeEntry("/Subtype", "/Type0");
		writer.writeEntry("/BaseFont", "/" + getName());
		writer.writeEntry("/Encoding", "/Identity-H");
		writer.writeEntry("/DescendantFonts", "[" + descendant.getReference() + "]");
		writer.writeEntry("/ToUnicode", toUnicode.getReference());
		writer.writeDictEnd();
		writer.endObject();
		// The descendant, descriptor and ToUnicode objects follow the font object; their
		// references were taken before the font dictionary needed them.
		descendant.write(writer);
		descriptor.write(writer);
		toUnicode.write(writer);
	}

	// The /W array: each glyph used with its width in thousandths of the text size.
	private String buildWidths()
	{
		TextBuilder widths = new TextBuilder();
		widths.appendString("[");
		for (Map.Entry<Integer, Character> glyph : this.glyphs.entrySet())
		{
			// Measuring at size 1000 gives the width in thousandths of the text size. For example,
			// 556.4 rounds to 556.
			int width = Math.round(this.info.charWidth(glyph.getValue(), 1000.0f));
			// One entry per glyph, as " gid [width]", e.g. " 36 [722]"; the TreeMap keeps the
			// glyph ids in ascending order.
			widths.appendString(String.format(" %d [%d]", glyph.getKey(), width));
		}
		widths.appendString(" ]");
		return widths.toString();
	}

	// The CMap that maps each glyph id used back to its character, for text extraction.
	private void writeToUnicode(PdfStreamObject stream)
	{
		stream.writeString("/CIDInit /ProcSet findresource begin\n12 dict begin\nbegincmap\n");
		stream.writeString("/CIDSystemInfo << /Registry (Adobe) /Ordering (UCS) /Supplement 0 >> def\n");
		stream.writeString("/CMapName /Adobe-Identity-UCS def\n/CMapType 2 def\n");
		stream.writeString("1 begincodespacerange\n<0000> <FFFF>\nendcodespacerange\n");
		// Counts the entries still to write, so each block header states its own size: 250 glyphs
		// give blocks of 100, 100 and 50.
		int left = this.glyphs.size();
		int inBlock = 0;
		for (Map.Entry<Integer, Character> glyph : this.glyphs.entrySet())
		{
			if (inBlock == 0)
			{
				stream.writeString(String.format("%d beginbfchar\n", Math.min(left, BFCHAR_BLOCK)));
			}
			// Glyph id and character as four hex digits, e.g. glyph 36 for 'A' gives "<0024>
			// <0041>".
			stream.writeString(String.format("<%04X> <%04X>\n", glyph.getKey(), (int) glyph.getValue()));
			left--;
			// A block closes at 100 entries or at the last glyph; with no glyphs used, no bfchar
			// block is written.
			if (++inBlock == BFCHAR_BLOCK || left == 0)
			{
				stream.writeString("endbfchar\n");
				inBlock = 0;
			}
		}
		stream.writeString("endcmap\nCMapName currentdict /CMap defineresource pop\nend\nend\n");
	}

	/** The CIDFont the Type0 font shows its glyphs with. */
	private final class DescendantFont extends PdfObject
	{
		private final FontDescriptor descriptor;

		DescendantFont(PdfDocumentContext context, FontDescriptor descriptor)
		{
			super(context);
			this.descriptor = descriptor;
		}

		@Override
		public void write(PdfWriter writer)
		{
			// Only font index 2 has TrueType outlines; indexes 0 and 1 descend to a CIDFontType0
			// font.
			boolean trueType = getIndex() == 2;
			writer.beginObject(this);
			writer.writeDictStart();
			writer.writeEntry("/Type", "/Font");
			writer.writeEntry("/Subtype", trueType ? "/CIDFontType2" : "/CIDFontType0");
			writer.writeEntry("/BaseFont", "/" + getName());
			writer.writeEntry("/CIDSystemInfo", "<< /Registry (Adobe) /Ordering (Identity) /Supplement 0 >>");
			writer.writeEntry("/FontDescriptor", this.descriptor.getReference());
			writer.writeEntry("/W", buildWidths());
			if (trueType)
			{
				// A CIDFontType2 font needs this map so that the two-byte codes written are taken
				// as glyph ids directly.
				writer.writeEntry("/CIDToGIDMap", "/Identity");
			}
			writer.writeDictEnd();
			writer.endObject();
		}
	}
}

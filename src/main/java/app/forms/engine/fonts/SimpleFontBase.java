package app.forms.engine.fonts;

import app.forms.pdf.cmaps.CMapParser;
import app.forms.fonts.core.FontTableSource;
import app.forms.fonts.core.ValueNode;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.stream.StreamObject;
import font.encoding.CodeRangeTable;

/** Base font class backed by a font dictionary with FirstChar, Widths, Encoding and ToUnicode entries.*/
public abstract class SimpleFontBase extends EmbeddedFont implements PdfStreamObject
{
	/**
	 * MIN_VALUE marks FirstChar as not yet read, so it is looked up at most once.
	 */
	private int firstChar = Integer.MIN_VALUE;

	private NodeList2 widths;

	private CMapParser toUnicodeCMap;

	/** Sets To Unicode Map On This Font.
  @param unicodeCMap Unicode CMap.*/
	public final void setToUnicode(CMapParser unicodeCMap)
	{
		// The CMap must already belong to a document with a parent, which becomes the new
		// ToUnicode entry.
		if ((unicodeCMap.getDocument() == null) || (unicodeCMap.getDocument().getParent() == null))
		{
			throw new ArgumentOutOfRangeException("PdfModel should be initialized");
		}

		//release the old ToUnicode object if it is not the document of the current CMap
		if (getFontDictionary().containsKey("ToUnicode") && (getStreamContext().getDocument() != getFontDictionary().getValueOf("ToUnicode").asStream()))
		{
			// The current CMap is loaded from the dictionary first if it has not been read yet.
			getXref().releaseObject(getFontDictionary().getValueOf("ToUnicode").getReference());
		}

		this.toUnicodeCMap = unicodeCMap;

		getFontDictionary().putItem("ToUnicode", toUnicodeCMap.getDocument().getParent());
	}

	/** Gets the first char.*/
	public final int getFirstChar()
	{
		if (firstChar == Integer.MIN_VALUE)
		{
			// A missing FirstChar entry means zero.
			firstChar = 0;

			PdfObject firstCharEntry = getFontDictionary().getValueOf("FirstChar");
			if (firstCharEntry != null)
			{
				firstChar = firstCharEntry.asNumber().getIntValue();
			}
		}

		return firstChar;
	}

	/** Gets the Encoding entry of the font dictionary.*/
	public final PdfObject getEncodingEntry()
	{
		return getFontDictionary().getValueOf("Encoding");
	}

	/** Gets the Widths array of the font dictionary, which holds the widths
  of the characters starting at the first char.*/
	public final NodeList2 getWidths()
	{
		if (widths == null)
		{
			PdfObject widthsEntry = getFontDictionary().getValueOf("Widths");
			if (widthsEntry != null)
			{
				// A missing Widths entry leaves this null and is looked up again on each call.
				widths = widthsEntry.asArray().getNodeIterator();
			}
		}
		return widths;
	}

	/** Gets the ToUnicode CMap, loading it from the font dictionary on first use.*/
	@Override
	public final CMapParser getStreamContext()
	{
		if ((toUnicodeCMap == null) && getFontDictionary().containsKey("ToUnicode"))
		{
			PdfObject cmapItem = getFontDictionary().getValueOf("ToUnicode");
			if (cmapItem.isReference())
			{
				cmapItem = cmapItem.getReference().resolve();
			}

			// Stream-backed maps are decoded here; a name-valued entry falls through to the
			// predefined tables below.
			if (cmapItem.isStream())
			{
				final ContextProvider doc = cmapItem.asStream();
				final StreamObject s = doc.getSourceType();
				try
				{
					toUnicodeCMap = new CMapParser(s.getDecodedData());
					toUnicodeCMap.setDocument(doc);
				}
				finally
				{
					// The decoded stream is disposed even when CMap parsing throws.
					if (s != null)
					{
						s.dispose();
					}
				}
			}
			else if (cmapItem.isName())
			{
				final String encoding = cmapItem.asName().getName();
				toUnicodeCMap = CodeRangeTable.loadCMap(encoding);
			}
		}
		return toUnicodeCMap;
	}

	/** Matches a set of characters.
  @param input Input string of characters.
  @param charIds Char IDs.
  @return Returns true if sets of symbols match.*/
	@Override
	public final boolean matches(String input, PdfString[] charIds)
	{
		if (!super.matches(input, charIds))
		{
			return false;
		}

		// NUL characters is replacement for unknown symbols
		if (charIds[0].getText().indexOf("\0") != -1)
		{
			return false;
		}

		// A character with zero width in the widths array does not match
		NodeList2 widths = getWidths();
		if (widths != null)
		{
			int firstChar = getFirstChar();
			for (int i = 0; i < input.length(); i++)
			{
				// Codes below FirstChar or beyond the Widths array are not checked, so only an
				// explicit zero width rejects a match.
				if (input.charAt(i) != '\0' && input.charAt(i) >= firstChar && widths.size() > (input.charAt(i) - firstChar) && ((PdfObject)widths.get(input.charAt(i) - firstChar)).asNumber().getDoubleValue() == 0)
				{
					return false;
				}
			}
		}

		// Only when the font is valid and backed by a font table are the glyph values of the first
		// char ID recorded.
		if (!(!isValid() || !(getStream() instanceof FontTableSource)))
		{
			ValueNode[] nodes = getEncodingSource().glyphsOf(charIds[0]);
			FontTableSource mtx = (FontTableSource)getStream();
			for (ValueNode v : nodes)
			{
				// Values are added only once, keeping the table free of duplicates.
				if (!mtx.getGlyphList().containsGlyph(v))
				{
					mtx.getGlyphList().add(v);
				}
			}
		}

		return true;
	}

	/** The constructor.
  @param fonts PdfDict of the current object.*/
	protected SimpleFontBase(PdfStringObject fonts)
	{
		super(fonts);
	}
}

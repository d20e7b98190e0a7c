/*
 * Loads the .afm metrics resource for a base font chosen by index and parses it once in the
 * constructor; the getters then return the stored values. parse reads whitespace-separated tokens
 * and looks each one up in the keyword table. By keyword, it stores the next value (bounding box,
 * cap height, ascender, descender, italic angle, StdVW, character metrics), or it consumes and
 * discards the value or the rest of the line. getStringWidth needs the character metrics table,
 * which is only created once a StartCharMetrics entry has been parsed.
 */
package app.forms.engine.fonts;

import app.forms.runtime.core.system.DoubleBits;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.runtime.platform.io.StreamReader;
import app.forms.runtime.clr.system.reflection.ResourceLoader;
import app.forms.core.util.base.StringIndex;
import font.encoding.GlyphEncoding;
import pdf.lib.core.model.utils.TextUtils;
import pdf.chart.PdfSignatureUtils;

/** Helper class to parse .afm for common fonts metrics.*/
public final class AfmMetricsParser
{
	/**
	 * The position of each keyword is its case label in parse, e.g. 0 is StartCharMetrics, 5
	 * FontBBox, 16 CapHeight, 26 StdVW, so inserting or reordering entries shifts every later
	 * case.
	 */
	private static final StringIndex keywords = new StringIndex("StartCharMetrics"
		,"FontName"
		,"FullName"
		,"FamilyName"
		,"Weight"
		,"FontBBox"
		,"Version"
		,"Notice"
		,"EncodingScheme"
		,"MappingScheme"
		,"EscChar"
		,"CharacterSet"
		,"Characters"
		,"IsBaseFont"
		,"VVector"
		,"IsFixedV"
		,"CapHeight"
		,"XHeight"
		,"Ascender"
		,"Descender"
		,"UnderlinePosition"
		,"UnderlineThickness"
		,"ItalicAngle"
		,"CharWidth"
		,"IsFixedPitch"
		,"StdHW"
		,"StdVW");

	/** Italic angle read from the ItalicAngle entry. */
	private double italicAngle;

	private int capHeight;

	private int ascender;

	private int descender;

	private int stdVW;

	/**
	 * Holds the four FontBBox integers in the order they appear in the file.
	 */
	private int[] fontBBox;

	/**
	 * Maps each entry label to a copy of its SpecEntry; it stays null until StartCharMetrics is
	 * parsed.
	 */
	private HashTable2 charMetrics;

	/**
	 * Leading whitespace is skipped; the whitespace character that ends the token is consumed but
	 * not included in it.
	 */
	private static String readToken(StreamReader stream1)
	{
		skipWhitespace(stream1);
		char c = (char)stream1.read();
		StringBuilder builder = new StringBuilder();
		while (!TextUtils.contains("\n\r\b \t\f", PdfSignatureUtils.repeatChar(c, 1)) && !TextUtils.isAtEnd(stream1))
		{
			builder.append(c);
			c = (char)stream1.read();
		}
		return builder.toString();
	}

	/** Parses .afm file.
  @param stream1 File stream.*/
	private void parse(AbstractStream stream1)
	{
		// The reader takes the runtime stream type; the resource's bytes are read through its InputStream view.
		StreamReader reader = new StreamReader(app.forms.runtime.platform.io.AbstractStream.fromInputStream(stream1.asInputStream()));
		try
		{
			while (!TextUtils.isAtEnd(reader))
			{
				String token = readToken(reader);
				// Tokens that match no case fall to default and are dropped, so a value after an
				// unrecognised keyword is itself read as a token on the next pass.
				int keywordIndex = keywords.indexOf(token);
				String intStartValue;
				switch (keywordIndex)
				{
					case 0:
					{
						// The count token is followed by exactly that many entry lines, each of
						// which becomes one SpecEntry.
						int num = Integer.parseInt(readToken(reader));
						charMetrics = new HashTable2();
						for (int i = 0; i < num; i++)
						{
							// readToken consumed only one terminator, so a remaining line break
							// such as the newline of a CRLF pair is skipped here; otherwise
							// readLine would return an empty entry.
							skipWhitespace(reader);
							SpecEntry sEntry = new SpecEntry(reader.readLine());
							charMetrics.put2(sEntry.getLabel(), sEntry.copy());
						}
						// continue bypasses the integer check after the switch, which applies only
						// to cases that end with break.
						continue;
					}

					case 1:
					case 2:
					case 3:
					case 4:
					{
						readToken(reader);
						continue;
					}

					case 5:
					{
						fontBBox = new int[]{Integer.parseInt(readToken(reader)), Integer.parseInt(readToken(reader)), Integer.parseInt(readToken(reader)), Integer.parseInt(readToken(reader))};
						continue;
					}

					case 6:
					case 7:
					case 8:
					case 11:
					{
						// The whole remainder of the line is discarded, so values containing
						// spaces do not leak into later tokens.
						reader.readLine();
						continue;
					}

					case 9:
					{
						// Cases ending in break leave their token in intStartValue, which is
						// parsed as an integer after the switch and then discarded.
						intStartValue = readToken(reader);
						break;
					}

					case 10:
					{
						intStartValue = readToken(reader);
						break;
					}

					case 12:
					{
						intStartValue = readToken(reader);
						break;
					}

					case 13:
					{
						Boolean.parseBoolean(readToken(reader));
						continue;
					}

					case 14:
					{
						// Two integers follow: the first is parsed here and the second after the
						// switch.
						Integer.parseInt(readToken(reader));
						intStartValue = readToken(reader);
						break;
					}

					case 15:
					{
						Boolean.parseBoolean(readToken(reader));
						continue;
					}

					case 16:
					{
						capHeight = Integer.parseInt(readToken(reader));
						continue;
					}

					case 17:
					{
						intStartValue = readToken(reader);
						break;
					}

					case 18:
					{
						ascender = Integer.parseInt(readToken(reader));
						continue;
					}

					case 19:
					{
						descender = Integer.parseInt(readToken(reader));
						continue;
					}

					case 20:
					{
						intStartValue = readToken(reader);
						break;
					}

					case 21:
					{
						intStartValue = readToken(reader);
						break;
					}

					case 22:
					{
						italicAngle = Double.parseDouble(readToken(reader));
						continue;
					}

					case 23:
					{
						Integer.parseInt(readToken(reader));
						intStartValue = readToken(reader);
						break;
					}

					case 24:
					{
						Boolean.parseBoolean(readToken(reader));
						continue;
					}

					case 25:
					{
						intStartValue = readToken(reader);
						break;
					}

					case 26:
					{
						stdVW = Integer.parseInt(readToken(reader));
						continue;
					}

					default:
					{
						continue;
					}

				}
				Integer.parseInt(intStartValue);
			}
		}
		finally
		{
			// The reader is disposed even when a parse call throws.
			reader.dispose();
		}
	}

	/** Skips whitespace characters in the stream.
  @param stream1 File stream.*/
	private static void skipWhitespace(StreamReader stream1)
	{
		while (TextUtils.contains("\n\r\b \t\f", PdfSignatureUtils.repeatChar((char)stream1.peek(), 1)) && !TextUtils.isAtEnd(stream1))
		{
			stream1.read();
		}
	}

	/** Gets italic angle from metrics.
  @return Italic angle.*/
	public final double getItalicAngle()
	{
		return italicAngle;
	}

	/** Gets string width.
  @param input Input string.
  @param startIndex Start index.
  @param length Last index (inclusive).
  @param fontSize Font size.
  @param encoding Font encoding.
  @param charBox Receives the width of each character, if not null.
  @return String width.*/
	public final double getStringWidth(String input, int startIndex, int length, double fontSize, GlyphEncoding encoding, Rectangle2[] charBox)
	{
		double width = 0;
		Rectangle2 currentBox;
		// length is an inclusive end index: startIndex 2 with length 4 measures characters 2, 3
		// and 4 and fills charBox[0] to charBox[2].
		for (int i = startIndex; i <= length; i++)
		{
			char _char = input.charAt(i);
			String name1 = encoding.nameForCode(_char);
			String name = "";
			for (int j = 0; j < name1.length(); j++)
			{
				char chr = name1.charAt(j);
				// U+FEFF characters are removed from the glyph name before lookup.
				if (chr != '\uFEFF')
				{
					name += String.valueOf(chr);
				}
			}
			if (".notdef".equals(name))
			{
				// Codes without a glyph are measured as a space.
				name = "space";
			}
			// Glyphs that are absent from the table add no width and leave their charBox entry
			// unchanged.
			if (charMetrics.containsKey(name))
			{
				// The metric is in thousandths of the font size: 500 at size 12 gives 500 * 12 /
				// 1000 = 6.0.
				double charWidth = (((SpecEntry)((charMetrics.get6(name)))).copy().getEnd()) * fontSize / 1000.;
				if (charBox != null)
				{
					currentBox = charBox[i - startIndex];
					// The per-character width is stored in the box's left field.
					currentBox.left = charWidth;
				}
				width += charWidth;
			}
		}
		return width;
	}

	/** Gets cap height value.
  @return Height value.*/
	public final int getCapHeight()
	{
		return capHeight;
	}

	/** Gets font box.
  @return Font box.*/
	public final int[] getFontBBox()
	{
		return fontBBox;
	}

	/** Gets ascender value.
  @return Ascender value.*/
	public final int getAscender()
	{
		return ascender;
	}

	/** Gets descender value.
  @return Descender value.*/
	public final int getDescender()
	{
		return descender;
	}

	/** Gets StdVW.
  @return StdVW value.*/
	public final int getStdVW()
	{
		return stdVW;
	}

	/** Constructor.
  @param nIndex Font index.*/
	public AfmMetricsParser(int nIndex)
	{
		String fontName = pdf.core.document.CharClassifier.getBaseFontName(nIndex);
		String fileName = StringUtils2.format("com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/{0}.afm", fontName);
		AbstractStream stream = ResourceLoader.getInstance().loadResource(fileName);
		try
		{
			parse(stream);
		}
		finally
		{
			// The resource stream is disposed after parsing, including when parse throws.
			if (stream != null)
			{
				stream.dispose();
			}
		}
	}
}

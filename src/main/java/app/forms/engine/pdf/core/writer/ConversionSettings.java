package app.forms.engine.pdf.core.writer;

import app.forms.core.rendering.base.fonts.FontInfo;

/**
 * A simple font: one byte a character, shown through an encoding dictionary. Text written with it
 * marks the character codes it uses, and the font dictionary gives the widths from the first to
 * the last code used.
 */
abstract class ConversionSettings extends AbstractFont
{
	/** The highest character code a one-byte font can show. */
	static final int MAX_CHAR_CODE = 255;

	private ConvertibleValue encoding;
	private char maxChar;
	private boolean[] glyphFlags;

	ConversionSettings(PdfDocumentContext context, int type, FontInfo font, int index)
	{
		super(context, type, font, index);
	}

	final void setEncoding(ConvertibleValue value)
	{
		this.encoding = value;
	}

	final void setMaxChar(char value)
	{
		this.maxChar = value;
	}

	/** One flag per character code, from 0 to the highest code. */
	final void setGlyphFlags(boolean[] value)
	{
		this.glyphFlags = value;
	}

	/** Whether text written with this font used the character code. */
	final boolean isUsed(int code)
	{
		return code <= this.maxChar && this.glyphFlags[code];
	}

	/**
	 * Marks the codes of the text's characters as used; characters above the highest code cannot
	 * be shown with a one-byte font and are not marked.
	 */
	void writeString(String content)
	{
		for (int i = 0; i < content.length(); i++)
		{
			char c = content.charAt(i);
			if (c <= this.maxChar)
			{
				this.glyphFlags[c] = true;
			}
		}
	}

	/** The font dictionary's /Subtype, e.g. /TrueType. */
	abstract String getSubtype();

	/**
	 * Writes the font dictionary, then its encoding and font descriptor. A font no text was
	 * written with still lists one code, the space.
	 */
	@Override
	public void write(PdfWriter writer)
	{
		int first = -1;
		int last = -1;
		for (int code = 0; code <= this.maxChar; code++)
		{
			if (this.glyphFlags[code])
			{
				if (first < 0)
				{
					first = code;
				}
				last = code;
			}
		}
		if (first < 0)
		{
			first = last = ' ';
		}
		int[] widths = new int[last - first + 1];
		for (int code = first; code <= last; code++)
		{
			// Widths are in thousandths of the text size, as the /Widths array takes them.
			widths[code - first] = Math.round(this.info.charWidth((char) code, 1000.0f));
		}

		FontDescriptor descriptor = new FontDescriptor(this.document, this);
		writer.beginObject(this);
		writer.writeDictStart();
		writer.writeEntry("/Type", "/Font");
		writer.writeEntry("/Subtype", getSubtype());
		writer.writeEntry("/BaseFont", "/" + getName());
		writer.writeIntEntry("/FirstChar", first);
		writer.writeIntEntry("/LastChar", last);
		writer.writeIntArrayEntry("/Widths", widths);
		writer.writeEntry("/Encoding", this.encoding.getReference());
		writer.writeEntry("/FontDescriptor", descriptor.getReference());
		writer.writeDictEnd();
		writer.endObject();
		this.encoding.write(writer);
		descriptor.write(writer);
	}
}

package app.forms.engine.pdf.core.writer;

import app.forms.lib.core.system.text.TextBuilder;

/**
 * The encoding dictionary of a simple font. Content streams write each character as its low
 * byte, so the codes must mean the Latin-1 characters: WinAnsiEncoding does so for every code
 * but 128 to 159, and those of them that the font shows are renamed in /Differences to the
 * Latin-1 character of the same number.
 */
final class ConvertibleValue extends PdfObject
{
	private final ConversionSettings font;

	ConvertibleValue(PdfDocumentContext context, ConversionSettings font)
	{
		super(context);
		this.font = font;
	}

	@Override
	public void write(PdfWriter writer)
	{
		TextBuilder differences = new TextBuilder();
		for (int code = 128; code < 160; code++)
		{
			if (this.font.isUsed(code))
			{
				differences.appendString(String.format(" %d /uni%04X", code, code));
			}
		}
		writer.beginObject(this);
		writer.writeDictStart();
		writer.writeEntry("/Type", "/Encoding");
		writer.writeEntry("/BaseEncoding", "/WinAnsiEncoding");
		if (differences.length() > 0)
		{
			writer.writeEntry("/Differences", "[" + differences.toString() + " ]");
		}
		writer.writeDictEnd();
		writer.endObject();
	}
}

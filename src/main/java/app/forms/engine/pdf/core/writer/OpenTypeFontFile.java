/*
 * Font file variant that stores its program under the /FontFile3 key and writes the subtype given
 * at construction as its /Subtype entry.
 */
package app.forms.engine.pdf.core.writer;

final class OpenTypeFontFile extends FontFile
{
	OpenTypeFontFile(PdfDocumentContext context, String subtype)
	{
		super(context);
		this.subtype = subtype;
	}

	private final String subtype;

	@Override
	final String fontFileKey()
	{
		return "/FontFile3";
	}

	@Override
	final void writeFontEntries(PdfWriter writer)
	{
		writer.writeEntry("/Subtype", subtype);
	}
}

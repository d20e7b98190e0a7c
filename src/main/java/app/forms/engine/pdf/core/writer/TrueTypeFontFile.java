/*
 * Font file variant stored under /FontFile2, whose /Length1 entry refers to a separate record
 * holding the font file's length.
 */
package app.forms.engine.pdf.core.writer;

final class TrueTypeFontFile extends FontFile
{
	TrueTypeFontFile(PdfDocumentContext context)
	{
		super(context);
	}

	private TransformRecord fontStream;

	@Override
	public final void writeTo(PdfWriter writer)
	{
		// writeFontEntries dereferences fontStream, so it is created here before super.writeTo;
		// the length record is written after the font file.
		fontStream = new TransformRecord(getDocument());
		fontStream.setValue((int) getFontFile().getLength());
		super.writeTo(writer);
		fontStream.write(writer);
	}

	@Override
	final String fontFileKey()
	{
		return "/FontFile2";
	}

	@Override
	final void writeFontEntries(PdfWriter writer)
	{
		writer.writeEntry("/Length1", fontStream.getReference());
	}
}

package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.ByteArraySource;

/**
 * An embedded font program: a stream object whose bytes are first collected in getFontFile (the
 * font writes its body there), then written out by writeTo. Subclasses name the font descriptor
 * key that refers to the stream and add their own dictionary entries.
 */
abstract class FontFile extends PdfStreamObject
{
	private final ByteArraySource fontFile = new ByteArraySource();

	FontFile(PdfDocumentContext context)
	{
		super(context);
	}

	/** The raw font program; its length is the unfiltered size of the font. */
	final ByteArraySource getFontFile()
	{
		return fontFile;
	}

	/** Copies the collected font bytes into the stream body and writes the stream object. */
	public void writeTo(PdfWriter writer)
	{
		// The bytes are copied when writeTo runs, so the font body must be complete in getFontFile
		// by then.
		writeBytes(fontFile.toByteArray(), 0, (int) fontFile.getLength());
		write(writer);
	}

	/** The font descriptor key under which this stream is referenced, e.g. /FontFile2. */
	abstract String fontFileKey();

	/** Entries of this font program's stream dictionary beside /Length and the filter. */
	abstract void writeFontEntries(PdfWriter writer);

	@Override
	final void writeExtraEntries(PdfWriter writer)
	{
		// The base entries are written before the font's own entries.
		super.writeExtraEntries(writer);
		writeFontEntries(writer);
	}
}

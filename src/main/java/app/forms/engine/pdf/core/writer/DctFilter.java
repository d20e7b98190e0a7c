/*
 * Declares the /DCTDecode filter and wraps the input stream in a ReadOnlyStream rather than
 * encoding it.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.AbstractStream;

final class DctFilter extends ImageFilter
{
	@Override
	final AbstractStream filter(AbstractStream stream)
	{
		return new ReadOnlyStream(stream);
	}

	@Override
	final void writeParams(PdfWriter writer)
	{
		writer.writeEntry("/Filter", "/DCTDecode");
	}
}

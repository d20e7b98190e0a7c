/*
 * Base for image filters: each wraps an output stream and writes its parameters through a
 * PdfWriter.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.AbstractStream;

abstract class ImageFilter
{	abstract AbstractStream filter(AbstractStream stream);
	
	abstract void writeParams(PdfWriter writer);
}

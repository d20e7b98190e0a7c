package pdf.engine.core.impl.color;

import pdf.engine.core.model.objects.PdfName;
import pdf.engine.core.model.objects.PdfObject;

/**
 * Buffer size, component count and backing PDF object that each strategy reports.
 */
public interface CryptFilterSpec
{
	int getBufferSize();

	PdfObject getObject();

	int getComponentCount();

	PdfName getNameObject();
}

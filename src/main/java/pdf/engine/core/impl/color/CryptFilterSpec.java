/*
 * Interface reporting a buffer size, a component count, a backing PdfObject and a NamedObject.
 */
package pdf.engine.core.impl.color;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

public interface CryptFilterSpec
{
	int getBufferSize();

	PdfObject getObject();

	int getComponentCount();

	NamedObject getNameObject();
}

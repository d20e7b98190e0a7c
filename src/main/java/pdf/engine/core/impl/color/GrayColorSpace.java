/*
 * Single-component space: buffer size and component count are both 1, and getObject returns the
 * inherited name object.
 */
package pdf.engine.core.impl.color;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

public final class GrayColorSpace extends AbstractLazyNode
{
	@Override
	public final int getBufferSize()
	{
		return 1;
	}

	@Override
	public final PdfObject getObject()
	{
		return super.getNameObject();
	}

	@Override
	public final int getComponentCount()
	{
		return 1;
	}
}

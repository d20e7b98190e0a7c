package pdf.engine.core.impl.color;

import pdf.engine.core.impl.colorspace.ColorSpace;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import pdf.engine.core.model.types.ColorSpaceTypes;

public final class Rc4CryptFilter extends AbstractLazyNode
{
	private SequenceNode nodes;
	private CryptFilterSpec spec;

	public Rc4CryptFilter()
	{
	}

	/**
	 *
	 * @param array An array contains <code>SequenceNode</code> definition of a filter pipeline;
	 *          It should be the first element of the array is a filter's name.
	 * @param model <code>NamedObject</code>, the name of a color model for output
	 *
	 */
	public Rc4CryptFilter(SequenceNode array, NamedObject model)
	{
		// A null array throws NullPointerException at getCount, not ArgumentNullException.
		this();
		nodes = array;
		this.model = model;
		// With only one element, spec stays null.
		if (array.getCount() > 1)
		{
			int type = ColorSpaceTypes.getColorSpaceType(array.getNodeAt(1).asName());
			spec = ColorSpace.createDeviceColorSpace(type);
		}
	}

	@Override
	public final int getBufferSize()
	{
		return 512;
	}

	@Override
	public final PdfObject getObject()
	{
		return nodes;
	}

	@Override
	public final int getComponentCount()
	{
		return 1;
	}

}

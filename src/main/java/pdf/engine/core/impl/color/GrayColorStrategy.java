package pdf.engine.core.impl.color;

import app.engine.core.pdf.cache.LastValueCache;
import pdf.engine.core.impl.colorspace.ColorSpace;
import app.forms.runtime.core.system.ArgumentNullException;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

public final class GrayColorStrategy extends AbstractLazyNode
{
	private SequenceNode nodes;
	private CryptFilterSpec spec;
	private double[] values;
	private int componentCount;

	private GrayColorStrategy(SequenceNode array)
	{
		if (array == null)
			throw new ArgumentNullException("array");
		nodes = array;
		// getSpec is called here in the constructor, so nodes must be set first; an array with
		// fewer than two elements fails here.
		this.values = new double[getSpec().getComponentCount()];
		this.componentCount = getSpec().getComponentCount();
	}

	/**
	 *
	 * @param array An array contains <code>SequenceNode</code> definition of a filter pipeline;
	 *          It should be the first element of the array is a filter's name.
	 * @param model <code>NamedObject</code>, the name of a color model for output
	 *
	 */
	public GrayColorStrategy(SequenceNode array, NamedObject model)
	{
		this(array);
		this.model = model;
	}

	private CryptFilterSpec getSpec()
	{
		if (spec == null)
		{
			PdfObject obj = nodes.getNodeAt(1);
			// When element 1 is a name, the name branch is used; otherwise element 1 is read as an
			// array.
			spec = obj.isName() ? ColorSpace.createColorSpaceFromObject(obj.asName()) : ColorSpace
				.createColorSpace(obj.asArray(), null);
		}
		return spec;
	}

	@Override
	public final int getBufferSize()
	{
		return 256;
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

	/**
	 * Sized 3 and not read in this class.
	 */
	private LastValueCache inverseBlockCache = new LastValueCache(3);
}

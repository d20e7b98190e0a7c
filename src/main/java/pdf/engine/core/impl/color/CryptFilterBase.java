package pdf.engine.core.impl.color;

import app.forms.runtime.core.system.ArgumentNullException;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;

/**
 * Base for strategies that are defined by a <code>SequenceNode</code>.
 *
 */
public abstract class CryptFilterBase extends AbstractLazyNode
{
	/**
	 * Declared here, but this class never uses it.
	 */
	private static Object lock = new Object();
	private SequenceNode nodes;

	/**
	 * Creates new instance of the <code>CryptFilterBase</code> base class.
	 * @param array An array contains <code>SequenceNode</code> definition of a filter pipeline;
	 *  					It should be the first element of the array is a filter's name.
	 */
	protected CryptFilterBase(SequenceNode array)
	{
		// Null is rejected here, so subclasses can rely on getObject being non-null.
		if (array == null)
		{
			throw new ArgumentNullException("array");
		}
		nodes = array;
	}

	@Override
	public final PdfObject getObject()
	{
		return nodes;
	}

}

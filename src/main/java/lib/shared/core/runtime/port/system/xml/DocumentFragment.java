/*
 * Models a DOM document-fragment node (node type 11) that always reports no parent. Cloning builds
 * a fresh fragment on the same owner document, copying children only when deep is set, and
 * visiting a writer forwards it to each item of the conversion settings in index order.
 */
package lib.shared.core.runtime.port.system.xml;


/// Document fragment node.
public class DocumentFragment extends XmlNode implements IteratorHolder
{
	/**
	 * Set and read only through setIterator and getIterator; cloneNode does not carry it over to
	 * the copy.
	 */
	private NavigableNode owner;

	protected DocumentFragment(RawFilter adocument)
	{
		super(adocument);
	}

	/**
	 * A new fragment of the same document; with deep, holding deep copies of the children in
	 * order.
	 */
	@Override
	public XmlNode cloneNode(boolean deep)
	{
		XmlNode clone = new DocumentFragment(this.getOwnerDocument());
		if (deep)
		{
			for (XmlNode child = this.getFirstChild(); child != null; child = child.getNextSibling())
			{
				clone.appendChild(child.cloneNode(true));
			}
		}
		return clone;
	}

	@Override
	public NavigableNode getIterator()
	{
		return this.owner;
	}

	@Override
	public RawFilter getOwnerDocument()
	{
		return super.getOwnerDocument();
	}

	@Override
	public String getLocalName()
	{
		return "#document-fragment";
	}

	@Override
	public int getNodeType()
	{
		return 11;
	}

	@Override
	public String getName()
	{
		return "#document-fragment";
	}

	@Override
	public XmlNode getParentNode()
	{
		return null;
	}

	@Override
	final int getNodeKindCode()
	{
		return 0;
	}

	@Override
	public void setIterator(NavigableNode value)
	{
		this.owner = value;
	}

	@Override
	public void accept(XmlWriter v)
	{
		for (int i = 0; i < this.getConversionSettings().getCount(); i++)
		{
			this.getConversionSettings().getItem(i).accept(v);
		}
	}
}

package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.xml.DocumentImpl;

/// Document fragment node.
public class DocumentFragment extends XmlNode implements IteratorHolder
{
	private NavigableNode owner;

	protected DocumentFragment(DocumentImpl adocument)
	{
		super(adocument);
	}

	@Override
	public XmlNode cloneNode(boolean deep)
	{
		if (deep)
		{
			XmlNode ancestor;

			for (ancestor = this.getFirstChild(); ancestor != null && ancestor.isCopyable(); ancestor = ancestor.getNextSibling())
			{
				this.appendChild(ancestor.getNextSibling().cloneNode(false));
			}

			XmlNode cursor = new DocumentFragment(this.getOwnerDocument());

			cursor.appendChild(ancestor);
			return cursor;
		}
		else
		{
			return new DocumentFragment(this.getOwnerDocument());
		}
	}

	@Override
	public NavigableNode getIterator()
	{
		return this.owner;
	}

	@Override
	public DocumentImpl getOwnerDocument()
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
		// 11 is the DOM node type for a document fragment.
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
		// A fragment never has a parent.
		return null;
	}

	@Override
	final int getInternalType()
	{
		return 0;
	}

	@Override
	public void setIterator(NavigableNode value)
	{
		this.owner = value;
	}

	@Override
	public void writeTo(XmlWriter v)
	{
		// Writes only the children, in order, with no markup for the fragment itself.
		for (int i = 0; i < this.getChildNodes().getCount(); i++)
		{
			this.getChildNodes().item(i).writeTo(v);
		}
	}
}

package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.xml.DocumentImpl;

/** Represents an XML whitespace token. */
public class WhitespaceToken extends NamedNode
{
/**
 * Holds whitespace-only text inside a document.
 */
protected WhitespaceToken(String text, DocumentImpl owner)
{
	super(text, owner);
}

@Override
public XmlNode cloneNode(boolean deep)
{
	// Cloning copies only the text, so deep and shallow clones are the same.
	return new WhitespaceToken(this.getData(), this.getOwnerDocument());
}

@Override
public String getValue()
{
	return this.getData();
}

@Override
public String getLocalName()
{
	return "#whitespace";
}

@Override
public int getNodeType()
{
	return 13;
}

@Override
public String getName()
{
	return "#whitespace";
}

@Override
public XmlNode getParentNode()
{
	return super.getParentNode();
}

@Override
final int getXPathNodeType()
{
	return 6;
}

@Override
public void setValue(String value)
{
	// Only whitespace text may be stored; anything else is rejected before the data changes.
	if (!BackgroundModeRecord.isWhitespace(value))
	{
		throw new app.core.common.runtime.port.system.InvalidArgumentException("Invalid whitespace characters.");
	}
	this.setData(value);
}

@Override
public void writeTo(XmlWriter writer)
{
	// Written out as whitespace, not as escaped text.
	writer.writeWhitespace(this.getData());
}

}

/*
 * Whitespace node that keeps its text as the node's raw name. The node value, clones and writer
 * output all use that text, while the local name and the name are both fixed to "#whitespace".
 * Setting a value checks it with XmlChars.isWhitespace and throws ArgumentException if the check
 * fails.
 */
package lib.shared.core.runtime.port.system.xml;


/** Represents an XML whitespace token. */
public class WhitespaceToken extends NamedNode
{
protected WhitespaceToken(String text, RawFilter owner)
{
	super(text, owner);
}

@Override
public XmlNode cloneNode(boolean deep)
{
	// Only the text and the owner are copied, so deep and shallow clones come out the same.
	return new WhitespaceToken(this.getRawName(), this.getOwnerDocument());
}

@Override
public String getNodeValue()
{
	return this.getRawName();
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
final int getNodeKindCode()
{
	return 6;
}

@Override
public void setNodeValue(String value)
{
	if (!XmlChars.isWhitespace(value))
	{
		throw new app.forms.runtime.core.system.ArgumentException("Invalid whitespace characters.");
	}
	this.setName(value);
}

@Override
public void accept(XmlWriter writer)
{
	writer.writeWhitespace(this.getRawName());
}

}

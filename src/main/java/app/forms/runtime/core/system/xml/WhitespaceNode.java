/*
 * A document node whose text must consist only of space, tab, carriage return or line feed. It
 * reports the name "#whitespace" and fixed node-type codes. Serialization passes its text to the
 * writer's handleDeclaration, and it writes no children.
 */
package app.forms.runtime.core.system.xml;

public class WhitespaceNode extends ModeRecord
{
	protected WhitespaceNode(String text, DocumentImpl ownerDocument)
	{
		super(text, ownerDocument);
	}
	
	@Override
	public String getValueText()
	{
		return getData();
	}
	
	@Override
	public String getNodeName()
	{
		return "#whitespace";
	}
	
	@Override
	public int getNodeType()
	{
		return 13;
	}
	
	@Override
	final int getXPathNodeType()
	{
		return 6;
	}
	
	@Override
	public void writeTo(AbstractPullEventWriter writer)
	{
		writer.handleDeclaration(getData());
	}
	
	@Override
	public XmlNode copy()
	{
		return (XmlNode)super.copy();
	}
	
	@Override
	public void setTextValue(String value)
	{
		// Null is rejected, as is any character outside the four whitespace characters; an empty
		// string passes because the loop never runs.
		if (!isWhitespace(value))
		{
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("Invalid whitespace characters.");
		}
		setData(value);
	}
	
	@Override
	public XmlNode cloneNode(boolean deep)
	{
		// The deep flag is ignored because the node has no children; the clone shares the same
		// owner document.
		return new WhitespaceNode(getData(), getOwnerDocument());
	}
	
	@Override
	public String getLocalName()
	{
		return "#whitespace";
	}
	
	@Override
	public void writeChildren(AbstractPullEventWriter writer)
	{
		// nop
	}

	/** True when every character is a space, tab, carriage return or line feed. */
	static boolean isWhitespace(String value)
	{
		if (value == null)
			return false;
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n')
				return false;
		}
		return true;
	}
}

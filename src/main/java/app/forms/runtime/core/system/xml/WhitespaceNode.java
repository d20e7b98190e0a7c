package app.forms.runtime.core.system.xml;

public class WhitespaceNode extends ModeRecord
{
	protected WhitespaceNode(String text, DocumentImpl ownerDocument)
	{
		super(text, ownerDocument);
	}
	
	@Override
	public String getText()
	{
		return text();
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
	final int getSortOrder()
	{
		return 6;
	}
	
	@Override
	public void serializeTo(AbstractPullEventWriter writer)
	{
		// Whitespace is written out through the declaration handler with its raw text.
		writer.handleDeclaration(text());
	}
	
	@Override
	public XmlNode copy()
	{
		return super.copy();
	}
	
	@Override
	public void setText(String value)
	{
		// Only whitespace text may be stored; anything else throws and leaves the old text in
		// place.
		if (!XmlCharUtils.isWhitespace(value))
		{
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("Invalid whitespace characters.");
		}
		storeText(value);
	}
	
	@Override
	public XmlNode cloneNode(boolean deep)
	{
		// The deep flag is ignored because this node has no children; the clone keeps the same
		// owner document.
		return new WhitespaceNode(text(), getOwnerDocument());
	}
	
	@Override
	public String getLocalName()
	{
		return "#whitespace";
	}
	
	@Override
	public void visit(AbstractPullEventWriter writer)
	{
		// nop
	}
}

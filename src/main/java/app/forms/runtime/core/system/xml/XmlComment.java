/*
 * Represents a comment node with name and local name #comment and type 8; it has no children to
 * write, and writeTo passes its text to the writer's handleElementStart.
 */
package app.forms.runtime.core.system.xml;

public class XmlComment extends ModeRecord
{
	
	protected XmlComment( String value, DocumentImpl dc )
	{
		super( value, dc );
	}
	
	@Override
	public String getNodeName()
	{
		return "#comment";
	}
	
	@Override
	public int getNodeType()
	{
		return 8;
	}
	
	@Override
	final int getXPathNodeType()
	{
		return 8;
	}
	
	@Override
	public void writeChildren( AbstractPullEventWriter writer )
	{
	}
	
	@Override
	public void writeTo( AbstractPullEventWriter writer )
	{
		writer.handleElementStart( getValueText() );
	}
	
	@Override
	public XmlNode cloneNode( boolean deep )
	{
		// The deep flag has no effect: a comment has no children, so the copy only carries the
		// data and owner document.
		return new XmlComment( getData(), getOwnerDocument() );
	}
	
	@Override
	public String getLocalName()
	{
		return "#comment";
	}
}

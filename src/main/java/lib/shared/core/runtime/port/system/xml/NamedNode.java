/*
 * A node whose one stored string serves as its node value, its text and its raw name; a null name
 * becomes the empty string. Renaming notifies the owner document before and after the change.
 */
package lib.shared.core.runtime.port.system.xml;


import app.forms.common.runtime.interop.system.core.StringUtils2;

public abstract class NamedNode extends NavigableNode
{
	private String name;
	
	protected NamedNode(String name, RawFilter document)
	{
		super(document);
		this.name = name == null ? StringUtils2.EMPTY : name;
	}


	@Override
	public String getNodeValue()
	{
		return name;
	}


	@Override
	String getText()
	{
		return name;
	}


	/**
	 * Text-like nodes have no local part apart from their node name ("#comment", "#text", ...).
	 */
	@Override
	public String getLocalName()
	{
		return getName();
	}


	@Override
	int getNodeKindCode() { return 4; }

	public void setName(String value)
	{
		// The old name is captured first so notifyNodeReplaced runs before the assignment and
		// notifyNodeChanged after it, each given both the old and the new name.
		String oldName = name;
		getOwnerDocument().notifyNodeReplaced(this, getParentNode(), oldName, value);
		name = value;
		getOwnerDocument().notifyNodeChanged(this, getParentNode(), oldName, value);
	}
	
	@Override
	public void setNodeValue(String s) { setName(s); }

	public String getRawName()
	{
		return name;
	}
}

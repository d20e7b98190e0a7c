package lib.shared.core.runtime.port.system.xml;


/**
 * CDATA is a directive in markup language that tells the parser to ingore the string in that directive and just take the raw contents. 
 * The value in the CDATA directive may look like markup, but it is not actually evaluated and is treated as just text
 * <p> 
 * CDataNode of a document object tree.  
 */
public class CDataNode extends NamedNode {

	protected CDataNode(String name, RawFilter parentDoc) {
		super(name, parentDoc);
	}
	public String getName() {
		return "#cdata-section";
	}
	public String getNodeName() {
		return "#cdata-section";
	}
	public int getNodeType() {
		return 4;
	}
	public XmlNode cloneNode(boolean deep) {
		// The clone belongs to the same document and ignores deep, since the node has no children.
		return new CDataNode(getRawName(), getOwnerDocument());
	}
	@Override
	public XmlNode getParentNode() {
		return super.getParentNode();
	}
	public void accept(XmlWriter wo) {
		wo.writeCData(getRawName());
	}

}

package lib.shared.core.runtime.port.system.xml;


public class CommentNode extends NamedNode {

	protected CommentNode(String name, RawFilter parentDoc) {
		super(name, parentDoc);
	}
	public String getName() {
		return "#comment";
	}
	public String getNodeName() {
		return "#comment";
	}
	public int getNodeType() {
		return 8;
	}
	public XmlNode cloneNode(boolean deep) {
		// Copies the content into a new comment of the same document; deep has no effect.
		return new CommentNode(getRawName(), getOwnerDocument());
	}
	final int getNodeKindCode() {
		return 8;
	}
	/**
	 * Walker pattern.
	 */
	public void accept(XmlWriter wo) {
		// The raw name holds the comment text.
		wo.writeComment(getRawName());
	}

}

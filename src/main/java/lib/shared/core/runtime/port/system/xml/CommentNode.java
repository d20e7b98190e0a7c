package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.xml.DocumentImpl;

public class CommentNode extends NamedNode {

	protected CommentNode(String name, DocumentImpl parentDoc) {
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
		// Copies the content and parent node only; deep has no effect.
		CommentNode no = new CommentNode(this.getContent(), this.getParentNode());
		return no;
	}
	final int getKind() {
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

/*
 * Resolves an XML node's type code through a chain of links. Each link asks its element whether it
 * matches the node and, if so, returns that element's getType; otherwise it delegates to the next
 * link, and yields 4 when none matches.
 */
package app.collection;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.xml.XmlNode;

public class NodeTypeChain implements NodeTypeResolver {
	private NodeTypeResolver next;
	private Element2 element;

	public NodeTypeChain(Element2 element) {
		if (element == null) {
			throw new ArgumentNullException("element");
		}
		this.element = element;
	}

	public NodeTypeResolver setNext(NodeTypeResolver next) {
		this.next = next;
		return this;
	}

	@Override
	public int typeOf(XmlNode node) {
		if (this.element != null && this.element.matches(node)) {
			return this.element.getType();
		}
		if (getNext() != null) {
			return getNext().typeOf(node);
		}
		return 4;
	}

	public NodeTypeResolver getNext() {
		return this.next;
	}
}

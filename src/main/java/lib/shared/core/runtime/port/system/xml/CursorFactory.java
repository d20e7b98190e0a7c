/*
 * Holds one XML node and returns a new DelegatingNavigator bound to this factory on every
 * newCursor call.
 */
package lib.shared.core.runtime.port.system.xml;

final class CursorFactory {
	
	private XmlNode node;
	
	public CursorFactory(XmlNode xmlNode) {
		node = xmlNode;
	}
	
	public final AbstractNodeCursor newCursor() {
		return new DelegatingNavigator(this);
	}
	
	public final XmlNode getNode() {
		return node;
	}
	
}

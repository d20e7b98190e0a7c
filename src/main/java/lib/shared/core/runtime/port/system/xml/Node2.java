/*
 * Base for schema tree nodes: each keeps a kind, position, label, parent link, child list and two
 * AppContext attribute sets. Parents are linked upward through setParent or attachTo, and
 * findOwnerDocument walks that chain to the nearest XmlSchema ancestor. Error reporting funnels
 * through processWith into ValueConverter.assertArgument; reportError also counts its calls in
 * depth, which copyInto transfers along with kind, position and label into a Particle.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.runtime.core.system.BaseException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * <p>Abstract node representing schema document object tree
 */
public abstract class Node2 {

	private String label;

	protected Node2() {
		// Every node begins with the empty id (all zero bytes).
		new AppContext().copyTo(attributes);
	}

	private int kind;
	static void process(AnimationRenderer table, String countStr, BaseException e)
	{
		// Passes no node, so the report is not tied to any tree element.
		processWith(table, countStr, e, null, null);
	}

	private static void processWith(AnimationRenderer e,
			String kind,
			BaseException v,
			Node2 u,
			Object t) {
		ValueConverter.assertArgument(e, v, kind, u, null, null, 0);
	}

	public void setLabel(String label) {
		this.label = label;
	}

	private int position;
	private NodeList2 childNodes = new NodeList2();
	public NodeList2 getChildNodes() {
		return childNodes;
	}

	private Node2 parent;
	Node2 nextNode;
	boolean resolved;
	boolean processed;
	public int getKind() {
		return kind;
	}
	void attachTo(Node2 p) {
		setParent(p);
	}

	public int getPosition() {
		return position;
	}
	final void renderInto(AnimationRenderer process, String highestDepth) {
		// Passes this node with a final flag of 1, whereas processWith always passes 0.
		ValueConverter.assertArgument(process, null, highestDepth, this, null, null, 1);
	}

	public String getLabel() {
		return label;
	}
	public Node2 getParent() {
		return parent;
	}

	/**
	 * reportError 호출 횟수
	 */
	int depth = 0;
	/**
	 * Depth counts how often reportError has run, not tree nesting, and is copied into Particle by
	 * copyInto.
	 */
	final void reportError(AnimationRenderer handler, String processId) {
		depth++;
		processWith(handler, processId, null, this, null);
	}

	void copyInto(Particle result) {

		result.setKind(getKind());
		result.setPosition(getPosition());
		result.setLabel(getLabel());
		result.depth = depth;
	}
	/** Set on the parts of a component that a redefinition replaces (isRedefinedComponent). */
	boolean compiled;
	AppContext attributes = new AppContext();
	AppContext inheritedAttributes = new AppContext();
	final boolean hasAttribute(AppContext a2) {
		// Compares only inheritedAttributes, not attributes, with the given set.
		return AppContext.areEqual(inheritedAttributes, a2);
	}

	lib.shared.core.runtime.port.system.xml.NodeList2 nodes = null;
	public void setPosition(int position) {
		this.position = position;
	}
	public void setParent(Node2 parent) {
		this.parent = parent;
	}

	/**
	 * Both traversal hooks return 0 here; being non-final, they can be overridden.
	 */
	int traverseHead(AnimationRenderer list, XmlSchema t) {
		return 0;
	}

	int traverseTail(AnimationRenderer list, XmlSchema t) {
		return 0;
	}

	final void addAttributes(AppContext set) {

		// The empty id (all zero bytes) is rejected.
		if (set.equals(new AppContext())) {
			throw new ArgumentOutOfRangeException("value must not be empty");
		}
		set.copyTo(attributes);
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	final XmlSchema findOwnerDocument() {
		Node2 pd = getParent();
		// Checking starts at the parent, so the node itself is never tested and a parentless
		// schema root throws.
		while (pd != null) {
			if (pd instanceof XmlSchema)
				return (XmlSchema) pd;
			pd = pd.getParent();
		}
		// The message carries label, kind and position to identify the node whose chain has no
		// schema.
		throw new BaseException(StringUtils2.format("INTERNAL ERROR: Parent object is not set properly : {0} ({1},{2})",
				this.getLabel(), this.getKind(), this.getPosition()));
	}

}

package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.text.core.CharsetErrors.AsyncCallbackState;
import app.forms.runtime.core.system.BaseException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * <p>Abstract node representing schema document object tree
 */
public abstract class Node2 {

	private String label;

	protected Node2() {
		// Every node begins with a copy of the DEFAULT attribute set.
		AsyncCallbackState.DEFAULT.copyTo(attributes);
	}

	private int kind;
	static void process(AnimationRenderer table, String countStr, BaseException e)
	{
		processWith(table, countStr, e, null, null);
	}

	private static void processWith(AnimationRenderer e,
			String kind,
			BaseException v,
			Node2 u,
			Object t) {
		// All processing goes through one assertArgument call; the last argument distinguishes
		// callers, 0 here and 1 in renderInto.
		ValueConverter.assertArgument(e, v, kind, u, null, null, 0);
	}

	public void setLabel(String label) {
		this.label = label;
	}

	private int position;
	private NodeList3 childNodes = new NodeList3();
	public NodeList3 getChildNodes() {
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
		ValueConverter.assertArgument(process, null, highestDepth, this, null, null, 1);
	}

	public String getLabel() {
		return label;
	}
	public Node2 getParent() {
		return parent;
	}

	/**
	 * renderChild 호출 횟수
	 */
	int depth = 0;
	/**
	 * Depth counts how often renderChild has run, not tree nesting, and is copied into Particle by
	 * copyInto.
	 */
	final void renderChild(AnimationRenderer handler, String processId) {
		depth++;
		processWith(handler, processId, null, this, null);
	}

	void copyInto(Particle result) {

		result.setKind(getKind());
		result.setPosition(getPosition());
		result.setLabel(getLabel());
		result.depth = depth;
	}
	app.forms.text.core.CharsetErrors.AsyncCallbackState attributes = 
			new app.forms.text.core.CharsetErrors.AsyncCallbackState();
	app.forms.text.core.CharsetErrors.AsyncCallbackState inheritedAttributes = 
			new app.forms.text.core.CharsetErrors.AsyncCallbackState();
	final boolean hasAttribute(AsyncCallbackState a2) {
		// Only inherited attributes are checked, not the ones added directly.
		return AsyncCallbackState.contains(inheritedAttributes, a2);
	}

	lib.shared.core.runtime.port.system.xml.NodeList2 nodes = null;
	public void setPosition(int position) {
		this.position = position;
	}
	public void setParent(Node2 parent) {
		this.parent = parent;
	}

	int traverseHead(AnimationRenderer list, XmlSchema t) {
		return 0;
	}

	int traverseTail(AnimationRenderer list, XmlSchema t) {
		return 0;
	}

	final void addAttributes(AsyncCallbackState set) {

		// Sets equal to the DEFAULT set are rejected as empty.
		if (set.equals(AsyncCallbackState.DEFAULT.copy())) {
			throw new ArgumentOutOfRangeException("value must not be empty");
		}
		set.copyTo(attributes);
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	final XmlSchema findOwnerDocument() {
		Node2 pd = getParent();
		// Climbs parents to the nearest XmlSchema; a node with no schema ancestor is an error.
		while (pd != null) {
			if (pd instanceof XmlSchema)
				return (XmlSchema) pd;
			pd = pd.getParent();
		}
		// Reaching the root without a schema means the parent chain was never set.
		throw new BaseException(StringUtils2.format("INTERNAL ERROR: Parent object is not set properly : {0} ({1},{2})",
				this.getLabel(), this.getKind(), this.getPosition()));
	}

}

/*
 * Base node cursor that counts the nodes it accepts: advance asks the subclass's matches check and
 * bumps the count only on success, and getIndex reports that count. getPosition turns the count
 * into an XPath position, counted from the front or, when a subclass makes isLast return true,
 * from the end.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.FlagRegistry;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ByteStream;

abstract class PositionIterator extends NodeCursor {
	private NamespaceSupport owner;

	private int count;

	protected AbstractNodeCursor value;

	PositionIterator(NamespaceSupport mgr) {
		this.owner = mgr;
	}

	PositionIterator(PositionIterator lnd) {
		this.owner = lnd.owner;
		this.count = lnd.count;
		this.value = lnd.value;
	}

	/**
	 * Shares the namespace context and current node with the source cursor but restarts the count
	 * at zero.
	 */
	PositionIterator(PositionIterator lnd, int n) {
		this.owner = lnd.owner;
		this.count = 0;
		this.value = lnd.value;
	}

	@Override
	public boolean advance() {
		if (!matches()) {
			return false;
		}
		count++;
		return true;
	}

	public final NamespaceSupport getContext() {
		return owner;
	}

	final void setCount(int count) {
		this.count = count;
	}

	// when true, positions are counted from the end
	public boolean isLast() {
		return false;
	}

	public final int getPosition() {
		if (!isLast()) {
			return getIndex();
		}
		// Counting from the end with 5 nodes and index 2 gives 5 - 2 + 1 = 4; a result at or below
		// zero is clamped to 1.
		int n = getCount() - getIndex() + 1;
		return n <= 0 ? 1 : n;
	}

	public abstract boolean matches();

	@Override
	public String toString() {
		return getCurrentNode() == null
				? StringUtils2.concatObjects(
						ByteStream.getType(this).toString(), "[", getIndex(),
						"]")
				: StringUtils2.concatObjects(
						FlagRegistry.nameOf(XPathNodeType.class,
								getCurrentNode().getNodeType()),
						"[", getIndex(), "] : ", getCurrentNode().getName(),
						" = ", getCurrentNode().getValue());
	}

	@Override
	public int getIndex() {
		return count;
	}
}

package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.lang.core.CacheStorage.ArrayStack;

/**
 * Holds evaluation state: a stack of nodes, an optional explicit value, and a scope. resolveValue
 * gives the explicit value priority over the value of the top node.
 */
final class EvalContext implements Cloneable
{
	private ArrayStack nodeStack;  
	private Object value;
	AbstractNodeTest scope;

	public EvalContext() { nodeStack = new ArrayStack(); };

	/**
	 * EvalContext does not override clone, so Object.clone makes a shallow copy that shares
	 * nodeStack and scope with the original.
	 */
	private Object duplicate() { try { return this.clone(); } catch (CloneNotSupportedException e) { throw new IllegalStateException(e); } }

	public final  Object getValue() { return value; }

	public final Object copy() { return duplicate(); }

	public final void pushNode(SizeRecordBase node) { nodeStack.push(node); }

	public final void popNode() { nodeStack.pop(); }

	public final SizeRecordBase currentNode()
	{
		if(nodeStack.size() > 0)
		{
			Object top = nodeStack.peek();
			if (top instanceof SizeRecordBase)
			{
				return (SizeRecordBase)top;
			}
		}
		return null;
	}

	public final void setValue(Object value)
	{
		this.value = value;
	}

	public final Object resolveValue()
	{
		//sanity check
		if(nodeStack.size() == 0) return null;
		if (value != null) return value;
		if (currentNode() != null) return currentNode().getValue();
		return null;
	}
}

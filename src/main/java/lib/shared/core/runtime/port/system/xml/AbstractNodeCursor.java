/*
 * Defines an abstract cursor over a tree of nodes: subclasses supply the movement primitives, and
 * this class builds ancestry tests, document-order comparison, xml:lang and prefix lookup,
 * filtered child streams and expression evaluation from them. Read-only helpers such as
 * getLanguage, lookupNamespace and compareDocumentOrder move a copy() so the caller's position is
 * kept. streamAxis pairs FilteredChildIterable, which yields matching nodes through one reused
 * cursor, with SkippingNodeIterator, which counts advances so a copy can replay them from a fresh
 * iterator.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.IndexedIterable;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ObjectIterator;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import app.forms.runtime.core.system.NotSupportedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ValueSupplier;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractNodeCursor extends DateFieldProvider implements ValueSupplier, NamespaceSupport {
	private static char[] textEscapes = new char[] { '&', '<', '>' };
	private static char[] attributeEscapes = new char[] { '"', '&', '<', '>', '\r', '\n' };

	protected AbstractNodeCursor() {}

	public abstract boolean descend();

	public abstract boolean moveToChild(int local);

	/**
	 * Returns false at once for node types 2 and 3; otherwise true means only that the moveToNext
	 * step succeeded, since the result of descend is not checked.
	 */
	public boolean moveToNextContent() {
		int nodeType = getNodeType();
		if(nodeType == 2) {
			return false;
		} else if(nodeType == 3) {
			return false;
		} else if(!moveToNext())
			return false;
		else
			descend();
		return true;
	}

	public abstract int getNodeType();

	/**
	 * Walks a copy of node through repeated moveToNext steps and reports whether this cursor's
	 * node lies on that chain; node itself is not tested before the first step, so a node does not
	 * contain itself, and null gives false.
	 */
	public boolean containsNode(AbstractNodeCursor node) {
		if(node != null) {
			node = node.copy();
			while(node.moveToNext()) {
				if(isSameNode(node))
					return true;
			}
		}
		return false;
	}

	public CompiledExpression compile(String expression) {
		return CompiledExpression.compile(expression);
	}

	/**
	 * Document order as a comparator result: -1 when this node comes first, 1 when the other
	 * does, 0 for the same node or nodes of different trees.
	 */
	public int compare(AbstractNodeCursor other) {
		switch(compareDocumentOrder(other)) {
			case 0:
				return -1;
			case 1:
				return 1;
			default:
				return 0;
		}
	}

	// 0: this node comes first, 1: the other node comes first, 2: same node, 3: nodes in different trees
	public int compareDocumentOrder(AbstractNodeCursor other) {
		if(isSameNode(other))
			return 2;
		else if(containsNode(other))
			return 0;
		else if(other.containsNode(this))
			return 1;
		// Neither node lies on the other's chain, so both copies run to the end of their chains;
		// different end nodes mean different trees.
		AbstractNodeCursor navigator = copy();
		AbstractNodeCursor navigator2 = other.copy();
		navigator.skipAll();
		navigator2.skipAll();
		if(!navigator.isSameNode(navigator2))
			return 3;
		navigator.moveToNode(this);
		navigator2.moveToNode(other);
		// num and num2 count the moveToNext steps from each node to the end of its chain.
		int num = 0;
		for(; navigator.moveToNext(); num++) {
			;
		}
		navigator.moveToNode(this);
		int num2 = 0;
		for(; navigator2.moveToNext(); num2++) {
			;
		}
		navigator2.moveToNode(other);
		// Lift the copy with more steps until both stand the same count from the end, then step
		// both together until they meet, leaving num4 at the meeting node's count. Example: num 4,
		// num2 2, meeting one step from the end: navigator lifts two steps, both then step once,
		// and num4 ends at 1.
		int num4 = num;
		for(; num4 > num2; num4--) {
			navigator.moveToNext();
		}
		int num5 = num2;
		for(; num5 > num4; num5--) {
			navigator2.moveToNext();
		}
		for(; !navigator.isSameNode(navigator2); num4--) {
			navigator.moveToNext();
			navigator2.moveToNext();
		}
		// Reposition both copies at the count just below the meeting node, giving the two distinct
		// nodes under it that lead to this and other; in the example both end at count 2, which
		// leaves navigator2 on other itself.
		navigator.moveToNode(this);
		for(num4++; num > num4; num--) {
			navigator.moveToNext();
		}
		navigator2.moveToNode(other);
		int num6 = num2;
		for(; num6 > num4; num6--) {
			navigator2.moveToNext();
		}
		// A type 3 node ranks first against any other kind, and a type 2 node ranks first against
		// any kind but 3; otherwise navigator walks forward with the step of its kind, and
		// reaching navigator2 means this comes first.
		if(navigator.getNodeType() == 3) {
			if(navigator2.getNodeType() != 3)
				return 0;
			while(navigator.moveToNextNamespace()) {
				if(navigator.isSameNode(navigator2))
					return 0;
			}
			return 1;
		} else if(navigator2.getNodeType() == 3)
			return 1;
		else if(navigator.getNodeType() == 2) {
			if(navigator2.getNodeType() != 2)
				return 0;
			while(navigator.moveToNextAttribute()) {
				if(navigator.isSameNode(navigator2))
					return 0;
			}
			return 1;
		}
		while(navigator.moveToNextNode()) {
			if(navigator.isSameNode(navigator2))
				return 0;
		}
		return 1;
	}

	public abstract boolean moveToNamespace(int scope);

	public abstract String getLocalName();

	public boolean moveToNextNamespace() {
		return moveToNamespace(0);
	}

	public abstract boolean moveToNextAttribute();

	public abstract boolean isSameNode(AbstractNodeCursor other);

	public String getLanguage() {
		// On a copy, a node of type 2 or 3 first takes one moveToNext step; xml:lang is then
		// searched there and again after each moveToNext step, and the empty string is returned
		// when the chain ends without a match.
		AbstractNodeCursor navigator = copy();
		int nodeType = navigator.getNodeType();
		if(nodeType == 2) {
			navigator.moveToNext();
		} else if(nodeType == 3)
			navigator.moveToNext();
		do {
			if(navigator.moveToQualifiedName("lang", "http://www.w3.org/XML/1998/namespace"))
				return navigator.getValue();
		} while(navigator.moveToNext());
		return StringUtils2.EMPTY;
	}

	/**
	 * apply is the node type to keep, 9 keeping all. The first iterator requested is the iterable
	 * itself, starting from this cursor; later requests get fresh iterables built from origin and
	 * startType.
	 */
	public NodeCursor streamAxis(int apply) {
		FilteredChildIterable filteredChildIterable = new FilteredChildIterable();
		filteredChildIterable.parent = this;
		filteredChildIterable.nodeTypeFilter = apply;
		filteredChildIterable.origin = this;
		filteredChildIterable.startType = apply;
		// -2 marks a fresh iterable that may hand itself out as its first iterator
		filteredChildIterable.state = -2;
		NodeCursor result = new SkippingNodeIterator(filteredChildIterable, 0);
		return new NodeIteratorWrapper(result, null);
	}

	public abstract String getNamespaceUri();

	/**
	 * Compares local names only, first at the node the cursor stands on after hasChildren returns
	 * true, then at each node reached by moveToNextNamespace; with no match, one moveToNext step
	 * is taken before false is returned.
	 */
	public boolean moveToLocalName(String localName) {
		if(hasChildren()) {
			do {
				if(StringUtils2.equalsSafe(getLocalName(), localName))
					return true;
			} while(moveToNextNamespace());
			moveToNext();
		}
		return false;
	}

	public abstract String getName();

	public abstract boolean moveToNode(AbstractNodeCursor snapshot);

	/**
	 * Same scan as moveToLocalName over attributes, but both local name and namespace URI must
	 * match.
	 */
	public boolean moveToQualifiedName(String localName, String ns) {
		if(hasAttributes()) {
			do {
				if(StringUtils2.equalsSafe(getLocalName(), localName)) {
					if(StringUtils2.equalsSafe(getNamespaceUri(), ns))
						return true;
				}
			} while(moveToNextAttribute());
			moveToNext();
		}
		return false;
	}

	public abstract boolean moveToNext();

	@Override
	public String lookupNamespace(String actualPrefix) {
		// A copy of any node type other than 1 first takes one moveToNext step; the prefix is
		// matched by local name and the match's value returned, or null when none matches.
		AbstractNodeCursor navigator = copy();
		if(navigator.getNodeType() != 1)
			navigator.moveToNext();
		if(navigator.moveToLocalName(actualPrefix))
			return navigator.getValue();
		return null;
	}

	public NodeCursor evaluate(CompiledExpression expression) {
		return evaluateWithContext(expression, null);
	}

	/**
	 * Returns false with no further move when descend fails; otherwise one moveToNext step follows
	 * and its result is ignored.
	 */
	public boolean skipElement() {
		if(!descend()) {
			return false;
		} else
			moveToNext();
		return true;
	}

	public abstract boolean moveToNextNode();

	public abstract boolean hasAttributes();

	final NodeCursor evaluateWithContext(CompiledExpression expression, NamespaceSupport manager) {
		// The expression must be a RawDataRecord or the cast throws ClassCastException; a null
		// manager falls back to the expression's own namespace manager, which is what evaluate
		// always uses.
		RawDataRecord compiledExpression = (RawDataRecord) expression;
		return compiledExpression.selectNodes(new FontRecord(this, manager == null ? compiledExpression.getNamespaceManager() : manager));
	}

	public abstract boolean moveToPrefix(String prefix);

	/**
	 * compareDocumentOrder relies on this loop stopping only when moveToNext fails, to reach the
	 * end of a node's chain.
	 */
	public void skipAll() {
		while(moveToNext()) {
			;
		}
	}

	public boolean hasChildren() {
		return moveToChild(0);
	}

	public abstract AbstractNodeCursor copy();

	/** A cursor at the same node that moves on its own (the same as copy()). */
	@Override
	public Object deepClone() {
		return copy();
	}

	@Override
	public String toString() {
		return getValue();
	}

	/**
	 * Keeps only a count of successful advances over an iterator drawn lazily from source, so copy
	 * replays that many advances on a fresh cursor(); a copy at position 3 calls advance three
	 * times and lands on the same third match.
	 */
	static final class SkippingNodeIterator extends NodeCursor {
		private ResettableIterator iterator;

		private SeekableIterable source;

		private int position;

		public SkippingNodeIterator(SeekableIterable source, int skip) {
			this.source = source;
			// If source runs out early, position stays below skip.
			for(int j = 0; j < skip; j++) {
				advance();
			}
		}

		@Override
		public final boolean advance() {
			if(iterator == null) {
				iterator = source.cursor();
			}
			if(!iterator.hasNext())
				return false;
			position++;
			return true;
		}

		@Override
		public final AbstractNodeCursor getCurrent() {
			// Before the first successful advance there is no current node; with
			// FilteredChildIterable, next() only returns the value the last hasNext stored,
			// without advancing.
			if(position == 0) {
				return null;
			} else {
				return (AbstractNodeCursor) iterator.next();
			}
		}

		@Override
		public final NodeCursor copy() {
			return new SkippingNodeIterator(source, position);
		}

		@Override
		public final int getIndex() {
			return position;
		}
	}

	/**
	 * Acts as both iterable and its own iterator: hasNext does the movement and stores the match,
	 * next only returns it. The yielded cursor is one lastChild object moved by moveToNode on each
	 * match, so a caller that must keep a node has to copy it.
	 */
	final static class FilteredChildIterable implements IndexedIterable<Object>, ObjectIterator<Object> {
		AbstractNodeCursor origin;
		int startType;
		private Object value;
		// 0: not started, 1: a node was yielded, -1: finished
		int state;
		private AbstractNodeCursor current;
		int nodeTypeFilter;
		AbstractNodeCursor parent;
		private AbstractNodeCursor lastChild;

		/**
		 * Setting -1 makes every later hasNext return false.
		 */
		@Override
		public final void dispose() {
			state = -1;
		}

		@Override
		public final boolean hasNext() {
			// Marking the state finished first means every early return leaves the iterator
			// exhausted; only a match sets it back to 1.
			int previousState = state;
			state = -1;
			boolean matched;
			if(previousState == 0) {
				// On the first call the parent cursor itself is moved by descend and moveToNext
				// before current is copied from it and descended.
				if(!parent.descend())
					return false;
				parent.moveToNext();
				current = parent.copy();
				current.descend();
				lastChild = null;
				// node type 9 accepts every node
				matched = nodeTypeFilter == 9 || current.getNodeType() == nodeTypeFilter;
			} else if(previousState == 1)
				matched = false;
			else
				return false;
			// Each later call enters here with matched false, so it steps past the node yielded
			// last.
			while(!matched) {
				if(!current.moveToNextNode())
					return false;
				matched = nodeTypeFilter == 9 || current.getNodeType() == nodeTypeFilter;
			}
			if(lastChild == null) {
				lastChild = current.copy();
			} else {
				lastChild.moveToNode(current);
			}
			value = lastChild;
			state = 1;
			return true;
		}

		@Override
		public final ObjectIterator<Object> cursor() {
			// The compare-and-set acts on a local copy, so this is a plain check: a state of -2
			// becomes 0 and the iterable returns itself; any other state gets a new iterable,
			// whose state defaults to 0.
			AtomicInteger state = new AtomicInteger(this.state);
			if(state.compareAndSet(-2, 0)) {
				this.state = state.intValue();
				return this;
			} else {
				FilteredChildIterable filteredChildIterable = new FilteredChildIterable();
				filteredChildIterable.parent = origin;
				filteredChildIterable.nodeTypeFilter = startType;
				return filteredChildIterable;
			}
		}

		@Override
		public final ResettableIterator<Object> resettableIterator() {
			return cursor();
		}

		@Override
		public final Iterator<Object> iterator() {
			return cursor();
		}

		/**
		 * Returns the node stored by the last successful hasNext, or null before one.
		 */
		@Override
		public final Object next() {
			return value;
		}

		@Override
		public final void remove() {
			throw new NotSupportedException();
		}

		@Override
		public final void reset() {
			throw new NotSupportedException();
		}
	}
}

/*
 * Walks nodes relative to a fixed anchor, the starting position copied at construction, by
 * advancing a peeked cursor in document order. matches keeps started and exhausted flags across
 * calls. Copies share the anchor object but carry their own progress.
 */
package lib.shared.core.runtime.port.system.xml;

final class PrecedingAxis extends PeekingCursor {
	
	private AbstractNodeCursor anchor;
	private boolean started;
	private boolean exhausted;
	
	public PrecedingAxis(final PositionIterator iterator) {
		super(iterator);
		anchor = iterator.getCurrent().copy();
	}
	
	private PrecedingAxis(final PrecedingAxis other) {
		super(other, true);
		anchor = other.anchor;
		started = other.started;
		exhausted = other.exhausted;
	}

	@Override
	public final NodeCursor copy() {
		return new PrecedingAxis(this);
	}

	@Override
	public final boolean isLast() {
		return true;
	}

	@Override
	public final boolean matches() {
		// Once exhausted, every later call returns false without moving the cursor.
		if (exhausted) {
			return false;
		}
		if (started == false) {
			// Only the first call runs skipAll before stepping begins.
			started = true;
			value.skipAll();
		}
		// advance in document order, skipping nodes that contain the anchor
		do {
			if (value.descend() == false) {
				// Without a child to descend into, the cursor tries the next node and otherwise
				// climbs via moveToNext; when the climb fails the axis is exhausted.
				while (value.moveToNextNode() == false) {
					if (value.moveToNext() == false) {
						exhausted = true;
						return false;
					}
				}
			}
		}
		while (value.containsNode(anchor));
		// The walk ends as soon as the reached node's compareDocumentOrder against the anchor is
		// nonzero.
		if (value.compareDocumentOrder(anchor) != 0) {
			exhausted = true;
			return false;
		}
		return true;
	}
	
}

package lib.shared.core.runtime.port.system.xml;

final class PrecedingAxis extends PeekingCursor {
	
	private AbstractNodeCursor anchor;
	private boolean started;
	private boolean exhausted;
	
	public PrecedingAxis(final PositionIterator iterator) {
		super(iterator);
		anchor = iterator.getCursor().copy();
	}
	
	private PrecedingAxis(final PrecedingAxis other) {
		super(other, true);
		anchor = other.anchor;
		started = other.started;
		exhausted = other.exhausted;
	}

	@Override
	public final NodeCursor copyCursor() {
		return new PrecedingAxis(this);
	}

	@Override
	public final boolean isReverse() {
		return true;
	}

	/**
	 * A reverse axis: the anchor copy is fixed at construction, and exhausted makes every later
	 * call return false.
	 */
	@Override
	public final boolean moveNext() {
		if (exhausted) {
			return false;
		}
		if (started == false) {
			started = true;
			// The first call jumps the cursor to the start before the document-order walk begins.
			cursor.skipAll();
		}
		// advance in document order, skipping nodes that contain the anchor
		do {
			if (cursor.descend() == false) {
				while (cursor.moveToNextNode() == false) {
					if (cursor.moveToNext() == false) {
						exhausted = true;
						return false;
					}
				}
			}
		}
		while (cursor.containsNode(anchor));
		// Stepping continues only while the compared order is 0; any other result ends the axis
		// for good.
		if (cursor.compareDocumentOrder(anchor) != 0) {
			exhausted = true;
			return false;
		}
		return true;
	}
	
}

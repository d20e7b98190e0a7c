package app.forms.runtime.core.system.xml;

/**
 * The preceding axis: the nodes before the context node in document order that are not its
 * ancestors, walked from the root (a reverse axis: isSorted).
 */
final class MatchIterator extends AbstractAxisStep {

	public final boolean isSorted() {
		return true;
	}

	@Override
	public final boolean isTrue() {
		if (this.finished) {
			return false;
		}
		if (!this.started) {
			this.started = true;
			this.node.moveToEnd();
		}
		// Walks in document order, skipping the ancestors of the start node (they contain it).
		do {
			if (!this.node.moveUp()) {
				while (!node.nextChild()) {
					if (!node.advance()) {
						this.finished = true;
						return false;
					}
				}
			}
		} while (this.node.containsNode(this.value));
		// The first item not before the value ends iteration if it differs, so only equal items
		// are yielded.
		if (this.node.comparePosition(this.value) != 0) {
			this.finished = true;
			return false;
		}
		return true;
	}

	private NodeValue value;
	private boolean started;
	private boolean finished;

	private
	MatchIterator(MatchIterator other) {
		super(other, true);
		value = other.value;
		started = other.started;
		finished = other.finished;
	}

	public
	MatchIterator(EvalContext context) {
		super(context);
		// The value to match is taken from the context's current item when the iterator is built.
		value = context.getCurrent().copy();
	}

	@Override
	public final ItemIterable copy() {
		return new MatchIterator(this);
	}
}

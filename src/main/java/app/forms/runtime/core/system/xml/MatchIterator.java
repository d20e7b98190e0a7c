package app.forms.runtime.core.system.xml;

final class MatchIterator extends MatchIteratorBase {

	@Override
	public final boolean isSorted() {
		return true;
	}

	@Override
	public final boolean hasMore() {
		if (this.finished) {
			return false;
		}
		if (!this.started) {
			this.started = true;
			this.source.reset();
		}
		// Advances until the source is no longer before the target value; the source order is
		// relied on for this early stop.
		do {
			if (!this.source.hasCurrent()) {
				while (!source.matchesNext()) {
					if (!source.advanceContext()) {
						this.finished = true;
						return false;
					}
				}
			}
		} while (this.source.isBefore(this.value));
		// The first item not before the value ends iteration if it differs, so only equal items
		// are yielded.
		if (this.source.compareTo(this.value) != 0) {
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
		value = context.getCurrent().getItemValue();
	}

	@Override
	public final ItemIterable copy() {
		return new MatchIterator(this);
	}
}

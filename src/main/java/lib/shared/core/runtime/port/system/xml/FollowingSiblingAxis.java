/*
 * Steps a peeked cursor forward through following siblings, testing one node per matches call.
 * copy builds a new axis from this one through PeekingCursor's copy constructor.
 */
package lib.shared.core.runtime.port.system.xml;

final class FollowingSiblingAxis extends PeekingCursor {
	
	public FollowingSiblingAxis(final PositionIterator iterator) {
		super(iterator);
	}
	
	private FollowingSiblingAxis(final FollowingSiblingAxis other) {
		super(other, true);
	}

	@Override
	public final NodeCursor copy() {
		return new FollowingSiblingAxis(this);
	}

	@Override
	public final boolean matches() {
		int nodeType = value.getNodeType();
		// Node types 2 and 3 yield no following siblings here, so matching stops at once.
		if (nodeType == 2) {
			return false;
		}
		if (nodeType == 3) {
			return false;
		}
		return value.moveToNextNode();
	}
	
}

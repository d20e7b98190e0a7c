package lib.shared.core.runtime.port.system.xml;

final class AndCondition extends BooleanExpr {

	public AndCondition(final Condition leftChild, final Condition rightChild) {
		super(leftChild, rightChild);
	}

	@Override
	public final boolean isComplete() {
		// Complete only when both operands exist and each subtree is itself complete.
		return hasOperands()
		&& leftChild.isComplete()
		&& rightChild.isComplete();
	}

	@Override
	public final boolean matches(final Candidate candidate) {
		// Short-circuits: the right child is never evaluated when the left fails, so its side
		// effects or cost only occur on a left match.
		if (!leftChild.matches(candidate)) {
			return false;
		}
		return rightChild.matches(candidate);
	}

	@Override
	protected final String getOperator() {
		return "and";
	}
}

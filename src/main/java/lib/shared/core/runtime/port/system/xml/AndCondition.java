package lib.shared.core.runtime.port.system.xml;

final class AndCondition extends BooleanExpr {

	public AndCondition(final Expression leftChild, final Expression rightChild) {
		super(leftChild, rightChild);
	}

	@Override
	public final boolean booleanValue() {
		// True only when both operands are constant and each of them is itself true.
		return isConstant()
		&& left.booleanValue()
		&& right.booleanValue();
	}

	@Override
	public final boolean matches(final PositionIterator candidate) {
		// Short-circuits: the right child is never evaluated when the left fails, so its side
		// effects or cost only occur on a left match.
		if (!left.matches(candidate)) {
			return false;
		}
		return right.matches(candidate);
	}

	@Override
	protected final String getOperator() {
		return "and";
	}
}

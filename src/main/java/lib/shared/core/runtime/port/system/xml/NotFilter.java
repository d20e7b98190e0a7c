package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;
final class NotFilter
        extends FunctionBase {
    private Expression operand;

    public NotFilter(ArgumentList argumentList) {
        super(argumentList);
        // Exactly one argument is accepted: none, or a second one, throws.
        if (argumentList == null || argumentList.getNext() != null) {
            throw new FunctionArgumentException("not takes one arg");
        }
        operand = argumentList.getExpression();
    }

    @Override
    public final Object evaluate(Candidate context) {
        return !operand.evaluateBoolean(context);
    }

    @Override
    final boolean isConstant() {
        // Constant exactly when its operand is constant, since negation adds no dependency on the
        // context.
        return operand.isConstant();
    }

    @Override
    public final String toString() {
        return app.forms.common.runtime.interop.system.core.StringUtils2.concat("not(", operand.toString(), ")");
    }
}

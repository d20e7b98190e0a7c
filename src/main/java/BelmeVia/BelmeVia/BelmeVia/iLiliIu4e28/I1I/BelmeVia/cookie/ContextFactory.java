package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.OperandPair;

/**
 * Hands each operand pair to a new ConnectionState, so no session state is shared between calls.
 */
final class ContextFactory implements ConnectionFactory {
    @Override
    public final RequestFactory createSession(OperandPair operandPair) {
        return new ConnectionState(operandPair);
    }
}
